/*
 * Shows a grid of PlateStruct icons, with each cell an ImageView set from the plate's drawable
 * resource id. The no-argument constructor leaves context and plates null, so getCount and getView
 * depend on the two-argument constructor.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrirex.model.PlateStruct;
import com.garvezo.app.R;

import java.util.ArrayList;

public class PlateGridAdapter extends BaseAdapter {
	Context context;
	ArrayList<PlateStruct> plates;
	
	public PlateGridAdapter(){
		
	}
	
	public PlateGridAdapter(Context _cotx, ArrayList<PlateStruct> _plates){
		this.context = _cotx;
		this.plates = _plates;
	}

	@Override
	public int getCount() {
		return plates.size();
	}

	@Override
	public Object getItem(int position) {
		return plates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PlateViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gv_item_plate, null);
			viewHolder = new PlateViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PlateViewHolder) convertView.getTag();
		}
		
		// iconResID must be a drawable resource id; it is set on every bind, so recycled cells
		// switch icons.
		viewHolder.icon.setImageResource(plates.get(position).iconResID);
		
		return convertView;
	}
	
	class PlateViewHolder {
		ImageView icon;
	}

}
