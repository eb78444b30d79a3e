/*
 * Binds CommentStruct rows that show a username, content, date and avatar, and reuses views
 * through a holder tag. The content is rebuilt from a FloorCommentList parsed from
 * getCommentLists: earlier floors become user and text lines, and the last floor adds bare text.
 * When there are no floors, the row falls back to getContent.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.floorview.FloorComment;
import com.jalrirex.floorview.view.FloorCommentList;
import com.jalrirex.model.CommentStruct;
import com.ocean.util.DateTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	
	private Context context;
	private List<CommentStruct> comments;

	public CommentListAdapter(List<CommentStruct> comments, Context context) {
		this.comments = comments;
		this.context = context;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_commentlist, null);
			viewHolder = new CommentViewHolder();
			viewHolder.usernameView = (TextView) convertView.findViewById(R.id.username_tv);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.content_tv);
			viewHolder.createTimeView = (TextView) convertView.findViewById(R.id.create_time_tv);
			viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.thumb_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CommentViewHolder) convertView.getTag();
		}
		
		CommentStruct data = comments.get(position);
		
		viewHolder.usernameView.setText(data.getUsername());
		// The content of a reply is markup: show its floors instead, each quoted floor as its user
		// and text, then the last floor, the reply's own text.
		FloorCommentList floors = new FloorCommentList(data.getCommentLists());
		// Rebuilt on every bind, so the floors are parsed again each time a row is shown.
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < floors.size(); i++) {
			FloorComment floor = floors.getComment(i);
			// With three floors, indices 0 and 1 each add "user：content" plus a newline, and index
			// 2 adds only its content, so the reply's own text comes last with no trailing
			// newline.
			text.append(i < floors.size() - 1 ? floor.getUserName() + "：" + floor.getContent() + "\n" : floor.getContent());
		}
		// An empty floor list means there is nothing to quote, so the plain content is shown
		// instead of the empty builder.
		viewHolder.contentView.setText(floors.size() > 0 ? text.toString() : data.getContent());
		// The creation time is in seconds and is scaled to milliseconds in long arithmetic before
		// being formatted as a date.
		viewHolder.createTimeView.setText(DateTool.parseDateString(data.getCreat_at()*1000L, "yyyy-MM-dd"));
		CustomApplication.instance.getImageLoader().displayImage(data.getAvatar(), viewHolder.avatarView, CustomApplication.avatarImageOptions, CustomApplication.appState);
		
		return convertView;
	}

	class CommentViewHolder {
		TextView usernameView;
		TextView contentView;
		TextView createTimeView;
		ImageView avatarView;
	}
}
