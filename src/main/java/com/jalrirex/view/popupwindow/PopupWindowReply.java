/*
 * Small transparent popup holding one reply icon; tapping the icon dismisses the popup and calls
 * ReplyListener.onReplyListener. Both constructors store the activity and listener and then run
 * init. init inflates the layout, wires the icon, sizes the window to its content and makes it
 * focusable.
 */
package com.jalrirex.view.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.garvezo.app.R;

/**
 * 回复 pop
 */
@SuppressLint("ClickableViewAccessibility")
public class PopupWindowReply extends PopupWindow {

    private View mPaneView = null;
    
    private ImageView reply = null;
     
    private Activity context;

    private ReplyListener listener;
    
    /**
     * Callback fired when the reply icon is tapped; from this class the text argument is always
     * the empty string.
     */
    public interface ReplyListener {
    	void onReplyListener(String text);
    }
    
    public PopupWindowReply (Activity context, ReplyListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		// init reads context and listener, so both are assigned before it is called.
		init();
	}
    
    public PopupWindowReply (Activity context,String titleT, String contentT, 
    		String okBut, ReplyListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		init();
	}
    
    @SuppressWarnings("deprecation")
	private void init(){
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	mPaneView = inflater.inflate(R.layout.popup_reply, null);
    	
    	reply = (ImageView) mPaneView.findViewById(R.id.reply);
	    
    	
    	reply.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// The popup is dismissed first, so the listener runs with it already closed.
				PopupWindowReply.this.dismiss();
				listener.onReplyListener("");
			}
		});
    	
    	
		this.setContentView(mPaneView);
        // WRAP_CONTENT sizes the popup to the inflated reply layout rather than to the screen.
        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable together with the transparent background below lets a touch outside the popup
        // close it.
        this.setFocusable(true); 
        
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        
        this.setTouchInterceptor(new View.OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        		switch (event.getAction()) {
        			case MotionEvent.ACTION_DOWN:
        				break;
        		}
        		// Returning false lets every touch reach the reply icon unchanged.
        		return false;
        	}
        });
    }
}
