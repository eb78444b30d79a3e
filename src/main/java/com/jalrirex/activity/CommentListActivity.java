/*
 * Shows the comment list for one article or topic and closes on a rightward swipe. initData reads
 * the category id, content id, title, source and topic flag from the launching Intent and passes
 * them to XCommentPListView, which does the loading. Every touch event goes through
 * dispatchTouchEvent, which feeds it to the gesture detector before normal dispatch, so the swipe
 * works even over the list.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.view.XCommentPListView;
import com.jalrirex.view.popupwindow.PopupWindowComment;
import com.jalrirex.view.popupwindow.PopupWindowCommentTopic;
import com.ocean.util.PhoneUtil;
import com.garvezo.app.R;

public class CommentListActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener{
	
	XCommentPListView commentListView;
	
	/**
	 * Starting page index; set here but not read by the code shown.
	 */
	int startIndex = 1;
	String catId;
	String conId;
	
	
	PopupWindowComment commentPopup;
	PopupWindowCommentTopic topicPopup;
	boolean isTopic;
	LinearLayout topLayout,bottomLayout;
	
	private GestureDetector gestureDetector = new GestureDetector(this);
	private LinearLayout mainLayout=null;
	private String source;
	String conTitle;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_commlist);
		init();
	}

	void init(){
		mContext = this;
		this.initHeader();
		this.initViews();
		this.initData();
	}
	@Override
	public void initViews() {
		commentListView = (XCommentPListView) findViewById(R.id.com_lv);
	}
	@Override
	public void initData() {
		catId = getIntent().getStringExtra("catID");
		conId = getIntent().getStringExtra("conID");
		source = getIntent().getStringExtra("source");
		conTitle = getIntent().getStringExtra("conTitle");
		isTopic = getIntent().getBooleanExtra("isTopic",false);
		header.headTitleTv.setText("评论");
		header.headRightTv.setVisibility(View.GONE);
		header.headTitleTv.setTextColor(getResources().getColor(R.color.cwzx_black));
		// Clears the back button background; a click on it calls goBack.
		header.headLeftTv.setBackgroundDrawable(null);
		header.headLeftTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		commentListView.initCatID(catId,conId,conTitle,isTopic,"评论",source);
		mainLayout = (LinearLayout) findViewById(R.id.main);
		// The same detector also handles touches delivered to the main layout.
		mainLayout.setOnTouchListener(this);
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown lets the detector track the rest of the gesture so a fling
		// can be reported.
		return true;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Goes back when the rightward travel, converted by PhoneUtil.px2dip, is over 150; a swipe
		// converting to 200 rightward closes the screen, while any leftward swipe does not.
		if(PhoneUtil.px2dip(mContext, e1.getX() - e2.getX()) <= 150 && PhoneUtil.px2dip(mContext, e2.getX() - e1.getX()) > 150){//右滑返回
			this.goBack();
		}
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event reaches the detector first, even one a child view consumes later; the method
		// then always reports the event as handled.
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		return true;
	}
	
}
