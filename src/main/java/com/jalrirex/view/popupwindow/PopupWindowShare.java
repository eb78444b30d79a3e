/*
 * Bottom sheet offering four share targets in a grid. Tapping one reads shareType from the Bundle
 * given at construction and calls one of five builders, for types 1000 to 1004. Each builder reads
 * its own bundle keys, configures a OnekeyShare request with title, text, image, link and
 * callback, and shows it. The PlatformActionListener passed in is used only by the wap builder;
 * the other builders create a ShareHelper.ShareCallback from the bundle's pageName and action. The
 * cancel button, or a release above the share panel, closes the popup.
 */
package com.jalrirex.view.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jalrirex.util.share.ShareHelper;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

/**
 * 分享控件
 */
public class PopupWindowShare  extends PopupWindow implements OnClickListener{
	private View mMenuView = null;  
	private GridView mGridView;
	private Button mCancleButton;
	private LayoutInflater inflater = null;
	private ShareItemAdapter mAdapter;
	/**
	 * The application instance, not an activity, is used both to inflate the layout and to show
	 * the share dialog.
	 */
	private Context mContext = CustomApplication.getApp();
	private Bundle mBunde;
	private PlatformActionListener mCallback;
	/**
	 * The bundle decides which builder runs and what it shares: see the shareType switch in the
	 * adapter's click handler.
	 */
	public PopupWindowShare(Bundle bundle,PlatformActionListener callback) {
		mBunde = bundle;
		mCallback = callback;
		if (!ObjTool.isNotNull(mBunde)) {
			dismiss();
		}
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_windows_share, null);
		mGridView = (GridView) mMenuView.findViewById(R.id.share_gridView);
		mCancleButton = (Button) mMenuView.findViewById(R.id.button_cancle);
		mCancleButton.setOnClickListener(this);
		mAdapter = new ShareItemAdapter(mContext);
		mGridView.setAdapter(mAdapter);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// The whole content view handles touches. A release whose y is above the top of
		// share_layout, in the dimmed area, closes the popup. For example, if share_layout starts
		// at 900 pixels, a release at y 400 dismisses and one at y 1200 does not.
		mMenuView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// performClick is called so the custom touch handling still reports a click for
				// accessibility.
				v.performClick();
				int height = mMenuView.findViewById(R.id.share_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes touches that reach the content view itself; the grid
				// items and the cancel button are child views and handle their own clicks first.
				return true;
			}
		}); 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_cancle:
				dismiss();
				break;
		}
	}
	
	/**
	 * The three arrays are parallel: index i gives the label, the platform id passed to
	 * OnekeyShare.setPlatform and the icon. getCount uses shareNames, so all three must keep the
	 * same length.
	 */
	class ShareItemAdapter extends BaseAdapter{
		/** 按钮名称 */
		private String[] shareNames = {"微信","朋友圈","微博","短信"};
		/** 按钮ID */
		private String[] shareIds = {"Wechat","WechatMoments","SinaWeibo","ShortMessage"};
		/** 按钮图标 */
		private int[] shareIcons = {R.drawable.share_wx,R.drawable.share_tc_pyq,R.drawable.share_xlwb,R.drawable.share_dx};
		
		private Context context;
		public ShareItemAdapter(Context context) {
			super();
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return shareNames.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id, since items are fixed array entries.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			final ViewHolder mHolder;
			// Views are inflated only when no recycled view is offered; otherwise the ViewHolder
			// stored in the tag saves repeated findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.pop_windows_share_item, parent, false);
				mHolder = new ViewHolder();
				mHolder.itemName = (TextView) convertView.findViewById(R.id.item_name);
				mHolder.icon = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(mHolder);
			}else{
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.itemName.setText(shareNames[position]);
			mHolder.icon.setBackgroundResource(shareIcons[position]);
			
			// A fresh listener is set on every bind, so a recycled view always shares with the
			// platform of its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ObjTool.isNotNull(mBunde)) {
						// A missing shareType defaults to 1001, the text and image share. For
						// example, shareType 1003 tapped on item 0 calls WapShare with
						// shareIds[0]. A value outside 1000 to 1004 matches no case, so the tap
						// does nothing and the popup stays open.
						int shareType = mBunde.getInt("shareType",1001);
						switch (shareType) {
						case 1000:
							GraphicLiveShow(shareIds[position], true);
							PopupWindowShare.this.dismiss();
							break;
						case 1001:
							TextImageShare(shareIds[position], true);
							PopupWindowShare.this.dismiss();
							break;
						case 1002:
							WeekPrizeShare(shareIds[position], true);
							PopupWindowShare.this.dismiss();
							break;
						case 1003:
							WapShare(shareIds[position], true);
							PopupWindowShare.this.dismiss();
							break;
						case 1004:
							GoodsShare(shareIds[position], true);
							PopupWindowShare.this.dismiss();
							break;
						}
					}
				}
			});
			return convertView;
		}
	}
	
	class ViewHolder {
		TextView itemName;
		ImageView icon;
	}
	/**
	 * 图文直播分享
	 */
	private void GraphicLiveShow(String platformToShare,boolean showContentEdit){
		if (ObjTool.isNotNull(mBunde)) {
			String title = mBunde.getString("title");
			String content = mBunde.getString("content");
			String redirect = mBunde.getString("redirect");
			String imgUrl = mBunde.getString("imgUrl");
			String pageName = mBunde.getString("pageName");
			String action = mBunde.getString("action");
			
			OnekeyShare oks = new OnekeyShare();
			//点击分享后没有提示
			oks.setSilent(!showContentEdit);
			if(platformToShare != null) {
				oks.setPlatform(platformToShare);
			}
			oks.setDialogMode();
			//关闭SSO授权
			oks.disableSSOWhenAuthorize(); 
			oks.setTitle(title);
			// text是启用其他平台文本
			oks.setText("【"+ShareHelper.appName+"】"+content+redirect);  
			// A fixed default image is used when the bundle has no imgUrl.
			if (ObjTool.isNotNull(imgUrl)) {
				oks.setImageUrl(imgUrl);
			}else{
				oks.setImageUrl("http://app.newsapp.example/statics/images/share.png");
			}
			//一个网页路径，无论平台是否支持这个字段，在分享时都会带上这些信息
			oks.setUrl(redirect);
			// The callback is labelled with the content string together with the bundle's page
			// name and action.
			oks.setCallback(new ShareHelper.ShareCallback(mContext,content,pageName,action));
			//启动分享GUI
			oks.show(mContext);
		}
	}
	
	/**
	 * 文字图片分享
	 */
	private void TextImageShare(String platformToShare,boolean showContentEdit){
		if (ObjTool.isNotNull(mBunde)) {
			// Here videoTitle is both the share title and the start of the text.
			String videoTitle = mBunde.getString("videoTitle");
			String text = mBunde.getString("text");
			String imgUrl = mBunde.getString("imgUrl");
			String pageName = mBunde.getString("pageName");
			String action = mBunde.getString("action");
			
			OnekeyShare oks = new OnekeyShare();
			//点击分享后没有提示
			oks.setSilent(!showContentEdit);
			if(platformToShare != null) {
				oks.setPlatform(platformToShare);
			}
			oks.setDialogMode();
			//关闭SSO授权
			oks.disableSSOWhenAuthorize(); 
			oks.setTitle(videoTitle);
			// text是启用其他平台文本
			oks.setText("【"+ShareHelper.appName+"】"+videoTitle+text);  
			if (ObjTool.isNotNull(imgUrl)) {
				oks.setImageUrl(imgUrl);
			}else{
				oks.setImageUrl("http://app.newsapp.example/statics/images/share.png");
			}
			//一个网页路径，无论平台是否支持这个字段，在分享时都会带上这些信息
			oks.setUrl(text);
			oks.setCallback(new ShareHelper.ShareCallback(mContext,videoTitle,pageName,action));
			//启动分享GUI
			oks.show(mContext);
		}
	}
	
	/**
	 * 每周奖品分享
	 */
	private void WeekPrizeShare(String platformToShare,boolean showContentEdit){
		if (ObjTool.isNotNull(mBunde)) {
			// Only text, pageName and action are read here, so this share sets no image and no
			// link.
			String text = mBunde.getString("text");
			String pageName = mBunde.getString("pageName");
			String action = mBunde.getString("action");

			OnekeyShare oks = new OnekeyShare();
			//点击分享后没有提示
			oks.setSilent(!showContentEdit);
			if(platformToShare != null) {
				oks.setPlatform(platformToShare);
			}
			oks.setDialogMode();
			//关闭SSO授权
			oks.disableSSOWhenAuthorize();
			// The title is always the app name; the text comes from ShareHelper.formatShareText
			// applied to the bundle text.
			oks.setTitle(ShareHelper.appName);
			// text是启用其他平台文本
			oks.setText(ShareHelper.formatShareText(text));
			oks.setCallback(new ShareHelper.ShareCallback(mContext,text,pageName,action));
			//启动分享GUI
			oks.show(mContext);
		}
	}
	
	/**
	 * Wap分享
	 */
	private void WapShare(String platformToShare,boolean showContentEdit){
		if (ObjTool.isNotNull(mBunde)) {
			String title = mBunde.getString("title");
			String pageName = mBunde.getString("pageName");
			String imgUrl = mBunde.getString("imgUrl");
			String url = mBunde.getString("url");
			String action = mBunde.getString("action");
			// The url is shortened once, and the result is used both inside the text and as the
			// link.
			String shearUrl = ShareHelper.shortenUrl(url);
			
			OnekeyShare oks = new OnekeyShare();
			//点击分享后没有提示
			oks.setSilent(!showContentEdit);
			if(platformToShare != null) {
				oks.setPlatform(platformToShare);
			}
			oks.setDialogMode();
			//关闭SSO授权
			oks.disableSSOWhenAuthorize();
			oks.setTitle(title);
			// text是启用其他平台文本
			oks.setText("【"+ShareHelper.appName+"】"+title+shearUrl);
			if (ObjTool.isNotNull(imgUrl)) {
				oks.setImageUrl(imgUrl);
			}else{
				oks.setImageUrl("http://app.newsapp.example/statics/images/share.png");
			}
			oks.setUrl(shearUrl);
			// Only this builder uses the callback given to the constructor; without one it falls
			// back to a ShareCallback labelled with the app name.
			if (mCallback!=null) {
				LogUtils.e("set callback");
				oks.setCallback(mCallback);
			}else{
				oks.setCallback(new ShareHelper.ShareCallback(mContext,ShareHelper.appName,pageName,action));
			}
			//启动分享GUI
			oks.show(mContext);
		}
	}
	
	/**
	 * 奖品分享
	 */
	private void GoodsShare(String platformToShare,boolean showContentEdit){
		if (ObjTool.isNotNull(mBunde)) {
			String goodName = mBunde.getString("goodName");
			String pageName = mBunde.getString("pageName");
			String imgUrl = mBunde.getString("imgUrl");
			String goodsId = mBunde.getString("goodsId");
			String action = mBunde.getString("action");

			OnekeyShare oks = new OnekeyShare();
			//点击分享后没有提示
			oks.setSilent(!showContentEdit);
			if(platformToShare != null) {
				oks.setPlatform(platformToShare);
			}
			oks.setDialogMode();
			//关闭SSO授权
			oks.disableSSOWhenAuthorize();
			oks.setTitle(goodName);
			// text是启用其他平台文本
			oks.setText("【"+ShareHelper.appName+"】"+goodName+"http://fun.newsapi.example/share/award/info/"+goodsId);
			if (ObjTool.isNotNull(imgUrl)) {
				oks.setImageUrl(imgUrl);
			}else{
				oks.setImageUrl("http://app.newsapp.example/statics/images/share.png");
			}
			oks.setUrl("http://fun.newsapi.example/share/award/info/"+goodsId);
			oks.setCallback(new ShareHelper.ShareCallback(mContext,goodName,pageName,action));
			//启动分享GUI
			oks.show(mContext);
		} 
	}
}
