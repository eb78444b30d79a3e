/*
 * Shows a picture set as a swipeable gallery with a caption, a page counter and buttons to
 * favourite, share, download the current picture, comment and open the comment list. initData
 * reads the content id, category id and source from the intent, binds one listener to all buttons
 * and calls loadContent. contentCallback stores the returned ContentStruct, which the other
 * buttons read, and setupGallery fills imageUrls and the pager. Page changes flow from the adapter
 * into showPage, which keeps currentPage, the 1-based number the download button uses. Favourite
 * state lives in content's ifinfavorite value, switched by the add and delete callbacks.
 */
package com.jalrirex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.api.WeakHandler;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.FavAddResult;
import com.jalrirex.model.PicStruct;
import com.jalrirex.model.request.ConReq;
import com.jalrirex.model.request.FavAddReq;
import com.jalrirex.model.request.FavDelReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.share.ShareHelper;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.popupwindow.PopupWindowComment;
import com.ocean.net.ITask;
import com.ocean.net.ITaskListener;
import com.ocean.net.NetCallBack;
import com.ocean.net.Task;
import com.ocean.security.MD5Tool;
import com.ocean.util.AppTool;
import com.ocean.util.FileManager;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import com.ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片内容页Activity
 */
public class PicsWatchGalleryActivity extends BaseActivity {

	private String conId, catId, source;
	/**
	 * 1-based number of the picture on screen; showPage sets it to position + 1, so picture 3 is
	 * index 2 in imageUrls.
	 */
	private int currentPage = 1;

	// 显示关键类
	private GalleryViewPager viewPager;
	private UrlPagerAdapter galleryAdapter;
	private TextView descView, titleView, pageNumView, pageCountView,commentTextView;
	private ImageView likeImage, shareImage, downloadImage;
	// 展示图片列表
	private List<String> imageUrls = new ArrayList<String>();
	// 实体类
	private ContentStruct content;
	private PopupWindowComment commentPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pics_watch_gallery);
		init();
	}

	void init() {
		mContext = this;
		pageName = getResources().getString(R.string.PicsWatchGalleryActivity);

		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		viewPager = (GalleryViewPager) findViewById(R.id.viewPager);
		descView = (TextView) findViewById(R.id.descTv);
		descView.setMovementMethod(ScrollingMovementMethod.getInstance());
		titleView = (TextView) findViewById(R.id.titTv);
		pageNumView = (TextView) findViewById(R.id.pageNumTv);
		pageCountView = (TextView) findViewById(R.id.pageNumCount);
		
		commentTextView = (TextView) findViewById(R.id.v_b_clicktext);
		//初始化点赞，分享，图片下载按钮
		likeImage = (ImageView) findViewById(R.id.img_like);
		shareImage = (ImageView) findViewById(R.id.img_share);
		downloadImage = (ImageView) findViewById(R.id.img_download);
	}

	@Override
	public void initData() {
				
		// Missing extras stay null and are passed into ConReq as they are.
		conId = getIntent().getStringExtra("conID");
		catId = getIntent().getStringExtra("catID");
		source = getIntent().getStringExtra("source");
		
		// 绑定事件
		titleView.setOnClickListener(clickListener);
		likeImage.setOnClickListener(clickListener);
		commentTextView.setOnClickListener(clickListener);
		shareImage.setOnClickListener(clickListener);
		downloadImage.setOnClickListener(clickListener);
		// The listener checks R.id.headLeft before it checks whether content has loaded, so back
		// works at any time.
		header.headLeftTv.setOnClickListener(clickListener);
		header.headRightTv.setOnClickListener(clickListener);
		
		loadContent();
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * 按钮点击处理的类，数据未加载时只响应返回
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.headLeft) {
				goBack();
				return;
			}
			// Until contentCallback has stored content, every button except back does nothing,
			// since the favourite, share and comment cases read it.
			if (!ObjTool.isNotNull(content)) {
				return;
			}
			switch (v.getId()) {
			// 顶部收藏
			case R.id.img_like:
				// A positive ifinfavorite means the item is already a favourite; that value is
				// what cancelFavorite sends to delete it.
				if (content.getIfinfavorite() > 0) {
					cancelFavorite();
				} else {
					addFavorite();
				}
				break;
			// 顶分享
			case R.id.img_share:
				if(content.isWeekPrize()){
					//每周书籍奖的 share
					ShareHelper.shareWeekPrize(mContext, content.getTitle(),pageName);
				}else {
					//普通图册的 share 
					ShareHelper.shareContent(mContext,
							content.getUrl(),
							content.getThumb(),
							content.getTitle(),
							pageName,"content_view_share");
				}
				break;
			// 下载按钮
			case R.id.img_download:
				// Guards the currentPage - 1 index: with 5 urls and currentPage 5 it downloads
				// index 4, and if content had no pictures the list is empty, so 0 >= 1 fails and
				// nothing is downloaded.
				if (imageUrls.size() >= currentPage) {
					downloadImage(imageUrls.get(currentPage - 1));
				}
				break;
			// isTopic is compared to the string "1"; any other value, including null, opens the
			// list as a non-topic.
			case R.id.headRight:
				//评论中最新列表跳转
				Navigator.openCommentList(mContext, 
						content.getCatid(), 
						content.getId(), 
						content.getTitle(), 
						("1".equals(content.getIsTopic()))? true:false, 
						source);
				break;
				
			// 展开评论
			case R.id.v_b_clicktext:
				showComment();
				break;
			case R.id.titTv:
				// 图片描述显示切换
				if (descView.getVisibility() == View.VISIBLE) {
					descView.setVisibility(View.GONE);
				} else {
					descView.setVisibility(View.VISIBLE);
				}
				break;

			}
		}

	};

	/**
	 * 设置gallery
	 */
	void setupGallery() {
		if (ObjTool.isNotNull(content) 
				&& ObjTool.isNotNull(content.getPictureurls())) {
			// Urls are appended to imageUrls, which the download button indexes by currentPage.
			for (PicStruct pic : content.getPictureurls()) {
				imageUrls.add(pic.url);
			}
			if (galleryAdapter == null) {
				galleryAdapter = new UrlPagerAdapter(mContext, imageUrls);
			}
			titleView.setText(content.getTitle());

			// Keeps up to 3 pages on each side of the current one alive, so nearby pictures are
			// not re-created when swiping back.
			viewPager.setOffscreenPageLimit(3);
			viewPager.setAdapter(galleryAdapter);

			galleryAdapter
					.setOnItemChangeListener(new UrlPagerAdapter.OnItemChangeListener() {
						@Override
						public void onItemChange(int currentPosition) {
							showPage(currentPosition);
						}
					});
			// Fills the caption and counter for the first picture right away, since nothing else
			// sets them before a page change is reported.
			showPage(0);
		}

	}

	/**
	 * 设置文章数据
	 * 
	 * @param pageNum
	 */
	void showPage(int pageNum) {
		// pageNum is the 0-based pager position and indexes pictureurls directly; position 0 of 5
		// pictures shows "1" and " | 5".
		showDescription(content.getPictureurls().get(pageNum).alt);
		currentPage = pageNum + 1;
		pageNumView.setText("" + currentPage);
		pageCountView.setText(" | " + content.getPictureurls().size());
	}

	/**
	 * 设置图片文字
	 * 
	 * @param description
	 */
	void showDescription(String description) {
		descView.setText(description);
	}

	/**
	 * 取消收藏
	 */
	private void cancelFavorite() {
		showLoading();
		// The delete request carries the user id and the stored ifinfavorite value, not the
		// content id.
		new ApiRequestTask(favDelCallback)
				.execute(ApiConfig.favoriteAltUrl, new FavDelReq(UserManager
						.getUserId(), content.getIfinfavorite()));
	}

	/**
	 * 取消收藏处理的回调
	 */
	NetCallBack favDelCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, "取消收藏成功");
			// Resetting to 0 makes the next like tap call addFavorite.
			content.setIfinfavorite(0L);
			likeImage.setImageResource(R.drawable.shoucang);
		}

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, "" + obj[0]);
		}
	};

	/**
	 * Carries download outcomes from the task listener: message 1 shows the save folder, 2 shows a
	 * failure; other codes are ignored.
	 */
	private WeakHandler saveHandler = new WeakHandler(this) {

		@Override
		protected void onMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AppTool.tlMsg(mContext, "成功保存到"+Constants.imageDirSuffix);
				break;
			case 2:
				AppTool.tlMsg(mContext, "下载失败");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 下载图片.
	 * 
	 * @param downloadPath
	 *            图片URL地址.
	 */
	private void downloadImage(String downloadPath) {
		AppTool.tlMsg(mContext, "开始下载");
		// The target name is imageDirSuffix plus the MD5 of the url plus the url's image suffix,
		// so downloading the same url again gives the same file name.
		Task task = FileManager.instance().downLoadFileToUrl(mContext,
				downloadPath, 
				Constants.imageDirSuffix + MD5Tool.md5(downloadPath)
						+ StringTool.getImageSuffix(downloadPath));

		// When FileManager returns no task, nothing is downloaded and no result message follows
		// the "开始下载" toast already shown.
		if (task != null) {
			task.addListener(new ITaskListener<ITask>() {
				@Override
				public void onStarted(ITask task, Object arg) {}

				@Override
				public void onCanceled(ITask task, Object arg) {}

				@Override
				public void onFail(ITask task, Object[] arg) {
					saveHandler.sendEmptyMessage(2);
				}

				@Override
				public void onSuccess(ITask task, Object[] arg) {
					saveHandler.sendEmptyMessage(1);
				}
			});
			// Posted to the application's agent handler to run; its outcome arrives through the
			// listener above as message 1 or 2.
			CustomApplication.getAgentHandler().post(task);
		}
	}

	/**
	 * 添加收藏处理
	 */
	private void addFavorite() {
		// Without login nothing is sent and the login page opens; the like tap must be repeated
		// after signing in.
		if (UserManager.isLogin()) {
			showLoading();
			new ApiRequestTask(favAddCallback).execute(ApiConfig.addFavoriteUrl,
					new FavAddReq(content.getCatid(), content.getId(),
							UserManager.getUserId()));
			//收藏统计
			clickInfo.setLabel("收藏");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",JSONHelper.toJSON(clickInfo));
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 收藏处理的回调
	 */
	NetCallBack favAddCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, "收藏成功");
			FavAddResult favResult= ((SingleResult<FavAddResult>) obj[0])
						.getData();
			// The server returns the favourite value as a string; storing it as a long makes it
			// the value a later cancel sends.
			content.setIfinfavorite(StringTool.strIntoLong(favResult.getIfinfavorite()));
			likeImage.setImageResource(R.drawable.shoucang_ysc);
		}

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, "" + obj[0]);
		}
	};

	/**
	 * 展开评论
	 */
	private void showComment() {
		if (ObjTool.isNotNull(content)) {
			// A new popup is built on every open, tied to this content's category, id and title.
			commentPopup = new PopupWindowComment((Activity) mContext,
					"garvezo", content.getCatid(), content.getId(),
					content.getTitle(), pageName, null, new PopupWindowComment.CommentListener() {
						@Override
						public void sentComment(String commentId, String connect) {
						}
					});
			commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// Anchored to the headVpRl view and shown at the bottom centre, with the window
			// resizing for the keyboard.
			commentPopup.showAtLocation(
					(View) findViewById(R.id.headVpRl),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			LogUtils.e("showCommentPopWin():没有数据");
		}
	}

	/**
	 * 加载图册数据
	 */
	void loadContent() {
		showLoading();
		// The third argument names, comma-separated, the content fields the request asks for.
		new ApiRequestTask(contentCallback)
				.execute(
						ApiConfig.showUrl,
						new ConReq(
								catId,
								conId,
								"series_type,series_list,seriestotal,voteid,zheng_per,fan_per,isTopic,id,"
										+ "switch_type,switch_value,title,description,updatetime,inputtime,content,thumb,keywords_str,android_url,url,"
										+ "full_path,is_weekaward,copyfrom,audiourl",
								UserManager.getUserId(), 
								source));
	}

	/**
	 * 详情处理的回调
	 */
	NetCallBack contentCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			if (ObjTool.isNotNull(obj)) {
				// Stored in the field that gates the button listener, so the other buttons start
				// working from here on.
				content = (ContentStruct) obj[0];
				if (content.getIfinfavorite() > 0) {
					// 得到收藏显示红色
					likeImage.setImageResource(R.drawable.shoucang_ysc);
				}
				setupGallery();
			}
		}

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			// The first error argument is shown as text, and content stays null, so only back
			// keeps working.
			AppTool.tsMsg(mContext, "" + obj[0]);
		}
	};

}
