/*
 * Shows a takeout store's detail page. readExtras copies launch extras into fields, initViews
 * binds the views and routes taps to onClick, and initData fills the text views and slide header
 * before it asks for comments. Comments flow from loadComments through commentsCallBack into
 * showComments, which either sets an adapter or adds an empty-state view. Submitting posts the
 * input text and reloads the comments on success, and the phone row opens an action sheet that
 * dials the stored number. readExtras must run before initData, because initData and loadComments
 * read the fields it sets.
 */
package com.jalrirex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.adapter.TakeOutCommentAdapter;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.ShopDetailStruct;
import com.jalrirex.model.TakeOutCommentStruct;
import com.jalrirex.model.request.CommentListReq;
import com.jalrirex.model.request.CommentSubStruct;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.dialog.ActionSheetDialog;
import com.jalrirex.view.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.jalrirex.view.dialog.ActionSheetDialog.SheetItemColor;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.garvezo.app.R;

import java.util.List;

/**
 * 外卖店铺详情
 */

public class DiningDeatailActivity extends BaseDeatilActivity {

	/**
	 * Keys that readExtras uses to read the launch extras; callers must put their values under
	 * these names.
	 */
	public final static String INTRO_KEY = "INTRO_KEY";
	public final static String SLIDE_KEY = "SLIDE_KEY";
	public final static String AREA_KEY = "AREA_KEY";
	public final static String ADDR_KEY = "ADDR_KEY";
	public final static String MOBILE_KEY = "MOBILE_KEY";

	private TextView areaView, addrView, introView, moreView;
	private RelativeLayout phoneLayout;

	private EditText commentInput;

	private List<ShopDetailStruct.SlideEntity> slides;
	private String area;
	private String address;
	private String intro;
	private String storeId;
	private String mobile;

	private TakeOutCommentAdapter commentAdapter;
	private List<TakeOutCommentStruct.Comment> comments;
	private InputMethodManager inputManager;

	/**
	 * Shared with showComments and set to false only once, so the first-time visibility setup
	 * happens once per activity instance.
	 */
	private boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHeader();
		// Runs before initViews and initData, because initData shows area, address, intro and
		// slides, and the comment request sends storeId.
		readExtras();
		initViews();
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		areaView.setText(area);
		addrView.setText(address);
		introView.setText(intro);
		headerView.initData(slides);
		loadComments();
	}

	private void loadComments() {
		// Each call sends the same fixed arguments, so the reload after a submission repeats this
		// exact request and replaces the shown list instead of adding to it.
		new ApiRequestTask(commentsCallBack).execute(
				ApiConfig.storeCommentListUrl, new CommentListReq(UserManager.getUserId(), "1", storeId,
						PhoneUtil.getDeviceId(mContext), 1, 15));
	}

	NetCallBack commentsCallBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... objs) {
			loadingView.setVisibility(View.GONE);
			@SuppressWarnings("unchecked")
			SingleResult<TakeOutCommentStruct> res = (SingleResult<TakeOutCommentStruct>) objs[0];
			// Expects objs[0] to be a SingleResult whose data is present; if the list fails
			// ObjTool.isNotNull, showComments adds the empty-state view instead.
			comments = res.getData().getLists();
			showComments(comments);
		}

		@Override
		public void onError(Object... objs) {
			loadingView.setVisibility(View.GONE);
			// On failure only the loading view is hidden and a message is shown; any list already
			// on screen stays.
			AppTool.tsMsg(mContext, "评价加载失败");
		}
	};

	/**
	 * The adapter is built from the first non-empty result; later results get a new adapter over
	 * their list. The "more" link appears only if the first result has three or more comments.
	 */
	private void showComments(List<TakeOutCommentStruct.Comment> comments) {
		if (ObjTool.isNotNull(comments)) {
			if (firstLoad) {
				firstLoad = false;

				if (comments.size() >= 3) {
					moreView.setVisibility(View.VISIBLE);
				}
				listView.setVisibility(View.VISIBLE);
				commentAdapter = new TakeOutCommentAdapter(comments);
				listView.setAdapter(commentAdapter);

			} else {
				commentAdapter = new TakeOutCommentAdapter(comments);
				listView.setAdapter(commentAdapter);
			}

		} else {
			showEmptyComments();

		}
	}

	/**
	 * Builds the empty-state placeholder in code: an icon above centered gray text, with sizes
	 * taken from dimension resources, added to the rl_comment container.
	 */
	private void showEmptyComments() {
		TextView tvTmpty = new TextView(mContext);
		Drawable drawable = getResources().getDrawable(
				R.drawable.restaurant_icon_wupl_normal);
		tvTmpty.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,
				null);
		tvTmpty.setCompoundDrawablePadding(getResources()
				.getDimensionPixelOffset(R.dimen.dp10));
		tvTmpty.setGravity(Gravity.CENTER);
		// COMPLEX_UNIT_PX is used because getDimensionPixelSize has already turned the dp value
		// into pixels, and the default sp unit would scale it a second time.
		tvTmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.dp14));
		tvTmpty.setTextColor(getResources().getColor(R.color.dimgray));
		tvTmpty.setText("暂时还没有评价~");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Top margin plus CENTER_IN_PARENT places the placeholder in the middle of the comment
		// area, pushed down by the dp46 dimension.
		params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp46);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout llComment = (RelativeLayout) findViewById(R.id.rl_comment);
		llComment.addView(tvTmpty, params);
	}

	@Override
	public void initViews() {
		super.initViews();
		areaView = (TextView) findViewById(R.id.tv_area);
		addrView = (TextView) findViewById(R.id.tv_addr);
		phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
		introView = (TextView) findViewById(R.id.tv_intro);
		moreView = (TextView) findViewById(R.id.tv_more);
		commentInput = (EditText) findViewById(R.id.edittext);
		TextView tvSubMit = (TextView) findViewById(R.id.tv_submit);
		RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rootview);

		phoneLayout.setOnClickListener(this);
		moreView.setOnClickListener(this);
		tvSubMit.setOnClickListener(this);
		// A tap on the page background goes to the rootview case in onClick, which only hides the
		// keyboard.
		rootView.setOnClickListener(this);
		inputManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			showProgress("正在提交");
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// read the comment text before the input is cleared
			submitComment();
			// Clearing here does not lose the text: submitComment has already copied it into
			// content, and its onError writes it back.
			commentInput.setText("");
			break;

		case R.id.rootview:
			LogUtils.e("--点击--");
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;

		case R.id.rl_phone:
			// With no mobile number from the extras, tapping the phone row does nothing.
			if (ObjTool.isNotNull(mobile)) {
				showCallSheet();
			}
			break;

		default:
			break;
		}
	}

	private void submitComment() {
		// Captured once so the same text is both sent and put back if the request fails.
		final String content = commentInput.getText().toString();
		new ApiRequestTask(new NetCallBack() {

			@Override
			public void onSuccess(Object... objs) {
				dismissProgress();
				@SuppressWarnings("unchecked")
				ListResult<String> result = (ListResult<String>) objs[0];
				// Code 0 means the comment was accepted and the list is fetched again; any other
				// code shows the server's message, and the input stays cleared.
				if (result.getCode() == 0) {
					loadComments();
				} else {
					AppTool.tsMsg(mContext, result.getMessage());
				}
			}

			@Override
			public void onError(Object... objs) {
				dismissProgress();
				commentInput.setText(content);
				AppTool.tsMsg(mContext, "提交失败");
			}
		}).execute(
				ApiConfig.storeCommentUrl,
				new CommentSubStruct(UserManager.getUserId(), "1", storeId, PhoneUtil
						.getDeviceId(mContext), content));
	}

	private void showCallSheet() {
		new ActionSheetDialog(mContext).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem(mobile, SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								TelephonyManager tm = (TelephonyManager) mContext
										.getSystemService(Context.TELEPHONY_SERVICE);
								// With no SIM card the user only gets a message; otherwise
								// ACTION_CALL places the call straight away instead of opening the
								// dialer.
								if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
									AppTool.tsMsg(mContext, "请先插入sim卡");
								} else {
									Intent intent = new Intent(
											Intent.ACTION_CALL, Uri
													.parse("tel:" + mobile));
									mContext.startActivity(intent);
								}

							}

						}).show();
	}

	/**
	 * Only copies launch extras into fields. With no extras, every field stays null.
	 */
	@SuppressWarnings("unchecked")
	public void readExtras() {
		Bundle extras = getIntent().getExtras();
		if (ObjTool.isNotNull(extras)) {
			slides = (List<ShopDetailStruct.SlideEntity>) extras.getSerializable(SLIDE_KEY);
			area = extras.getString(AREA_KEY);
			address = extras.getString(ADDR_KEY);
			intro = extras.getString(INTRO_KEY);
			// Unlike the other fields, the store id is read under the literal key "STORE_ID", not
			// a constant from this class.
			storeId = extras.getString("STORE_ID");
			mobile = extras.getString(MOBILE_KEY);
		}

	}

	@Override
	protected void initHeader() {
		super.initHeader();
		header.headTitleTv.setText("餐厅详情");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Gives focus to rl_bot on every resume, so the comment EditText does not hold focus when
		// the page comes back.
		findViewById(R.id.rl_bot).requestFocus();
	}

}
