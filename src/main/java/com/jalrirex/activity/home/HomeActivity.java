/*
 * Runs the main screen as a tab container whose tabs come from a cached system config, read from
 * the "sys" file under the main column directory and parsed through ApiRequestTask. Each menu
 * entry of the first block maps by menu_id "1" to "5" to one child activity, which gets the entry
 * as the "menu" intent extra. A MainTableMenuView bar, filled from the block whose id is "1",
 * switches tabs by the same id mapping and logs each click. The back key is intercepted so that
 * the screen finishes only on a second press within two seconds.
 */
package com.jalrirex.activity.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TabHost;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.model.Block;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.MainTableMenuView;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends TabActivity {

	/**
	 * Static, so other classes can read it: set true in onCreate and set false here only on the
	 * double-back exit path.
	 */
	public static boolean isInForeground = false;

	public final String tag = HomeActivity.class.getSimpleName();
	private TabHost tabHost;
	private Context context;
	/**
	 * Counts back presses since the last reset; the timer started on the first press sets it back
	 * to 0.
	 */
	private int backPressCount;
	private ProgressDialog progressDialog;
	private SingleResult<SystemInfo> systemInfo;

	/**
	 * Creates one dialog on first use and reuses it afterwards, only swapping the message; it
	 * depends on context, which is assigned in onCreate.
	 */
	public void showProgress(String tip) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage(tip);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Each tag is both the tab spec tag and its indicator text. The menu listener finds tabs by
	 * these tags, and if no tab carries a tag, setCurrentTabByTag leaves the current tab as it is.
	 */
	final public String touTiaoTabTag = "TOU_TIAO_ACTIVITY";
	final public String shiPinTabTag = "SHI_PIN_ACTIVITY";
	final public String wenHuaTabTag = "WEN_HUA_ACTIVITY";
	final public String shengHuoTabTag = "SHENG_HUO_ACTIVITY";
	final public String tuiJianTabTag = "TUI_JIAN_ACTIVITY";

	private MainTableMenuView menuView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home);

		isInForeground = true;

		// context must be set and menuView found before initTabs, which builds intents with
		// context and calls menuView.initView.
		context = this;
		 initMenuView();
		initTabs();
	}

	private void initMenuView() {
		menuView = (MainTableMenuView) findViewById(R.id.table);
	}

	private void initTabs() {
		tabHost = getTabHost();


		// If the cached config is missing or empty, no tabs are added and the menu bar is never
		// filled.
		String jsonStr = FileTool.readFile(Constants.mainColumnDir + "sys");
		if (ObjTool.isNotNull(jsonStr)) {


			systemInfo = (SingleResult<SystemInfo>) ApiRequestTask
					.loadLocalData(ApiConfig.configUrl,
							jsonStr);


			// The menus of block 0 decide which tabs exist and in what order. Entries with any
			// other menu_id add no tab, and a config without data or blocks adds none.
			List<Block.MenusEntity> menuslist = ObjTool.isNotNull(systemInfo.getData()) && ObjTool.isNotNull(systemInfo.getData().getBlocks())
					? systemInfo.getData().getBlocks().get(0).getMenus() : new ArrayList<Block.MenusEntity>();
			// Tabs are added in menu order; for menus with ids "2", "1", the video tab is index 0
			// and the headline tab is index 1.
			for (Block.MenusEntity mMenusEntity : menuslist) {
				Intent mIntent = new Intent();
				mIntent.putExtra("menu", mMenusEntity);
				if (mMenusEntity.getMenu_id().equals("1")) {
					if (ObjTool.isNotNull(systemInfo.getData().getRss())) {
						mIntent.putExtra("rss", systemInfo.getData().getRss());
					}
					mIntent.setClass(context, HeadlineActivity.class);
					tabHost.addTab(tabHost
							.newTabSpec(touTiaoTabTag)
							.setIndicator(touTiaoTabTag)
							.setContent(mIntent));

				} else if (mMenusEntity.getMenu_id().equals("2")) {
					mIntent.setClass(context, VideoLiveActivity.class);

					tabHost.addTab(tabHost
							.newTabSpec(shiPinTabTag)
							.setIndicator(shiPinTabTag)
							.setContent(mIntent));

				} else if (mMenusEntity.getMenu_id().equals("3")) {
					// The culture tab gets the block at index 3 of the config, whatever this menu
					// entry holds.
					mIntent.putExtra("block", (Serializable) systemInfo.getData().getBlocks().get(3));
					mIntent.setClass(context, CultureActivity.class);

					tabHost.addTab(tabHost
							.newTabSpec(wenHuaTabTag)
							.setIndicator(wenHuaTabTag)
							.setContent(mIntent));

				} else if (mMenusEntity.getMenu_id().equals("4")) {
					mIntent.setClass(context, LifeActivity.class);

					tabHost.addTab(tabHost
							.newTabSpec(shengHuoTabTag)
							.setIndicator(shengHuoTabTag)
							.setContent(mIntent));

				} else if (mMenusEntity.getMenu_id().equals("5")) {
					mIntent.setClass(context, RecommendActivity.class);

					tabHost.addTab(tabHost
							.newTabSpec(tuiJianTabTag)
							.setIndicator(tuiJianTabTag)
							.setContent(mIntent));

				}

			}

			// Opens on the headline tab whatever its position, and does nothing if no entry had id
			// "1".
			tabHost.setCurrentTabByTag(touTiaoTabTag);

			// Only the first block with id "1" and non-null menus feeds the bar; the return stops
			// the search there.
			if (ObjTool.isNotNull(systemInfo) && ObjTool.isNotNull(systemInfo.getData()) && ObjTool.isNotNull(systemInfo.getData().getBlocks())) {
				for (int i = 0; i < systemInfo.getData().getBlocks().size(); i++) {

					Block block = systemInfo.getData().getBlocks().get(i);

					if ("1".equals(block.getBlock_id()) && ObjTool.isNotNull(block.getMenus())) {
						menuView.initView(block.getMenus(), menuListener);
						return;
					}

				}
			}


		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	protected void showConfirmDialog(String title, String msg,
			String PositiveBtnText, DialogInterface.OnClickListener l, String NegativeBtnText,
			DialogInterface.OnClickListener noL) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton(PositiveBtnText, l)
				.setNegativeButton(NegativeBtnText, noL).show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// Back must be pressed twice within two seconds to exit
			switch (backPressCount++) {

				// First press: show the hint and schedule a reset of the counter after 2000 ms on
				// the Timer's own thread.
				case 0:
					AppTool.tsMsg(context, "再按一次退出");
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							backPressCount = 0;
						}
					}, 2000);
					break;

				// A second press before that reset clears the foreground flag and finishes.
				case 1:
					isInForeground = false;
					finish();
					break;

			}

			// Every back key-down is consumed here, so the superclass never handles it.
			return true;

		}

		return super.dispatchKeyEvent(event);
	}

	private MainTableMenuView.MainTableMenuViewListener menuListener = new MainTableMenuView.MainTableMenuViewListener() {

		@Override
		public void onItemSelected(Block.MenusEntity menusEntity, int pos) {
			OnClickInfo onClickInfo = new OnClickInfo();

			if (menusEntity.getMenu_id().equals("1")) {
				tabHost.setCurrentTabByTag(touTiaoTabTag);
			} else if (menusEntity.getMenu_id().equals("2")) {
				tabHost.setCurrentTabByTag(shiPinTabTag);
			} else if (menusEntity.getMenu_id().equals("3")) {
				tabHost.setCurrentTabByTag(wenHuaTabTag);
			} else if (menusEntity.getMenu_id().equals("4")) {
				tabHost.setCurrentTabByTag(shengHuoTabTag);
			} else if (menusEntity.getMenu_id().equals("5")) {
				tabHost.setCurrentTabByTag(tuiJianTabTag);
			}

			// The click is logged as "nav_click" with the menu name as label, even when no tab
			// matched the id.
			onClickInfo.setLabel(menusEntity.getName());
			MATool.getInstance().sendActionLog(context, menusEntity.getName(), "nav_click", JSONHelper.toJSON(onClickInfo));

		}
	};
}
