/*
 * The entry page for 摇橙乐: a notice line, the chosen TV channel, and buttons that open shaking,
 * prizes, rankings, 橙掌柜 and a web game. loadView sets the game link, which shows the game button
 * only when the link is not blank. It also sets the channel and requests the notices. The channel
 * can be changed later from a popup that is created on the first use and reused afterwards. The
 * channel chosen most recently travels to the shake screen in the bundle.
 */
package com.jalrirex.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.activity.NXCZGActivity;
import com.jalrirex.activity.NXPHBActivity;
import com.jalrirex.activity.game.ShakeActivity;
import com.jalrirex.activity.home.GameActivity;
import com.jalrirex.activity.user.UserAwardActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.model.Notice;
import com.jalrirex.model.TvInfo;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.popupwindow.PopupWindowTvFm;
import com.ocean.net.NetCallBack;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.R;

import java.util.List;

/**
 * 摇橙乐入口页: 公告, 当前频道(可选择), 开始摇一摇, 我的奖品/排行榜/橙掌柜/游戏
 */
public class ShakeView extends BaseFrameLayout implements View.OnClickListener {

	private TextView noticeText, tvNameText, gameText;
	private TvInfo tvInfo;
	/**
	 * When blank, the game button is hidden.
	 */
	private String gameUrl;
	private PopupWindowTvFm channelPopup;

	public ShakeView(Context context) {
		super(context);
		init(context);
	}

	public ShakeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ShakeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		pageName = "摇橙乐";
		View view = LayoutInflater.from(context).inflate(R.layout.view_shake, this, true);
		noticeText = (TextView) view.findViewById(R.id.notice);
		// Selecting the notice view lets it scroll if its layout gives it marquee ellipsizing.
		noticeText.setSelected(true);
		tvNameText = (TextView) view.findViewById(R.id.tv_name_title);
		gameText = (TextView) view.findViewById(R.id.game);
		view.findViewById(R.id.textView_check_tv).setOnClickListener(this);
		view.findViewById(R.id.shake_start).setOnClickListener(this);
		view.findViewById(R.id.wdjp).setOnClickListener(this);
		view.findViewById(R.id.phb).setOnClickListener(this);
		view.findViewById(R.id.jplm).setOnClickListener(this);
		gameText.setOnClickListener(this);
	}

	/**
	 * @param tvInfo 当前频道, 可为空
	 * @param gameUrl 游戏页面地址
	 */
	public void loadView(TvInfo tvInfo, String gameUrl) {
		this.gameUrl = gameUrl;
		gameText.setVisibility(ObjTool.isNotNull(gameUrl) ? VISIBLE : GONE);
		setTvInfo(tvInfo);
		requestNotice();
	}

	private void setTvInfo(TvInfo tvInfo) {
		this.tvInfo = tvInfo;
		// Shows the channel's short name directly followed by its full name, or a prompt when no
		// channel is set.
		tvNameText.setText(tvInfo == null ? "请选择频道" : tvInfo.getFc_short() + tvInfo.getFc_name());
	}

	/** 请求公告 */
	public void requestNotice() {
		new ApiRequestTask(new NetCallBack() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object... obj) {
				if (ObjTool.isNotNull(obj) && obj[0] instanceof ListResult) {
					List<Notice> notices = ((ListResult<Notice>) obj[0]).getData();
					StringBuilder sb = new StringBuilder();
					// Each title is followed by a semicolon and full-width spaces, so all notices
					// run together on one line; a null list produces empty text.
					for (int i = 0; notices != null && i < notices.size(); i++) {
						sb.append(notices.get(i).fra_title).append(";　　");
					}
					// The text changes only when the result is a ListResult; a failed request
					// leaves the old text.
					noticeText.setText(sb.toString());
				}
			}

			@Override
			public void onError(Object... obj) {
			}
		}).execute(ApiConfig.announcementUrl);
	}

	private boolean isForeground() {
		// Any context that is not a GameActivity counts as being in front. For a GameActivity, its
		// own flag decides.
		return !(mContext instanceof GameActivity) || ((GameActivity) mContext).isForeground;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_check_tv:
			// The popup needs an Activity and opens only while the page is in front.
			if (mContext instanceof Activity && isForeground()) {
				if (channelPopup == null) {
					channelPopup = new PopupWindowTvFm((Activity) mContext, new com.jalrirex.view.XChannelChooseViewNew.OnChannelPaneClickListener() {
						@Override
						public void onChannelClick(TvInfo info) {
							setTvInfo(info);
							// Closes the popup after each choice; the popup is kept for the next
							// opening.
							channelPopup.dismiss();
						}
					});
				}
				channelPopup.showAsDropDown(v);
			}
			break;
		case R.id.shake_start:
			Bundle bundle = new Bundle();
			// With no channel chosen, the bundle carries only the title.
			if (tvInfo != null) {
				bundle.putSerializable("tvInfo", tvInfo);
			}
			bundle.putString("title", pageName);
			TranTool.toAct(mContext, ShakeActivity.class, bundle);
			break;
		case R.id.wdjp:
			TranTool.toAct(mContext, UserAwardActivity.class);
			break;
		case R.id.phb:
			TranTool.toAct(mContext, NXPHBActivity.class);
			break;
		case R.id.jplm:
			TranTool.toAct(mContext, NXCZGActivity.class);
			break;
		case R.id.game:
			Navigator.openWebPageNoShare(mContext, gameUrl, "游戏", null);
			break;
		}
	}
}
