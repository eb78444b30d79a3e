/*
 * Full-screen dimmed prompt with a title, optional content text, a close icon and a single button.
 * init inflates the layout and looks up the views; a constructor or initData then fills in the
 * texts. A touch interceptor records the raw screen position of each press in x and y. The close
 * icon and the button both dismiss the popup and then pass that last position to the
 * PopupWindowListener.
 */
package com.jalrirex.view.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

/**
 * 一个按钮的pop 提示
 */
@SuppressLint("ClickableViewAccessibility")
public class PopupWindowOneButton extends PopupWindow{

    private View mPaneView = null;
    
    /* 关闭按钮 */ 
    private ImageView fork = null;
    
    /* 主标题 */ 
    private TextView title = null;
    
    /* 提示内容 */ 
    private TextView content = null;
    
    /* 按钮 */ 
    private Button botton_ok = null;

    private PopupWindowListener listener = null;
    
    private Activity context = null;
    
    /**
     * Raw screen coordinates of the latest ACTION_DOWN seen by the touch interceptor; they stay 0
     * until a press happens and are passed to both listener callbacks.
     */
    private float x;
    private float y;
    
    public PopupWindowOneButton (Activity context, PopupWindowListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		init();
	}
    
    public PopupWindowOneButton (Activity context, String titleT, String contentT, 
    		String okBut, PopupWindowListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		// init must run before the setText calls, because title, content and botton_ok are only
		// looked up inside it.
		init();
		
		// Unlike initData, this constructor does not change the content view's visibility,
		// whatever contentT holds.
		this.title.setText(titleT);
		this.content.setText(contentT);
		this.botton_ok.setText(okBut);
	}
    
    /**
     * Content is set to GONE when contentT fails ObjTool.isNotNull, and made visible again when a
     * later call passes content.
     */
    public void initData(String titleT, String contentT,String okBut){
    	this.title.setText(titleT);
    	if(ObjTool.isNotNull(contentT)){
        	this.content.setText(contentT);
        	this.content.setVisibility(View.VISIBLE);
    	}else{
    		this.content.setVisibility(View.GONE);
    	}
		this.botton_ok.setText(okBut);
    }
    
    /**
     * Same as the String overload, but the title is a Spanned, so styled spans are kept when it is
     * shown.
     */
    public void initData(Spanned titleT, String contentT,String okBut){
    	this.title.setText(titleT);
    	if(ObjTool.isNotNull(contentT)){
        	this.content.setText(contentT);
        	this.content.setVisibility(View.VISIBLE);
    	}else{
    		this.content.setVisibility(View.GONE);
    	}
		this.botton_ok.setText(okBut);
    }
    
    /**
     * 初始化数据值
     */
    @SuppressWarnings("deprecation")
	private void init(){
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	mPaneView = inflater.inflate(R.layout.popup_one_button, null);
    	
    	fork = (ImageView) mPaneView.findViewById(R.id.fork);
    	title= (TextView) mPaneView.findViewById(R.id.title);
    	content = (TextView) mPaneView.findViewById(R.id.content);
    	botton_ok = (Button) mPaneView.findViewById(R.id.botton_ok);
	    
    	fork.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Dismissal happens before the callback, so the listener runs with this popup
				// already closed.
				PopupWindowOneButton.this.dismiss();
				listener.forkListener(x,y);
			}
		});
	    
    	botton_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				PopupWindowOneButton.this.dismiss();
				// The third argument of leftButListener is always null when called from this
				// button.
				listener.leftButListener(x,y,null);
			}
		});
    	
		this.setContentView(mPaneView);
        // MATCH_PARENT in both directions makes the popup cover the whole window, so its
        // semi-transparent background acts as a dimming layer around the prompt layout.
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(false);//设置false,点击空白区域可以关闭pop
        
        // ARGB black with alpha 0xb0 (176 of 255, about 69% opaque) dims the screen behind the
        // prompt.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        
        this.setTouchInterceptor(new View.OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        		switch (event.getAction()) {
        			case MotionEvent.ACTION_DOWN:
        				LogUtils.e(event.getRawX()+":"+event.getRawY());
        				// The position is saved on press because the click handlers fire later, on
        				// release, and report where the user touched.
        				x = event.getRawX();
        				y = event.getRawY();
        				break;
        		}
        		// Returning false lets the event continue to the popup's views, so the close icon
        		// and the button still receive their clicks.
        		return false;
        	}
        });
    }
}
