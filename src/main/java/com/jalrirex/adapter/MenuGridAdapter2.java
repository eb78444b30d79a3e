/*
 * Shows a grid of menu entries whose icon and text color follow each entry's selected flag.
 * Selected entries show icon_selected in the cwzx_read color, and all others show icon in
 * cwzx_black. The adapter starts with its own empty list. addMenus appends to it and clearMenus
 * empties it, and each is followed by notifyDataSetChanged. The flag is read only in getView, so a
 * change to it shows once the grid rebinds the cell.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**支持选中图标变化的适配器*/
public class MenuGridAdapter2 extends BaseAdapter {
	private Context context = null;
	/**布局加载器*/
	private LayoutInflater inflater = null;
	/**菜单列表*/
	private List<Block.MenusEntity> menus = new ArrayList<>();
	
	/**
	 * No menus are passed in here; the adapter is filled through addMenus.
	 */
	public MenuGridAdapter2(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
		return (long)position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuHolder holder=null;
		if(convertView==null){
			// Inflated with no parent, so the layout's root params are not applied by a parent.
			convertView = inflater.inflate(R.layout.gridview_item_main, null);
			holder=new MenuHolder();
			holder.nameText = (TextView)convertView.findViewById(R.id.gridview_text);
			holder.iconView =  (ImageView)convertView.findViewById(R.id.gridview_img);
			convertView.setTag(holder);
		}else{
			holder=(MenuHolder)convertView.getTag();
		}
		
		Block.MenusEntity menu = menus.get(position);
		
		holder.nameText.setText(menu.getName());

		// Both branches set the text color and the icon, so a recycled cell never keeps the
		// previous entry's look.
		if(menu.isSelected()) { //被选中
			holder.nameText.setTextColor(context.getResources().getColor(R.color.cwzx_read));
			// Loads through ImageLoader.getInstance() with the blank options, not through the
			// application's loader accessor used by the other adapters.
			ImageLoader.getInstance().displayImage(menu.getIcon_selected(), holder.iconView, CustomApplication.blankImageOptions);
		}else {
			ImageLoader.getInstance().displayImage(menu.getIcon(), holder.iconView, CustomApplication.blankImageOptions);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.cwzx_black));
		}

		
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

	private class MenuHolder {
		TextView nameText=null;
		ImageView iconView=null;
	}
}
