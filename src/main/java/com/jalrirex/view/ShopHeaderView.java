/*
 * Header carousel for shop slides: a ViewPager over one ImageView per slide, with a page counter
 * and title. With more than one image the adapter reports Integer.MAX_VALUE pages and maps any
 * position to position % count, so the carousel can keep advancing. A single-thread scheduler asks
 * a Handler to move to the next position every 4 seconds unless isMoving or isScroll shows a touch
 * or scroll in progress. Once created, the scheduler is shut down on detach and restarted on
 * reattach.
 */
package com.jalrirex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.model.ShopDetailStruct;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ShopHeaderView extends RelativeLayout implements ViewPager.OnPageChangeListener{
	
    private ArrayList<ImageView> imgViews;
    private ViewPager vpTop;
    private TextView tvCurrPage;
    private TextView tvTotal;
    private TextView tvTitle;

    //自动播放
    //当前播放位置
    private int currentPos;
    //更新播放位置Message
    private Handler handler;
    //上次选中的位置
    int lastPosition;

    private int mCurrentItem = 1;
    //正在移动
    private volatile boolean isMoving = false;
    //手动滑动
    private volatile boolean isScroll = false;
    //定时任务用于自动播放
    private ScheduledExecutorService mSchedule;
    private ImagePagerAdapter mAdapter;
    private List<ShopDetailStruct.SlideEntity> slides;

    public ShopHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        init(context);
	}

	public ShopHeaderView(Context context) {
		this(context, null);
	}

	public ShopHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_shopdeatil_header, this);
        vpTop = (ViewPager) findViewById(R.id.viewpager);
        tvCurrPage = (TextView) findViewById(R.id.tv_current);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        vpTop.addOnPageChangeListener(this);
        new SmoothScroller(getContext()).bingViewPager(vpTop);

        //在主线程切换到当前播放位置
        handler = new Handler(){
            // Runs on the thread that built the view, so the scheduler thread never touches the
            // pager directly; each message moves currentPos up by one, e.g. from 7 to 8, with
            // animation.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //设置当前位置（当前图片+1）
                vpTop.setCurrentItem(++currentPos, true);
            }
        };
        //记录是否正在触摸滑动
        vpTop.setOnTouchListener(new OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // MOVE marks a drag in progress and UP or CANCEL clears it; the timer reads this
                // flag from its own thread, hence volatile.
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        isMoving = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isMoving = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isMoving = false;
                        break;
                }
                return false;//false继续传递事件
            }
        });

        imgViews = new ArrayList<ImageView>();
	}
	
    public void initData(List<ShopDetailStruct.SlideEntity> slides){
        this.slides = slides;
        // When this check fails, no adapter is set and no timer starts.
        if(ObjTool.isNotNull(slides)){
            // Each slide gets its own full-size, centre-cropped ImageView kept in imgViews; the
            // adapter reuses these views rather than making new ones per page.
            for (int i = 0; i < slides.size(); i ++) {
                ImageView im = new ImageView(getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                im.setLayoutParams(params);
                im.setScaleType(ImageView.ScaleType.CENTER_CROP);

                CustomApplication.getApp().getImageLoader().
                        displayImage(slides.get(i).getImg(), im, CustomApplication.galleryImageOptions);
                imgViews.add(im);
            }

            mAdapter = new ImagePagerAdapter();
            vpTop.setAdapter(mAdapter);

            tvTotal.setText("/" + imgViews.size());//显示总页数
            tvCurrPage.setText("1");//显示当前页面
            tvTitle.setText(slides.get(0).getText());

            //多个图片实现自动播放
            if (imgViews.size() > 1){
                startAutoPlay();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts autoplay only if a timer was created and then shut down by
        // onDetachedFromWindow, so a single-slide header stays still.
        if (mSchedule != null && mSchedule.isShutdown()) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSchedule != null) {
            mSchedule.shutdownNow();
        }
        // Drops advance messages already queued so none reach the pager after detach.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Any earlier executor is stopped first, so at most one timer posts messages; the first tick
     * comes after 2 seconds, then one every 4 seconds after each run ends.
     */
    private void startAutoPlay() {
                if (mSchedule != null) {
                    mSchedule.shutdownNow();
                }
                //调度器
                mSchedule = Executors.newSingleThreadScheduledExecutor();
                mSchedule.scheduleWithFixedDelay(new Runnable() {

                    @Override
                    public void run() {
                        // 未在滑动时自动轮播
                        if (!isMoving) {
                            if (!isScroll) {
                                handler.obtainMessage().sendToTarget();//执行handler内容，记录当前位置
                            }
                        }
                    }
                },2, 4, TimeUnit.SECONDS);//轮播时间间隔
    }

    /**
     * Tells whether a position being destroyed shares its ImageView with another position still
     * within the offscreen limit of the current item. E.g. with 3 images, current item 4 and limit
     * 1, positions 3 to 5 are live; destroying position 1 finds 4, since 4 % 3 == 1 % 3, so the
     * view stays attached.
     */
    private boolean isUsedByLivePosition(int position) {
        int cur = vpTop.getCurrentItem();
        int limit = vpTop.getOffscreenPageLimit();
        for (int i = cur - limit; i <= cur + limit; i++) {
            if (i != position && i >= 0 && i % imgViews.size() == position % imgViews.size()) {
                return true;
            }
        }
        return false;
    }

    
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

    //页面选择
    @Override
    public void onPageSelected(int position) {
        LogUtils.e("---position--" + position);
        currentPos = position;
        //按位置循环计算当前页（从1开始）
        mCurrentItem = position % imgViews.size() + 1;
        LogUtils.e("---mCurrentItem--" + mCurrentItem);
        tvCurrPage.setText(String.valueOf(mCurrentItem));
        tvTitle.setText(slides.get(mCurrentItem - 1).getText());
        lastPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0 is ViewPager.SCROLL_STATE_IDLE; dragging or settling pauses autoplay until the pager
        // is idle again.
        if (state != 0) {
            isMoving = true;
            isScroll = true;
        } else {
            isMoving = false;
            isScroll = false;
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createItemView(container, position);
		}
		
		@Override
		public int getCount() {
            // One image gives one page; otherwise the count is effectively unbounded, so swiping
            // and autoplay never reach an end.
            return imgViews.size() == 1 ? imgViews.size() : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		/**
		 * Several positions share one ImageView, so it is added only when it has no parent; adding
		 * a view that already has a parent would throw.
		 */
		public ImageView createItemView(ViewGroup container, final int position) {
            LogUtils.e("--初始化---" + position);
			// 循环取出对应的图片视图
            ImageView iv = imgViews.get(position % imgViews.size());
            //未添加到容器时才添加
            if (iv.getParent() == null) {
                container.addView(iv);
            }
            return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtils.e("--destroyItem---" + position);
            // Removes the shared view only when no other live position maps to it, so a
            // neighbouring page keeps its image.
            if (!isUsedByLivePosition(position)) {
                container.removeView(imgViews.get(position % imgViews.size()));
            }
		}
	}

}
