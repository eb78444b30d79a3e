/*
 * Shows serial entries as plain titles and selects the title whose isPlaying flag is set, reusing
 * recycled rows through a ViewHolder kept in the view tag.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.model.SerialStruct;
import com.garvezo.app.R;

import java.util.List;

public class SerialNumAdapter extends BaseAdapter {
	private List<SerialStruct> serials;
	private Context context;
	
	public SerialNumAdapter(List<SerialStruct> serialItems,Context _context){
		this.serials=serialItems;
		this.context=_context;
	}
	
	public int getCount() {
		return serials.size();
	}

	public Object getItem(int item) {
		return serials.get(item);
	}

	public long getItemId(int id) {
		return 0;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView==null){
			vh=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_series_num_item, null);
			vh.title=(TextView)convertView.findViewById(R.id.tv);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		// 播放的选择item
		SerialStruct vs=serials.get(pos);
		// The else branch clears a selection that a recycled row may carry over from its previous
		// item.
		if(vs.isPlaying){
			vh.title.setSelected(true);
		}else{
			vh.title.setSelected(false);
		}
		// Because of the string concatenation, a null title shows as the text null.
		vh.title.setText(""+vs.title);
		return convertView;
	}
	
	class ViewHolder{
		TextView title;   //  期数
	}

}
