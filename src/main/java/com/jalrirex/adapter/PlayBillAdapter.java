/*
 * Lists programme-guide entries with a title, a start time and a state area driven by each entry's
 * flag. Every call to getView inflates a fresh row, so the view's state always starts from the
 * layout's defaults.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.model.PlayBillItemStruct;
import com.garvezo.app.R;

import java.util.List;

public class PlayBillAdapter extends BaseAdapter {
        /**
         * The list is used directly; its size and order decide the rows.
         */
        private List<PlayBillItemStruct> items;
        private Context context;

        public PlayBillAdapter(List<PlayBillItemStruct> items, Context context) {
            this.items = items;
            this.context = context;
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new row is inflated each time, so no styling carries
            // over from another entry.
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_playbill_item_list, null);
            PlayBillViewHolder vh = new PlayBillViewHolder();
            vh.titleTv = (TextView) view.findViewById(R.id.title_tv);
            vh.timeTv = (TextView) view.findViewById(R.id.time_tv);
            vh.huifangTv = (TextView) view.findViewById(R.id.huifang_tv);
            vh.huifangLayout = (LinearLayout) view.findViewById(R.id.huifang);
            view.setTag(vh);

            PlayBillItemStruct pbs = items.get(position);
            vh.titleTv.setText(pbs.getTitle());
            vh.timeTv.setText(pbs.getStart_time_str());
            // Both texts start black, and the flag below may recolour them.
            vh.titleTv.setTextColor(context.getResources().getColor(R.color.cwzx_black));
            vh.timeTv.setTextColor(context.getResources().getColor(R.color.cwzx_black));
            // Flag 0 shows the area with the text "回放" and a transparent background. Flag 1 makes
            // the label visible with no text and the live_ico2 background, and draws the title in
            // cwzx_read. Flags 2 and 3 hide the area and grey both texts. Any other value keeps
            // the layout defaults with black text.
            switch (pbs.getFlag()) {
                case 0:
                    vh.huifangLayout.setVisibility(View.VISIBLE);
                    vh.huifangTv.setText("回放");
                    vh.huifangTv.setBackgroundResource(R.drawable.transparent);
                    vh.titleTv.setTextColor(context.getResources().getColor(R.color.cwzx_black));
                    break;
                case 1:
                    // This case sets visibility on the label only, not on huifangLayout, so the
                    // area keeps its visibility from the layout.
                    vh.huifangTv.setVisibility(View.VISIBLE);
                    vh.huifangTv.setText("");
                    vh.huifangTv.setBackgroundResource(R.drawable.live_ico2);
                    vh.titleTv.setTextColor(context.getResources().getColor(R.color.cwzx_read));
                    break;
                case 2:
                    vh.huifangLayout.setVisibility(View.GONE);
                    vh.huifangTv.setBackgroundResource(R.drawable.transparent);
                    vh.titleTv.setTextColor(context.getResources().getColor(R.color.cwzx_gray));
                    vh.timeTv.setTextColor(context.getResources().getColor(R.color.cwzx_gray));
                    break;
                case 3:
                    vh.huifangLayout.setVisibility(View.GONE);
                    vh.huifangTv.setBackgroundResource(R.drawable.transparent);
                    vh.titleTv.setTextColor(context.getResources().getColor(R.color.cwzx_gray));
                    vh.timeTv.setTextColor(context.getResources().getColor(R.color.cwzx_gray));
                    break;
                // An unknown flag leaves the row exactly as inflated apart from the black text set
                // above.
                default:break;
            }

            return view;
        }

        class PlayBillViewHolder {
            TextView titleTv;
            TextView timeTv;
            TextView huifangTv;
            LinearLayout huifangLayout;
        }
    }
