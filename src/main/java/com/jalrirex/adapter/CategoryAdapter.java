/*
 * Displays a list of CategoryStruct entries by name. Each row view is built once with a holder and
 * reused for later positions.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.model.CategoryStruct;
import com.garvezo.app.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
   /**
    * The list is public and used directly, so a change to it shows up after notifyDataSetChanged.
    */
   public List<CategoryStruct> categories;
        Context context;

        public CategoryAdapter(List<CategoryStruct> categories, Context context) {
            this.categories = categories;
            this.context = context;
        }
        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            CategoryViewHolder vh;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_jplm, null);
                vh = new CategoryViewHolder();
                vh.nameTv = (TextView) view.findViewById(R.id.name_tv);
                // All rows share the same selector, so the background is set only when a row is
                // first inflated and stays the same after reuse.
                view.setBackgroundResource(R.drawable.gv_btm_l_selector);
                view.setTag(vh);
            } else {
                vh = (CategoryViewHolder) view.getTag();
            }

            // Only the category name is bound; the holder's second text view is never set here.
            vh.nameTv.setText(categories.get(position).getCatname());

            return view;
        }

        class CategoryViewHolder {
            TextView nameTv;
            TextView secondTv;
        }
}
