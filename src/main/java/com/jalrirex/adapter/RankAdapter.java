/*
 * Shows a ranking list of names and gold totals with a rank badge on each row. Rows are reused
 * through a holder. Because of that, each branch in getView sets both the rank view's background
 * and its text, so nothing stays behind from a previous row.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.model.RankItemStruct;
import com.garvezo.app.R;

import java.util.List;

public class RankAdapter extends BaseAdapter {
    
        /**
         * Read directly by getCount, getItem and getView.
         */
        private List<RankItemStruct> rankItems;
        private Context context;

        public RankAdapter(List<RankItemStruct> rankItems, Context context) {
            this.rankItems = rankItems;
            this.context = context;
        }
        @Override
        public int getCount() {
            return rankItems.size();
        }

        @Override
        public Object getItem(int position) {
            return rankItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            RankViewHolder vh;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_phb, null);
                vh = new RankViewHolder();
                vh.rankTv = (TextView) view.findViewById(R.id.mc_tv);
                vh.nameTv = (TextView)view.findViewById(R.id.name_tv);
                vh.totalTv= (TextView)view.findViewById(R.id.total_jb_tv);
                view.setTag(vh);
            } else {
                vh = (RankViewHolder) view.getTag();
            }

            // Even rows use lv_selector_os_phb and odd rows use lv_selector_js_phb. The choice is
            // made on every bind because recycled views change position.
            if(position % 2 ==0) {
                view.setBackgroundResource(R.drawable.lv_selector_os_phb);
            }
            else {
                view.setBackgroundResource(R.drawable.lv_selector_js_phb);
            }

            RankItemStruct data = rankItems.get(position);
            // Ranks are compared as strings. "1", "2" and "3" get the pm_j, pm_y and pm_t badges
            // with empty text, while a value such as "01" falls through to the plain case.
            if(data.rank.equalsIgnoreCase("1")) {
                vh.rankTv.setBackgroundResource(R.drawable.pm_j);
                vh.rankTv.setText("");
            }
            else if (data.rank.equalsIgnoreCase("2")) {
                vh.rankTv.setBackgroundResource(R.drawable.pm_y);
                vh.rankTv.setText("");
            }
            else if (data.rank.equalsIgnoreCase("3")) {
                vh.rankTv.setBackgroundResource(R.drawable.pm_t);
                vh.rankTv.setText("");
            }
            else {
                // A fully transparent background removes any badge drawable left on a recycled
                // view.
                vh.rankTv.setBackgroundColor(0x00000000);
                // When isSelf is exactly "1", the rank text is replaced by "我"; otherwise the rank
                // string itself is shown.
                if("1".equals(data.isSelf)) {
                    vh.rankTv.setText("我");
                }
                else {
                    vh.rankTv.setText(data.rank);
                }
            }

            vh.nameTv.setText(data.fu_name);
            // The total is shown exactly as the string it is stored as.
            vh.totalTv.setText(data.fum_gold_total);

            return view;
        }

        class RankViewHolder {
            TextView rankTv;
            TextView nameTv;
            TextView totalTv;
        }
}
