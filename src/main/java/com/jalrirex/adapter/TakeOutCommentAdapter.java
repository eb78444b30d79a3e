/*
 * Shows at most three take-out comments, each with a name, text and date. It inflates a new row
 * from the parent's context on every call instead of reusing convertView, and it holds no Context
 * of its own.
 */
package com.jalrirex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.model.TakeOutCommentStruct;
import com.ocean.util.DateTool;
import com.garvezo.app.R;

import java.util.List;

/**
 * 外卖评论适配器
 */

public class TakeOutCommentAdapter extends BaseAdapter{
    private List<TakeOutCommentStruct.Comment> comments;

    public TakeOutCommentAdapter(List<TakeOutCommentStruct.Comment> data){
        this.comments = data;
    }

    @Override
    public int getCount() {
        // Caps the row count at three: 5 comments give 3 rows, and 2 give 2.
        return comments.size()<3?comments.size():3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取当前位置的评论数据
        TakeOutCommentStruct.Comment struct = comments.get(position);
        //加载列表项布局文件，并获取它每个component
        View view = View.inflate(parent.getContext(), R.layout.item_comment,null);
        ImageView view1 = (ImageView) view.findViewById(R.id.iv_title);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        TextView tvDescribe = (TextView) view.findViewById(R.id.tv_describe);
        //设置component数据
        tvName.setText(struct.getName());
        tvDescribe.setText(struct.getContent());
        // create_time is in seconds and is scaled to milliseconds with a long multiplier before
        // being formatted as a date.
        tvTime.setText(DateTool.parseDateString(struct.getCreate_time()*1000L, "yyyy-MM-dd"));
        return view;

    }
}
