/*
 * Builds a single-page game screen from a system configuration cached on disk. onCreate reads and
 * parses that file and picks the game menu from it, then initViews and initData run in that order.
 * The one page is a shake view fed with the intent's "tvinfo" extra and the menu's game URL. The
 * right tab opens that URL as a web page, and the left image opens a popup with two entries,
 * merchant signup and rules. Clicks are logged through the shared clickInfo under pageName, and
 * isForeground tracks whether the activity is between onResume and onPause.
 */
package com.jalrirex.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.adapter.ViewPagerAdapter;
import com.jalrirex.activity.TxtImgNewActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.UserCenterActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.Block;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.TvInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.ShakeView;
import com.jalrirex.view.popupwindow.PopupWindowLists;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏
 */
public class GameActivity extends BaseActivity {

	/**
	 * Starts false, becomes true in onResume and false again in onPause.
	 */
	public boolean isForeground=false;
	private List<View> pageViews = null;
	
	private TextView leftTab;
	private TextView rightTab;
	//页卡
	private ViewPager pager = null;
	
	private ImageView leftImageView;
	private ImageView avatarView;
	
	private ViewPagerAdapter pagerAdapter = null;
	
	private SingleResult<SystemInfo> systemInfo;
	
	private Block.MenusEntity gameMenu;
	
	private TvInfo tvInfo=null;
	
	private PopupWindowLists popupMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_game);
		loadSystemInfo();
	}
	
	/**
	 * Parsing runs only when ObjTool.isNotNull accepts the cached text, and each nested level
	 * (result, data, blocks) is checked before the block list is walked.
	 */
	private void loadSystemInfo(){
		this.mContext = this;
		String jsonStr=FileTool.readFile(Constants.mainColumnDir + "sys");	
		if(ObjTool.isNotNull(jsonStr)){
			systemInfo=((SingleResult<SystemInfo>) ApiRequestTask.loadLocalData(ApiConfig.configUrl,jsonStr));			
		}
		if(ObjTool.isNotNull(systemInfo) && ObjTool.isNotNull(systemInfo.getData()) && ObjTool.isNotNull(systemInfo.getData().getBlocks())){
			for (int i = 0; i < systemInfo.getData().getBlocks().size(); i++) {
				Block block=systemInfo.getData().getBlocks().get(i);
				// The game menu is the one with menu_id "5" inside a block with id "1". The break
				// ends only the menu loop, so later blocks with id "1" are still scanned, and a
				// match there replaces the earlier one.
				if ("1".equals(block.getBlock_id())) {
					if (ObjTool.isNotNull(block.getMenus()))
						for (int j = 0; j < block.getMenus().size(); j++) {
							if ("5".equals(block.getMenus().get(j).getMenu_id())) {
								gameMenu=block.getMenus().get(j);
								pageName=gameMenu.getName();
								break;
							}
						}
				}
			}
		}
		// initViews and initData run only after the scan because initData reads gameMenu.
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		pager = (ViewPager) this.findViewById(R.id.vpViewPager);
		leftTab = (TextView) findViewById(R.id.left);
		rightTab = (TextView) findViewById(R.id.right);
		avatarView = (ImageView) findViewById(R.id.rightImage);
		leftImageView = (ImageView) findViewById(R.id.leftImage);
	}
	
	@Override
	public void initData() {
		leftTab.setText("摇橙乐");
		leftTab.setSelected(true);
		rightTab.setText("游戏");
		rightTab.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		leftImageView.setOnClickListener(this);
		// The caller supplies the TV info under the "tvinfo" key of the intent extras, and it is
		// handed unchanged to the shake view.
		tvInfo=(TvInfo)this.getIntent().getExtras().getSerializable("tvinfo");
		pageViews= new ArrayList<View>();
		
		ShakeView channelView=new ShakeView(mContext);
		channelView.loadView(tvInfo,gameMenu.getType_data().getGameurl());
		pageViews.add(channelView);
		
		setupAdapter();
		
		// Popup item 0 opens the signup form page without share options and item 1 opens the rules
		// screen; any other index does nothing.
		popupMenu = new PopupWindowLists((Activity) mContext,
				new PopupWindowLists.PopupListLintener() {
					@Override
					public void selectItem(int arg0) {
						if (arg0==0) {
							//商家入驻
							Navigator.openWebPageNoShare(mContext, ApiConfig.cditvSignupFormUrl,
									"商家加入", null);
						}else if (arg0==1) {
							//游戏规则
							openRules();
						}
					}
				});
	}
	
	private void setupAdapter() {
		if (null == pagerAdapter) {
			pagerAdapter = new ViewPagerAdapter(pageViews);
			pager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightImage:
			TranTool.toAct(mContext, UserCenterActivity.class);
			break;
		case R.id.leftImage:
			showPopupMenu();
			// The page type is checked before the cast, so the notice request only goes to a shake
			// view at index 0.
			if(pagerAdapter.getPage(0) instanceof ShakeView)
			  ((ShakeView)pagerAdapter.getPage(0)).requestNotice();
			break;
		case R.id.right:
			Navigator.openWebPageNoShare(mContext, gameMenu.getType_data().getGameurl(), "游戏",null);
			// clickInfo is shared, so the label is set just before it is serialized into the log.
			clickInfo.setLabel("游戏");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isForeground=false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isForeground=true;
		if (UserManager.isLoggedIn()) {
			CustomApplication.instance.getImageLoader().displayImage(UserManager.getUser().getAvatar(), avatarView,
					CustomApplication.avatarImageOptions, CustomApplication.appState);
		}else {
			avatarView.setImageResource(R.drawable.def_user);
		}
	}
	
	/**
	 * Drops the popup below the header. The x offset is the dp5 dimension in pixels; y is -10 px.
	 */
	protected void showPopupMenu() {
		popupMenu.showAsDropDown(findViewById(R.id.head),
				getResources().getDimensionPixelOffset(
						R.dimen.dp5), -10);
	}
	
	/**
	 * Rules are shown by the text-and-image screen for category "911", with the title and pageName
	 * passed in the bundle; the click is then logged with label "游戏规则".
	 */
	private void openRules(){
		Bundle bundle=new Bundle();
		bundle.putString("catID", "911");
		bundle.putString("title","游戏规则");
		bundle.putString("pageName", pageName);
		TranTool.toAct(mContext, TxtImgNewActivity.class,bundle);
		clickInfo.setLabel("游戏规则");
		MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
	}
}
