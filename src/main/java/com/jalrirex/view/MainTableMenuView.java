/*
 * Menu bar that fills its container with one MainTableMenuItemView per menu entry, each taking an
 * equal share of the screen width. lastIndex tracks the selected cell; a click first reports the
 * entry to the listener, then deselects the previous cell and selects the clicked one.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrirex.model.Block;
import com.jalrirex.protollib.util.PhoneTool;
import com.garvezo.app.R;

import java.util.List;

public class MainTableMenuView extends BaseFrameLayout {

    private List<Block.MenusEntity> menuList = null;

    private Context mContext = null;
    private LinearLayout tableMenu = null;

    private int lastIndex = 0;

    public MainTableMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor inflates main_table_menu_view and finds the container, so initView
     * needs an instance built this way.
     */
    public MainTableMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater inflater=LayoutInflater.from(context);
        inflater.inflate(R.layout.main_table_menu_view, this);
        tableMenu = (LinearLayout) findViewById(R.id.container);
    }

	public MainTableMenuView(Context context) {
		super(context);
	}

    /**
     * Cell width is screen width divided by the menu count in integer maths, e.g. 1080 px over 4
     * entries gives 270 px each; an empty list throws ArithmeticException here. The first cell
     * starts selected.
     */
    public void initView(List<Block.MenusEntity> menuLists, MainTableMenuViewListener listener){
        menuList = menuLists;
        //屏幕宽度按菜单数平分
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                PhoneTool.getDMWidth(this.mContext) / menuList.size(), RelativeLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < menuList.size(); i++) {
            final MainTableMenuItemView itemView = new MainTableMenuItemView(mContext);
            if (i == 0) {
                lastIndex = i;
                itemView.initView(menuList.get(i), true, i);
            } else {
                itemView.initView(menuList.get(i), false, i);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told before the highlight moves; lastIndex is updated last
                    // so the deselect step still finds the previous cell.
                    listener.onItemSelected(menuList.get(itemView.id), itemView.id);
                    ((MainTableMenuItemView) tableMenu.getChildAt(lastIndex)).setViewSelect(false);
                    ((MainTableMenuItemView)tableMenu.getChildAt(itemView.id)).setViewSelect(true);
                    lastIndex = itemView.id;
                }
            });
            tableMenu.addView(itemView, lp);
        }
    }

    public interface MainTableMenuViewListener {
        public void onItemSelected(Block.MenusEntity menu, int id);
    }
	

}
