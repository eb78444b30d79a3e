/*
 * Shows a life-services page: grids of menu items from the cached system config, a weather header
 * with today's date, and the user's avatar. A pull-to-refresh, also started once at creation, runs
 * initData. initData rebuilds the grids from blocks with id "10" or "11" and then requests
 * weather. The weather callback ends the refresh and, on success, fills the header and the date.
 * Grid taps open items through Navigator, and the header's avatar and "more" views open the user
 * center or a web page built from the config's bbs address.
 */
package com.jalrirex.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.UserCenterActivity;
import com.jalrirex.adapter.GovGridAdapter;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.util.LunarCalendar;
import com.jalrirex.util.ResultCallback;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.Block;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.WCweatherInfo;
import com.jalrirex.model.WcWeather;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.task.ApiManager;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.NoScrollGridView;
import com.jalrirex.view.refresh.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.ocean.app.BaseApplication;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;


public class LifeActivity extends BaseActivity {
	/**
	 * Cleared at the start of every initData so a refresh replaces the grids instead of adding to
	 * them.
	 */
	private List<Block> cultureBlocks = new ArrayList<Block>();
	private PtrClassicFrameLayout refreshLayout;
	private ImageView rightIcon;
	private TextView dateText;
	private TextView describeText;
	private TextView temperatureRangeText;
	private TextView cityText;
	private TextView temperatureText;
	private LinearLayout serviceContainer;
	private GovGridAdapter gridAdapter;
	private LinearLayout headerLayout;
	private TextView moreText;
	private ImageView avatarImage;
	private Block.MenusEntity menu;
	/**
	 * Opened and then cleared in onActivityResult for request code 1011, so a later result does
	 * not open it again.
	 */
	private Block.MenusEntity pendingMenu;
	/**
	 * Holds the config from the last successful read; onClick reads the bbs address from it.
	 */
	private SingleResult<SystemInfo> systemInfo;

	private Block lastCultureBlock;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shenghuo);
		mContext = this;

		init();

	}

	private void init() {
		mContext = this;



		menu = (Block.MenusEntity) getIntent()
				.getSerializableExtra("menu");
		if (ObjTool.isNotNull(menu)) {
			// pageName is passed to Navigator on every item opened from this page.
			pageName = menu.getName();
		} else {
			pageName = "生活";
		}

		initViews();

		// Starts a refresh whose handler calls initData, so the first load and a user pull take
		// the same path; refreshLayout must already be set by initViews.
		refreshLayout.autoRefresh();
	}

	@Override
	public void initViews() {
		serviceContainer = (LinearLayout) findViewById(R.id.fuwu_container);
		temperatureText = (TextView) findViewById(R.id.weather_tv_temperature);
		cityText = (TextView) findViewById(R.id.weather_tv_cityname);
		temperatureRangeText = (TextView) findViewById(R.id.weather_tv_temper_range);
		describeText = (TextView) findViewById(R.id.weather_tv_describe);
		dateText = (TextView) findViewById(R.id.tv_date);

		moreText = (TextView) findViewById(R.id.getMore);
		avatarImage = (ImageView) findViewById(R.id.rightImage);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
		avatarImage.setOnClickListener(this);
		moreText.setOnClickListener(this);
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				initData();
			}
		});

		refreshLayout.disableWhenHorizontalMove(true);

	}

	@Override
	public void initData() {
		cultureBlocks.clear();

		// When the file is missing, systemInfo keeps whatever an earlier refresh loaded.
		String jsonStr = FileTool.readFile(Constants.mainColumnDir + "sys");
		if (ObjTool.isNotNull(jsonStr)) {
			systemInfo = (SingleResult<SystemInfo>) ApiRequestTask
					.loadLocalData(ApiConfig.configUrl,
							jsonStr);
		}

		if (ObjTool.isNotNull(systemInfo) && ObjTool.isNotNull(systemInfo.getData()) && ObjTool.isNotNull(systemInfo.getData().getBlocks())) {
			for (int i = 0; i < systemInfo.getData().getBlocks().size(); i++) {

				Block block = systemInfo.getData().getBlocks().get(i);

				// Config order is kept: for blocks with ids "1", "10", "3", "11", two grids are
				// built, first "10" and then "11".
				if (ObjTool.isNotNull(block) && ("10".equals(block.getBlock_id()) || "11".equals(block.getBlock_id()))) {
					lastCultureBlock = block;
					cultureBlocks.add(block);
				}

			}
		}



		if (ObjTool.isNotNull(cultureBlocks)) {
			serviceContainer.removeAllViews();

			for (int i = 0; i < cultureBlocks.size(); i++) {
				final View view = inflateItemLayout(R.layout.layout_culture_grid);
				TextView catTitleTxt = (TextView) view
						.findViewById(R.id.cat_title_txt);
				NoScrollGridView dataGrid = (NoScrollGridView) view
						.findViewById(R.id.cat_data_grid);
				catTitleTxt.setText(cultureBlocks.get(i).getName());
				dataGrid.setAdapter(new GovGridAdapter(mContext,
						cultureBlocks.get(i).getMenus()));
				dataGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
						Block.MenusEntity itemMenus = (Block.MenusEntity) arg0.getAdapter().getItem(arg2);

						// Items with no url show a toast, except type id "12", which opens even
						// without a url.
						if (TextUtils.isEmpty(itemMenus.getType_data().getUrl()) && !"12".equals(itemMenus.getType_data().getType_id())) {
							AppTool.tsMsg(mContext, "此功能即将开放");
						} else {
							Navigator.openMenuItem(mContext,
									"garvezo", itemMenus, pageName, null);
						}

					}
				});
				serviceContainer.addView(view);
			}
		}

		// The refresh indicator is ended only by weatherCallback, so every refresh must go through
		// this request.
		requestWeather();

	}

	private View inflateItemLayout(int layoutId) {
		// With a null root, the layout parameters on the inflated layout's root element are not
		// applied.
		return LayoutInflater.from(mContext).inflate(layoutId, null);
	}

	public void showDate() {






		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getDefault());




		LunarCalendar lc = new LunarCalendar(cal);
		LunarCalendar.formatYear(lc.lunarYear);
		LunarCalendar.formatMonth(lc.lunarMonth);

		String week = LunarCalendar.getWeekOfDate(new Date());
		// Strips one leading zero from month and day: October 5 formats as "10月05日", which gives
		// month "10" and day "5", shown as "10/5" plus the weekday.
		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("MM月dd日");
		String curTime1 = formatter.format(cal.getTime());
		String mothstr = curTime1.substring((curTime1.indexOf("0") == 0 ? 1 : 0), curTime1.indexOf("月"));
		String daynum = curTime1.substring(curTime1.indexOf("月") + 1, curTime1.length());
		String daynum1 = daynum.substring((daynum.indexOf("0") == 0 ? 1 : 0), daynum.indexOf("日"));


		dateText.setText(mothstr + "/" + daynum1 + " " + week);

	}

	private ResultCallback<SingleResult<WcWeather>> weatherCallback = new ResultCallback<SingleResult<WcWeather>>() {

		@Override
		public void onError(Call call, Exception e) {
			refreshLayout.refreshComplete();

		}

		@Override
		public void onResponse(SingleResult<WcWeather> response) {
			refreshLayout.refreshComplete();

			// Data is shown only when the outer code is 0 and the inner status is 1000; otherwise
			// the header and the date keep their old text, since showDate is called only from
			// showWeather.
			if (ObjTool.isNotNull(response) && response.getCode() == 0 && ObjTool.isNotNull(response.getData()) && response.getData().getStatus() == 1000) {
				showWeather(response.getData().getData());
			}

		}
	};

	public void requestWeather() {
		ApiManager.getInstance().fetchWeather(weatherCallback);
	}

	private void showWeather(WCweatherInfo content) {
		if (ObjTool.isNotNull(content)) {
			temperatureText.setText(content.getWendu());

			cityText.setText(content.getCity());

			// Only the first forecast entry feeds the range and the description.
			WCweatherInfo.WeatherContent wc = content.getForecast().get(0);

			if (ObjTool.isNotNull(wc)) {
				// Drops the first three characters and everything from ℃ on, so "abc25℃" gives
				// "25"; the text then reads low/high℃.
				String highnum = wc.getHigh().substring(3, wc.getHigh().indexOf("℃"));
				String lownum = wc.getLow().substring(3, wc.getLow().indexOf("℃"));
				temperatureRangeText.setText(lownum + "/" + highnum + "℃");
				describeText.setText(wc.getType());
			}

		}
		showDate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1011
				&& resultCode == RESULT_OK && pendingMenu != null) {
			Navigator.openMenuItem(mContext,
					"garvezo", pendingMenu, pageName, null);
			pendingMenu = null;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.rightImage:
				TranTool.toAct(mContext, UserCenterActivity.class);
				break;
			case R.id.getMore:
				String url;
				// Picks the separator from whether the bbs address already has a query, then adds
				// the URL-encoded auth code and user agent when logged in. "&from=android" is
				// always added last, so a logged-out user with no query gets "?&from=android".
				if (systemInfo.getData().getServer().getBbs().trim().contains("?")) {
					url = systemInfo.getData().getServer().getBbs() + "&";
				} else {
					url = systemInfo.getData().getServer().getBbs() + "?";
				}

				if (ObjTool.isNotNull(UserManager.getAuthCode())) {
					try {
						url =
								url + "authcode=" + URLEncoder.encode(UserManager.getAuthCode(), "UTF-8") + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				url = url + "&from=android";


				Navigator.openWebPageNoShare(mContext,
						url, "旺苍圈", null);
				break;

			default:
				break;
		}

	}






	@Override
	protected void onResume() {
		super.onResume();
		// The avatar is refreshed on every resume, so a login or logout done elsewhere shows when
		// the user returns.
		if (UserManager.isLogin()) {
			CustomApplication.instance.getImageLoader().displayImage(UserManager
					.getUser().getAvatar(), avatarImage, CustomApplication.userIconImageOptions, CustomApplication.appState);
		} else {
			avatarImage.setImageResource(R.drawable.icon_rightimg_user);
		}
	}
}
