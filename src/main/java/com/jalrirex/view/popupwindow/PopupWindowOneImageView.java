/*
 * Full-screen dimmed prompt like the one-button variant, but an image serves as the confirm
 * control and the title and content are Spanned styled text. init inflates the layout and looks up
 * the views, and a constructor or initData fills them in. A touch interceptor saves the raw press
 * position in x and y. On either click the popup is dismissed, the position is stored through
 * Navigator.setClickLocation with the activity, and then the PopupWindowListener is called with
 * the same coordinates.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.navigation.Navigator;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

/**
 * 一个按钮的pop 提示
 */
@SuppressLint("ClickableViewAccessibility")
public class PopupWindowOneImageView extends PopupWindow{

    private View mPaneView = null;
    
    /* 关闭按钮 */ 
    private ImageView fork = null;
    
    /* 主标题 */ 
    private TextView title = null;
    
    /* 提示内容 */ 
    private TextView content = null;
    
    /* 图片按钮 */ 
    private ImageView imageView_ok = null;

    private PopupWindowListener listener = null;
    
    private Activity context = null;
    
    /**
     * Raw screen coordinates of the latest ACTION_DOWN; they stay 0 until a press is seen and are
     * handed to both Navigator and the listener.
     */
    private float x;
    private float y;
    
    /**
     * Title 支持html 样式
     * @param context
     * @param titleT
     * @param contentT
     * @param resId
     * @param listener
     */
    public PopupWindowOneImageView (Activity context, Spanned titleT, Spanned contentT, 
    		int resId, PopupWindowListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		// init looks up title, content and imageView_ok, so it must run before the values below
		// are set.
		init();
		
		this.title.setText(titleT);
		this.content.setText(contentT);
		// resId is a drawable resource id that becomes the picture of the clickable confirm view.
		this.imageView_ok.setImageResource(resId);
	}
    
    public PopupWindowOneImageView (Activity context, PopupWindowListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		init();
	}
    
    /**
     * Content is set to GONE when contentT fails ObjTool.isNotNull, and made visible again when
     * a later call passes non-empty content.
     */
    public void initData(Spanned titleT, Spanned contentT,int resId){
    	this.title.setText(titleT);
    	if(ObjTool.isNotNull(contentT)){
        	this.content.setText(contentT);
        	this.content.setVisibility(View.VISIBLE);
    	}else{
    		this.content.setVisibility(View.GONE);
    	}
		// The image is replaced on each call, so one instance can be reused for different prompts
		// by calling initData again before showing it.
		this.imageView_ok.setImageResource(resId);
    }
    
    /**
     * 初始化数据值
     */
    @SuppressWarnings("deprecation")
	private void init(){
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	mPaneView = inflater.inflate(R.layout.popup_one_imageview, null);
    	
    	fork = (ImageView) mPaneView.findViewById(R.id.fork);
    	title= (TextView) mPaneView.findViewById(R.id.title);
    	content = (TextView) mPaneView.findViewById(R.id.content);
    	imageView_ok = (ImageView) mPaneView.findViewById(R.id.imageView_ok);
	    
    	fork.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				PopupWindowOneImageView.this.dismiss();
				// The click location is stored through Navigator before the listener is called;
				// the confirm image follows the same order.
				Navigator.setClickLocation(context, x, y);
				listener.forkListener(x,y);
			}
		});
	    
    	imageView_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				PopupWindowOneImageView.this.dismiss();
				Navigator.setClickLocation(context, x, y);
				// The third argument of leftButListener is always null from the image button.
				listener.leftButListener(x,y,null);
			}
		});
    	
		this.setContentView(mPaneView);
        // MATCH_PARENT in both directions covers the whole window, so the translucent background
        // dims everything around the prompt.
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(false);//设置false,点击空白区域可以关闭pop
        
        // ARGB black with alpha 0xb0 (176 of 255, about 69% opaque) is the dimming color.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        
        this.setTouchInterceptor(new View.OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        		switch (event.getAction()) {
        			case MotionEvent.ACTION_DOWN:
        				LogUtils.e(event.getRawX()+":"+event.getRawY());
        				// The press position is saved here because the click handlers run later,
        				// on release, and need to know where the touch began.
        				x = event.getRawX();
        				y = event.getRawY();
        				break;
        		}
        		// Returning false passes the event on, so the close icon and the image still get
        		// their clicks.
        		return false;
        	}
        });
    }
}
