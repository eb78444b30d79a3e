/*
 * Shows recommendation entries with name, price, rating and image, and grows its list through
 * appendLists. The holder is stored under the iv_title id key and the row position under the
 * tv_title id key, so both tags live on one view. getCount treats a missing list as empty, so the
 * adapter works before the first append.
 */
package com.jalrirex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalrirex.model.ReCommonStruct;
import com.ocean.util.ObjTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseContextAdapter {

    private List<ReCommonStruct.ListsEntity> lists ;

    /**
     * Tag key for the cached holder; it is static because the static ViewHolder reads it.
     */
    static final int imageTagKey = R.id.iv_title;

    final int titleId = R.id.tv_title;

    @Override
    public int getCount() {
        return ObjTool.isNotNull(lists)?lists.size():0;
    }

    public View getView(int position, View convertView, ViewGroup parent){
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommon,null);
        }
        ViewHolder holder = ViewHolder.getHolder(convertView);
        bindView(position,convertView,holder);
        return convertView;
    }

    private void bindView(int position, View convertView, ViewHolder holder) {
        ReCommonStruct.ListsEntity entity = lists.get(position);
        holder.name.setText(entity.getName());
        holder.price.setText(entity.getPrice());
        holder.rating.setRating(entity.getGrade());
        CustomApplication.getApp().getImageLoader().displayImage(entity.getShow_img(),holder.image,CustomApplication.goodsImageOptions);
        // The position is rewritten on every bind because recycled rows move to new positions.
        convertView.setTag(R.id.tv_title,position);
        convertView.setOnClickListener(itemClickListener);
    }


    /**
     * Creates the list on first use; a batch that ObjTool.isNotNull rejects adds nothing and skips
     * the redraw.
     */
    public void appendLists(List<ReCommonStruct.ListsEntity> newlists){
        if(!ObjTool.isNotNull(lists)){
            lists = new ArrayList<ReCommonStruct.ListsEntity>();
        }
        if(ObjTool.isNotNull(newlists)){
            lists.addAll(newlists);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list without notifyDataSetChanged, so the rows change only at the next append or
     * explicit notify.
     */
    public void clearLists(){
        if(ObjTool.isNotNull(lists)){
            lists.clear();
        }
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int postion = (Integer) v.getTag(titleId);
        }
    };

    static class ViewHolder{
        ImageView image;
        TextView name;
        TextView price;
        RatingBar rating;

        /**
         * Builds and tags the holder on a view's first bind; later binds of the same view return
         * the tagged one.
         */
        public static ViewHolder getHolder(View view){
            ViewHolder holder = (ViewHolder) view.getTag(imageTagKey);
            if(holder==null){
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.tv_title);
                holder.price = (TextView) view.findViewById(R.id.tv_price);
                holder.image = (ImageView) view.findViewById(R.id.iv_title);
                holder.rating = (RatingBar) view.findViewById(R.id.ratingbar);
                view.setTag(imageTagKey,holder);
            }
            return holder;
        }
    }
}
