/*
 * Supplies a growable count of swipeable message rows, optionally opened in an editor mode.
 * getView inflates item_msg, whose root is cast to SwipeLayout. In editor mode each row is opened
 * or closed from openStates, which setAllOpened fills for every current position. The rows carry
 * no data objects, and count grows by 10 through increaseCount.
 */
package com.jalrirex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.jalrirex.view.SwipeLayout;
import com.garvezo.app.R;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class SwipeListAdapter extends BaseAdapter{

    // 存储已经打开的item,position作为key
    private Map<Integer, Boolean> openStates = new TreeMap<Integer, Boolean>(new Comparator<Integer>() {
        @Override
        public int compare(Integer lhs, Integer rhs) {
            return compareDesc(lhs, rhs);
        }

        /** 降序排列 */
        public int compareDesc(int num1, int num2) {
            // Subtracting the first from the second gives descending order. For example,
            // compare(1, 3) is 2, so 3 sorts before 1.
            return num2 - num1;
        }
    });

    // 打开编辑模式
    private boolean editorMode;
    // item数量
    private int count = 10;
    public void increaseCount() {
        // The view is not refreshed here, and new positions have no entry in openStates.
        this.count += 10;
    }

    @Override
    public int getCount() {
        return count;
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
        //复用convertView
        if (convertView == null) {
            // The inflated root must be a SwipeLayout, because it is cast on every bind.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg, null);
        }
        SwipeViewHolder holder = SwipeViewHolder.getHolder(convertView);
        SwipeLayout swipeLayout = (SwipeLayout) convertView;
        // Outside editor mode open is not called, so a recycled row keeps whatever state it had.
        if (editorMode) {
            // A position with no stored state is treated as closed.
            swipeLayout.open(openStates.get(position) == null ? false : openStates
                    .get(position));
        }
       return convertView;
    }

    static class SwipeViewHolder {

        RelativeLayout leftLayout;
        RelativeLayout rightLayout;

        /**
         * Builds the holder the first time a view is seen and caches it in the view's tag. Later
         * calls return the cached holder.
         */
        public static SwipeViewHolder getHolder(View convertView) {
            Object tag = convertView.getTag();
            if (tag == null) {
                SwipeViewHolder holder = new SwipeViewHolder();
                holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.rl_left);
                holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.rl_right);
                tag = holder;
                convertView.setTag(tag);
            }
            return (SwipeViewHolder) tag;

        }
    }

    // 打开全部,传入false则关闭全部
    public void setAllOpened(boolean opened) {

        // Only positions below the current count are written. Rows added later by increaseCount
        // stay unset and open as closed.
        for (int i = 0; i < count; i++) {
            openStates.put(i, opened);
        }
    }

    // 设置编辑模式
    public void setEditorStatus(boolean editorStatus) {
        // The view is not refreshed here; the mode takes effect on the next getView.
        this.editorMode = editorStatus;
    }

}
