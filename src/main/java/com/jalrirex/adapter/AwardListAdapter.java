/*
 * Binds AwardStruct rows that show a title, source text, thumbnail, deadline and a get button, and
 * reuses views through an AwardViewHolder stored as the row's tag. Tapping the get button opens
 * NXDHSWActivity with that row's award in a Bundle. Each bind uses isCanGet to choose between
 * showing the button and deadline and marking the row expired.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.activity.NXDHSWActivity;
import com.jalrirex.model.AwardStruct;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.List;

public class AwardListAdapter extends BaseAdapter {
	
	private Context context;
	private List<AwardStruct> awards;

	public AwardListAdapter(List<AwardStruct> awards, Context context) {
		this.awards = awards;
		this.context = context;
	}

	@Override
	public int getCount() {
		// awards must be non-null; the list is used as given, so edits show once the adapter is
		// notified.
		return awards.size();
	}

	@Override
	public Object getItem(int position) {
		return awards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AwardViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_award_undone_conlist, null);
			viewHolder = new AwardViewHolder();
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.sourceView = (TextView) convertView.findViewById(R.id.source_tv);
			viewHolder.getView = (TextView) convertView.findViewById(R.id.get_tv);
			viewHolder.deadlineView = (TextView) convertView.findViewById(R.id.deadline_tv);
			viewHolder.expiryView = (TextView) convertView.findViewById(R.id.jzrq_left_tv);
			viewHolder.thumbView = (ImageView) convertView.findViewById(R.id.thumb_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AwardViewHolder) convertView.getTag();
		}
		
		AwardStruct data = awards.get(position);
		
		viewHolder.titleView.setText(data.fa_title);
		viewHolder.sourceView.setText(data.frig_way_info);
		// The award rides on the button's tag, and the listener reads it back from the clicked
		// view, so it gets the award the row shows at click time even after recycling.
		viewHolder.getView.setTag(data);
		viewHolder.getView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AwardStruct datatag = (AwardStruct)v.getTag();
				Bundle b1 = new Bundle();
				// Passed under the key awardStruct; putSerializable accepts it only because
				// AwardStruct is Serializable.
				b1.putSerializable("awardStruct", datatag);
				TranTool.toAct(context, NXDHSWActivity.class, b1);		
			}
		});
		// Uses the application-wide image loader with the shared goods options, so thumbnails
		// follow the same display settings as other goods images.
		CustomApplication.instance.getImageLoader().displayImage(data.fa_pic_small, viewHolder.thumbView, CustomApplication.goodsImageOptions, CustomApplication.appState);
		// Every branch sets the button, the expiry label and the deadline text, so a recycled row
		// never keeps the state of the award it showed before.
		if (data.isCanGet()) {//可领取
			viewHolder.getView.setVisibility(View.VISIBLE);
			// Without end info the expiry label is hidden and the deadline text is cleared, which
			// removes any date left from a previous bind.
			if (ObjTool.isNotNull(data.frig_end_info)) {
				viewHolder.expiryView.setVisibility(View.VISIBLE);
				viewHolder.deadlineView.setText(data.frig_end_info);
			} else {
				viewHolder.expiryView.setVisibility(View.GONE);
				viewHolder.deadlineView.setText("");
			}
		} else {//已过期
			viewHolder.getView.setVisibility(View.GONE);
			viewHolder.expiryView.setVisibility(View.GONE);
			viewHolder.deadlineView.setText("已过期");
		}
		
		return convertView;
	}

	class AwardViewHolder {
		TextView titleView;
		TextView sourceView;
		TextView getView;
		TextView deadlineView;
		TextView expiryView;
		ImageView thumbView;
	}
	
}
