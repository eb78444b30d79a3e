/*
 * Binds a list of ContentStruct items to rows inflated from list_item_conlist_gg, showing each
 * item's keywords, a shortened description and its update time. The constructor keeps the list by
 * reference, so getCount and getView read its current contents, and the owner must call
 * notifyDataSetChanged after changing it.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.model.ContentStruct;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.List;

public class AdListAdapter extends BaseAdapter {
	private List<ContentStruct> contents;
	private Context context;

	public AdListAdapter(List<ContentStruct> contents,Context context) {
		this.contents = contents;
		this.context=context;
	}

	@Override
	public int getCount() {		
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdViewHolder holder = null;
		// With no row to recycle, the three TextViews are looked up once and cached in an
		// AdViewHolder stored as the row's tag; recycled rows read that tag instead.
		if (convertView == null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_conlist_gg, null);
			holder=new AdViewHolder();
			
			holder.type=(TextView) convertView.findViewById(R.id.type_tv);
			holder.summary=(TextView) convertView.findViewById(R.id.summary_tv);
			holder.updateTime=(TextView) convertView.findViewById(R.id.updatetime_tv);
			
			convertView.setTag(holder);
		}else {
			holder=(AdViewHolder) convertView.getTag();
		}
		
		ContentStruct data=contents.get(position);
		holder.type.setText(data.getKeywords_str());
		holder.summary.setText(truncateSummary(data.getDescription()));
		holder.updateTime.setText(data.getUpdateTime());
		
		return convertView;
	}
	
	/**
	 * Cuts text longer than 35 characters to its first 35 plus "...", so a 50-character
	 * description becomes 38 characters and one of exactly 35 is kept whole; input rejected by
	 * ObjTool.isNotNull yields null.
	 */
	public static String truncateSummary(String summary){
		String summaryText=null;
		
		if(ObjTool.isNotNull(summary)){
			if (summary.length()>35) {
				summaryText=summary.substring(0, 35)+"...";
			} else {
				summaryText=summary;
			}
		}
		
		return summaryText;
	}
	
	class AdViewHolder{
		TextView type;
		TextView summary;
		TextView updateTime;
	}
	
}
