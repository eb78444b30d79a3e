/*
 * Row with a front view and two side views, where a ViewDragHelper slides the front view
 * horizontally and both side views move with it by the same offset. onFinishInflate takes the
 * three children by index, onSizeChanged reads their measured sizes, and onLayout puts the left
 * view just off the left edge, the front view across the width and the right view just past its
 * right edge. open and deleteExpand start animated slides that computeScroll drives to the end.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * mDragHelper的使用
 */
public class SwipeLayout extends FrameLayout{

    private int mWidth,mHeight;
    private int leftRange,rightRange;
    private View frontView,leftView,rightView;

    private ViewDragHelper mDragHelper = ViewDragHelper.create(this,new
            ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    // Returning false means no child is captured by touch; the front view moves
                    // only through the smoothSlideViewTo calls below.
                    return false;
                }

                @Override
                public void onViewPositionChanged(View changedView, int left, int top, int dx,
                                              int dy) {
                    // Moving the side views by the same dx keeps them against the front view's
                    // edges while it slides.
                    if(changedView==frontView){
                        leftView.offsetLeftAndRight(dx);
                        rightView.offsetLeftAndRight(dx);
                    }
                }

            });


    public SwipeLayout(Context context){
        this(context,null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    //左右菜单的宽度可以通过xml设置layout_width
    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * isOpen targets left = leftRange, e.g. 120 px to the right, showing the left view, and false
     * targets 0; while the right-side expansion is active it is collapsed instead and isOpen has
     * no effect.
     */
    public void open(boolean isOpen){
        int finalLeft=0;
        if(isOpen){
            finalLeft=leftRange;
        }
        if(isExpand){
            deleteExpand(false);
        }else{
            if(mDragHelper.smoothSlideViewTo(frontView,finalLeft,0)){
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame steps the animation and posts another frame until the helper reports it has
        // settled.
        if(mDragHelper.continueSettling(true)){
            ViewCompat.postInvalidateOnAnimation(this);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutContent();
    }

    private Rect frontRect;
    private void layoutContent() {
        //1.摆放前布局
        frontRect = computeFrontView();
        frontView.layout(frontRect.left,frontRect.top,frontRect.right,frontRect.bottom);
        //2.摆放左布局
        Rect leftRect = computeLeftView();
        leftView.layout(leftRect.left,leftRect.top,leftRect.right,leftRect.bottom);
        //3.摆放右布局
        Rect rightRect = computeRightView();
        rightView.layout(rightRect.left,rightRect.top,rightRect.right,rightRect.bottom);
    }

    private Rect computeRightView() {
        int left = frontRect.right;
        return new Rect(left,0,left+rightRange,0+mHeight);
    }

    private Rect computeLeftView() {
        int left = -leftRange;
        return new Rect(left,0,left+leftRange,0+mHeight);
    }

    private Rect computeFrontView() {
        int left = 0;
        return new Rect(left,0,left+mWidth,0+mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Slide distances come from the side views' measured widths; layoutContent relies on these
        // being set first.
        mHeight = frontView.getMeasuredHeight();
        mWidth = frontView.getMeasuredWidth();
        leftRange = leftView.getMeasuredWidth();
        rightRange = rightView.getMeasuredWidth();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children must appear in this order in XML: left, right, front.
        leftView = getChildAt(0);
        rightView = getChildAt(1);
        frontView = getChildAt(2);
        // Keeps the front view drawn above the side views. Done once here: it requests a layout,
        // which would put a sliding front view back every frame if done in onLayout.
        bringChildToFront(frontView);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteExpand(true);
            }
        });
    }
    private boolean isExpand;
    public void deleteExpand(boolean isExpand){
        this.isExpand = isExpand;
        int finalLeft;
        if(isExpand){
            // Expanding slides the front view left by the right view's width, e.g. 0 - 160 = -160,
            // showing the right view; collapsing returns it to frontRect.left, which is 0.
            finalLeft = frontRect.left-rightRange;
        }else{
            finalLeft = frontRect.left;
        }
        if(mDragHelper.smoothSlideViewTo(frontView,finalLeft,0)){
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
