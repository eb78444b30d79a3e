/*
 * Lists shops with image, name, description and like count, loaded page by page through
 * appendShops. Each bind stores the row position under the tv_title key and the holder under the
 * iv_title key. A tap reads the position back and opens ShopDeatailActivity with the shop's id and
 * that position in a Bundle.
 */
package com.jalrirex.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.activity.ShopDeatailActivity;
import com.jalrirex.model.ShopListBean;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

public class TakeoutAdapter extends BaseContextAdapter {

    private List<ShopListBean.ListEntity> shops ;

    /**
     * Tag key for the cached holder; static so the static ViewHolder can use it.
     */
    static final int imageTagKey = R.id.iv_title;

    /**
     * Tag key for the row position, read back in clickListener.
     */
    final int titleId = R.id.tv_title;

    @Override
    public int getCount() {
        return ObjTool.isNotNull(shops)?shops.size():0;
    }

    public View getView(int position, View convertView, ViewGroup parent){
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(),R.layout.item_takeout,null);
        }
        ShopListBean.ListEntity listEntity = shops.get(position);
        ViewHolder holder = ViewHolder.getHolder(convertView);
        holder.title.setText(listEntity.getName());
        holder.describe.setText(listEntity.getShow_info());
        bindZan(listEntity.getZan_num(),holder);
        CustomApplication.getApp().getImageLoader().displayImage(listEntity.getShow_img(),holder.image,CustomApplication.goodsImageOptions);
        convertView.setTag(R.id.tv_title,position);
        convertView.setOnClickListener(clickListener);
        return convertView;
    }

    /**
     * Formats the like count after the 已赞: label, e.g. 12 gives 已赞:12.
     */
    public void bindZan(int zan_num, ViewHolder holder) {
        holder.zan.setText("已赞:"+zan_num);
    }

    /**
     * Creates the list on first append; a batch that ObjTool.isNotNull rejects adds nothing and
     * triggers no redraw.
     */
    public void appendShops(List<ShopListBean.ListEntity> lists){
        if(!ObjTool.isNotNull(shops)){
            shops = new ArrayList<>();
        }
        if(ObjTool.isNotNull(lists)){
            shops.addAll(lists);
            notifyDataSetChanged();
        }
    }

    /**
     * Only empties the list; no redraw happens until the next append or notify.
     */
    public void clearShops(){
        if(ObjTool.isNotNull(shops)){
            shops.clear();
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the position set at the row's last bind, so it indexes the current
            // shops list.
            int pos = (Integer) v.getTag(titleId);
            Bundle bundle = new Bundle();
            bundle.putString("STORE_ID",shops.get(pos).getId());
            bundle.putInt("CURRENT_POSITION",pos);
            TranTool.toAct(v.getContext(),ShopDeatailActivity.class,bundle);
        }
    };

    public static class ViewHolder{
        ImageView image;
        TextView title;
        TextView describe;
        TextView zan;


        public static ViewHolder getHolder(View view){
            ViewHolder holder = (ViewHolder) view.getTag(imageTagKey);
            if(holder == null){
                holder = new ViewHolder();
                holder.image = (ImageView) view.findViewById(R.id.iv_title);
                holder.title = (TextView) view.findViewById(R.id.tv_title);
                holder.describe = (TextView) view.findViewById(R.id.tv_describe);
                holder.zan = (TextView) view.findViewById(R.id.tv_zan);

                view.setTag(imageTagKey,holder);
            }
            return holder;
        }
    }
}
