/*
 * Fills a grid with the names of Block.MenusEntity sub-menus, one text cell per entry, and reuses
 * cells through a holder tag. It inflates cells through one LayoutInflater created in the
 * constructor.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.model.Block;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.List;

/**
 * Description:
 * 自定义adapter,栏目子菜单
 *
 * */
public class MenuGridAdapter extends BaseAdapter {

    private List<Block.MenusEntity> menus = null;
    private Context context = null;
    private LayoutInflater inflater = null;

    public MenuGridAdapter(Context context, List<Block.MenusEntity> data) {
        menus = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Counts from the list on every call, so later size changes show right away, and a list
        // that ObjTool.isNotNull rejects yields 0 cells.
        return ObjTool.isNotNull(menus)?menus.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the menu entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MenuViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.column_children_menu_view, null);
            holder = new MenuViewHolder();
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        }else {
            holder = (MenuViewHolder) convertView.getTag();
        }

        Block.MenusEntity MenusEntity = menus.get(position);
        // The name is set on every bind, so a recycled cell switches to its new entry.
        holder.contentView.setText(MenusEntity.getName());

        return convertView;
    }

    private class MenuViewHolder{
        TextView contentView = null;
    }

}
