/*
 * Lists serial entries by title and marks the one whose isPlaying flag is set: its title is
 * selected and its divider is shown. Rows are recycled through a ViewHolder kept in the view tag.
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

public class SerialItemAdapter extends BaseAdapter {
	private List<SerialStruct> serials;
	private Context context;
	
	public SerialItemAdapter(List<SerialStruct> serialItems,Context _context){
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
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_series_item, null);
			vh.title=(TextView)convertView.findViewById(R.id.tv);
			vh.divider=(TextView)convertView.findViewById(R.id.line);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		// 播放的选择item
		SerialStruct vs=serials.get(pos);
		// Both branches reset selection and divider, so a recycled row never keeps the marking of
		// the item it showed before.
		if(vs.isPlaying){
			vh.title.setSelected(true);
			vh.divider.setVisibility(View.VISIBLE);
		}else{
			vh.title.setSelected(false);
			vh.divider.setVisibility(View.GONE);
		}
		// Empty-string concatenation turns the title into text whatever its type; a null title
		// shows as null.
		vh.title.setText(""+vs.title);
		return convertView;
	}
	
	class ViewHolder{
		TextView title;   //  期数
		TextView divider;  // 播放特殊的显示内容
	}

}
