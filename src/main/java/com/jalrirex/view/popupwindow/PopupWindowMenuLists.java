/*
 * Shows a list of menu entries in a popup that is a fraction of the screen wide, and hands the
 * tapped entry to the listener given at construction. The constructor stores the list, the
 * activity and the listener, then calls init. init inflates the layout, binds the adapter, sets
 * the window size and focus, and installs a touch logger; it reads those stored fields, so they
 * must be assigned before it runs.
 */
package com.jalrirex.view.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrirex.adapter.MenuAdapter;
import com.jalrirex.model.Block;
import com.ocean.util.LogUtils;
import com.ocean.util.PhoneUtil;
import com.garvezo.app.R;

import java.util.List;

/**
 * pop 列表
 */
@SuppressLint("ClickableViewAccessibility")
public class PopupWindowMenuLists extends PopupWindow {

    private View mPaneView = null;
 
    private PopupMenuListLintener popListListener = null;
 
    private ListView con_listview = null;
 
    private MenuAdapter popMenuListAdapter = null;
    
    private List<Block.MenusEntity> list;
  
    /**
     * Callback that receives the menu entry the user tapped; the list's item click listener calls
     * it.
     */
    public interface PopupMenuListLintener {
    	void selectItem(Block.MenusEntity menu);
    }
    
    private Activity context = null;

    public PopupWindowMenuLists(Activity context, List<Block.MenusEntity> list,
    		PopupMenuListLintener listener) {
		super(context);
		this.list = list;
		this.context = context;
		this.popListListener = listener;
		
		// init reads context, list and popListListener, so it runs only after all three are
		// assigned.
		init();
	}
    
    @SuppressWarnings("deprecation")
	private void init(){
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	mPaneView = inflater.inflate(R.layout.popup_menu_list, null);
    	
    	con_listview = (ListView) mPaneView.findViewById(R.id.con_listview);
    	popMenuListAdapter = new MenuAdapter(list, context);
    	con_listview.setAdapter(popMenuListAdapter);
    	con_listview.setOnItemClickListener(new OnItemClickListener() {
    		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
    				long arg3) {
    			// The clicked position indexes the same list the adapter was built from, so
    			// position 2 yields list.get(2); the popup is not dismissed here, and closing it
    			// is left to the listener.
    			popListListener.selectItem(list.get(arg2));
    		}
    	});
		
		this.setContentView(mPaneView);
        // Width is a fraction of the display width reported by PhoneUtil: for 1080 pixels this is
        // 1080 / 3.5 = 308.57, which the int cast truncates to 308.
        this.setWidth((int) (PhoneUtil.getDMWidth(context)/3.5));
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        
        // A fully transparent but non-null background lets this focusable popup close on a touch
        // outside it on older platform versions.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        
        this.setTouchInterceptor(new View.OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        		switch (event.getAction()) {
        			case MotionEvent.ACTION_DOWN:
        				LogUtils.e(event.getRawX()+":"+event.getRawY());
        				break;
        		}
        		// Returning false means the interceptor only logs the press position on
        		// ACTION_DOWN and leaves the event to the popup's normal handling.
        		return false;
        	}
        });
    }
   
}
