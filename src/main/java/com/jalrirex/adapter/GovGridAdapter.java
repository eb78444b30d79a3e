/*
 * Shows a grid of menu entries, each with a name and an icon loaded through the application's
 * image loader. The list passed in is kept rather than copied, so addMenus and clearMenus change
 * the caller's list. Both methods then call notifyDataSetChanged so the grid redraws. A starting
 * list that fails ObjTool.isNotNull is replaced by an empty ArrayList.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.model.Block;
import com.jalrirex.model.Block.MenusEntity;
import com.ocean.util.ObjTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 政务模块
 * 
 */
public class GovGridAdapter extends BaseAdapter {

	private Context context = null;
	private List<MenusEntity> menus = null;
	
	public GovGridAdapter(Context mContext, List<Block.MenusEntity> list) {
		super();
		// The swap to an empty list means getCount, getItem and addMenus never work on null.
		if(ObjTool.isNotNull(list))
			menus = list;
		else
			menus =new ArrayList<>();
		context = mContext;
	}
	
	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MenusEntity menu = (MenusEntity) getItem(position);
		
		GovHolder holder = null;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false applies the grid's layout
			// params without adding the cell to the parent twice.
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_zhengwu, parent, false);
			holder = new GovHolder();
			holder.nameText = (TextView)convertView.findViewById(R.id.gridview_text);
			holder.iconView =  (ImageView)convertView.findViewById(R.id.gridview_img);
			convertView.setTag(holder);
		}else {
			holder = (GovHolder) convertView.getTag();
		}
		
		holder.nameText.setText(menu.getName());
		CustomApplication.instance.getImageLoader().displayImage(menu.getIcon(), holder.iconView, 
				CustomApplication.listImageOptions, CustomApplication.appState);
		
		return convertView;
	}

	public void addMenus(List<Block.MenusEntity> dataList2) {
		// A null argument adds nothing, but the grid is still notified.
		if (dataList2 != null)
			menus.addAll(dataList2);
		notifyDataSetChanged();
	}
	
	public void clearMenus() {
		menus.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the views found once per inflated cell, so they can be fetched again from the view tag
	 * when the cell is recycled.
	 */
	private class GovHolder {
		TextView nameText=null;
		ImageView iconView=null;
		View itemView = null;
	}
}
