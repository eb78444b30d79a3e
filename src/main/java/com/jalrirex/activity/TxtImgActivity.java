/*
 * Shows one text-and-image article. On creation it reads the category id, content id and source
 * from the launching intent and requests the content from the show endpoint. On success it fills
 * the title, the time line and a WebView that holds the article HTML inside a page whose images
 * scale to the screen width. The loaded content object is shared state: clicks are ignored until
 * it arrives. After that, the buttons open the comment list, open a comment popup or toggle the
 * favourite. The favourite label is derived from the content's favourite record id, which the add
 * and remove requests update in place before the label is redrawn.
 */
package com.jalrirex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.FavAddResult;
import com.jalrirex.model.request.ConReq;
import com.jalrirex.model.request.FavAddReq;
import com.jalrirex.model.request.FavDelReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.view.popupwindow.PopupWindowComment;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.garvezo.app.R;

/**
 * 图文新闻详情: 标题, 时间, 正文(WebView), 评论, 收藏
 */
public class TxtImgActivity extends BaseActivity {

	/**
	 * Set from intent extras in initData and reused by the comment list, the comment popup and the
	 * add-favourite request.
	 */
	private String catId, conId, source;
	/**
	 * Stays null until the content request succeeds, so every click handler can rely on it once
	 * onClick passes its null check.
	 */
	private ContentStruct content;
	private TextView titleTv, timeTv, favTv;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_txt_img);
		mContext = this;
		// initHeader must run before initData, which writes the header title and hides its right
		// button. initViews must also run before initData, because the content callback fills
		// these views.
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		titleTv = (TextView) findViewById(R.id.titTv);
		timeTv = (TextView) findViewById(R.id.timeTv);
		favTv = (TextView) findViewById(R.id.fav_tv);
		webView = (WebView) findViewById(R.id.wv);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		findViewById(R.id.comment_tv).setOnClickListener(this);
		findViewById(R.id.comment_write_tv).setOnClickListener(this);
		favTv.setOnClickListener(this);
	}

	@Override
	public void initData() {
		catId = getIntent().getStringExtra("catID");
		conId = getIntent().getStringExtra("conID");
		source = getIntent().getStringExtra("source");
		// pageName is later handed to the comment popup, so a page name from the caller overrides
		// the fixed fallback.
		if (ObjTool.isNotNull(getIntent().getStringExtra("pageName"))) {
			pageName = getIntent().getStringExtra("pageName");
		} else {
			pageName = "图文新闻页";
		}
		header.headTitleTv.setText("详情");
		header.headRightTv.setVisibility(View.GONE);
		// The loading indicator is dismissed in both branches of contentCallback. The long string
		// tells the server which content fields to return.
		showLoading();
		new ApiRequestTask(contentCallback).execute(ApiConfig.showUrl, new ConReq(catId, conId,
				"isTopic,id,catid,switch_type,switch_value,title,description,updatetime,inputtime,content,thumb,full_path,copyfrom",
				UserManager.getUserId(), source));
	}

	/**
	 * Because this is a field initializer, it is assigned during construction, so it is already
	 * non-null when initData passes it to the request task.
	 */
	NetCallBack contentCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			// If the result is empty or not a ContentStruct, nothing is drawn and content stays
			// null, so all buttons stay inactive.
			if (ObjTool.isNotNull(obj) && obj[0] instanceof ContentStruct) {
				content = (ContentStruct) obj[0];
				titleTv.setText(content.getTitle());
				// nz keeps string concatenation from printing "null": with no update time and a
				// copyfrom of "X", the line reads "  X".
				timeTv.setText(nz(content.getUpdateTime()) + "  " + nz(content.getCopyfrom()));
				// A null base URL gives relative links in the article nothing to resolve against,
				// so only absolute image and link URLs load. The viewport meta and the img rule
				// fit images to the screen width and keep their aspect ratio.
				webView.loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />"
						+ "<style>img{width:100%;height:auto;}</style></head><body>" + nz(content.getContent())
						+ "</body></html>", "text/html", "utf-8", null);
				showFav();
			}
		}

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			// The toast shows the first callback value as a string. For a ContentStruct, that
			// string is the server's message.
			AppTool.tsMsg(mContext, obj[0] + "");
		}
	};

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private void showFav() {
		// A null or zero record id counts as not favourited. Any positive id counts as favourited.
		favTv.setText(content.getIfinfavorite() != null && content.getIfinfavorite() > 0 ? "已收藏" : "收藏");
	}

	@Override
	public void onClick(View v) {
		// Any button tapped before the article has loaded does nothing.
		if (content == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.comment_tv:
			Navigator.openCommentList(mContext, catId, conId, content.getTitle(), false, source);
			break;
		case R.id.comment_write_tv:
			PopupWindowComment popup = new PopupWindowComment((Activity) mContext, source, catId, conId, content.getTitle(),
					pageName, null, null);
			popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			// The popup sits at the bottom centre of the window. The WebView serves only as the
			// anchor view that supplies the window.
			popup.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.fav_tv:
			// When the user is not logged in, the check redirects and the tap ends here without a
			// request.
			if (!Navigator.checkLoginOrRedirect(mContext)) {
				return;
			}
			// The stored record id selects removal and is the id the delete request sends.
			if (content.getIfinfavorite() != null && content.getIfinfavorite() > 0) {
				new ApiRequestTask(new NetCallBack() {
					@Override
					public void onSuccess(Object... obj) {
						// Resetting the id to 0 flips the label and makes the next tap take the
						// add branch.
						content.setIfinfavorite(0L);
						showFav();
					}

					@Override
					public void onError(Object... obj) {
						AppTool.tsMsg(mContext, "取消收藏失败");
					}
				}).execute(ApiConfig.favoriteAltUrl, new FavDelReq(UserManager.getAuth(), content.getIfinfavorite()));
			} else {
				new ApiRequestTask(new NetCallBack() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object... obj) {
						FavAddResult r = ((SingleResult<FavAddResult>) obj[0]).getData();
						// With no data in the reply, 1 is stored, which is enough to show the item
						// as favourited. Otherwise the server's id string is parsed, so a later
						// removal can send the real record id.
						content.setIfinfavorite(r == null ? 1L : StringTool.strIntoLong(r.getIfinfavorite()));
						showFav();
					}

					@Override
					public void onError(Object... obj) {
						AppTool.tsMsg(mContext, "收藏失败");
					}
				}).execute(ApiConfig.addFavoriteUrl, new FavAddReq(catId, conId, UserManager.getAuth()));
			}
			break;
		}
	}
}
