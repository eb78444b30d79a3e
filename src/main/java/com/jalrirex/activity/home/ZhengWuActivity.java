/*
 * Shows a page of government-service menu sections with a user-avatar button in its title bar. On
 * creation it reads the cached system configuration from local storage and parses it through
 * ApiRequestTask.loadLocalData. It keeps the first block whose id is "5" and that has menus. Only
 * after that are the views bound and four titled grid sections inflated into the content layout,
 * each showing that block's menus. Tapping a grid item opens the matching menu entry through
 * Navigator, the avatar button opens the user center, and each resume refreshes the avatar from
 * the logged-in user.
 */
package com.jalrirex.activity.home;

import android.os.Bundle;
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
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.Block;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.NoScrollGridView;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

public class ZhengWuActivity extends BaseActivity {

	/**
	 * First qualifying block from the cached configuration; it stays null when there is no cache
	 * file, no block list or no matching block, and then the grids get no adapter or click
	 * handler.
	 */
	private Block menuBlock;
	private NoScrollGridView dataGrid;
	private TextView titleText;
	private ImageView rightImage;
	private SingleResult<SystemInfo> systemInfo;
	private LinearLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zhengwu);
		init();
	}

	private void init() {
		mContext = this;
		pageName="政务中心";
		// When the cached config file is empty or absent, systemInfo stays null and the block
		// search below is skipped.
		String jsonStr=FileTool.readFile(Constants.mainColumnDir+"sys");
		if(ObjTool.isNotNull(jsonStr)){
			systemInfo= (SingleResult<SystemInfo>) ApiRequestTask.loadLocalData(ApiConfig.configUrl,jsonStr);
		}
		if(ObjTool.isNotNull(systemInfo) && ObjTool.isNotNull(systemInfo.getData())
				&& ObjTool.isNotNull(systemInfo.getData().getBlocks())) {
			for(int i=0;i<systemInfo.getData().getBlocks().size();i++) {
				Block block=systemInfo.getData().getBlocks().get(i);
				// Both conditions must hold: a block with id "5" but no menus is passed over, and
				// the loop stops at the first match.
				if("5".equals(block.getBlock_id()) && ObjTool.isNotNull(block.getMenus())) {
					menuBlock=block;
					break;
				}
			}
		}

		// Runs after the block search because addCultureGrids reads menuBlock and needs
		// contentLayout bound by initViews.
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		dataGrid = (NoScrollGridView) findViewById(R.id.cat_data_grid);
		titleText= (TextView) findViewById(R.id.center);
		rightImage= (ImageView) findViewById(R.id.rightImage);
		titleText.setText(pageName);
		rightImage.setOnClickListener(this);
		contentLayout= (LinearLayout) findViewById(R.id.content_layout);
	}

	@Override
	public void initData() {
		addCultureGrids();
	}

	private void setupGrid() {
		if(ObjTool.isNotNull(menuBlock)) {
			dataGrid.setAdapter(new GovGridAdapter(mContext,menuBlock.getMenus()));
			dataGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Navigator.openMenuItem(mContext,"garvezo",menuBlock.getMenus().get(position),pageName,null);
				}
			});
		}
	}

	private void addCultureGrids() {
		// Builds four sections titled 政务 0 to 政务 3; every section shows the same menu list, so
		// position 2 in any of them opens menus.get(2).
		for(int i=0;i<4;i++) {
			View contentView= inflateView(R.layout.layout_culture_grid);
			TextView catTitleTxt = (TextView) contentView.findViewById(R.id.cat_title_txt);
			NoScrollGridView dataGrid = (NoScrollGridView) contentView.findViewById(R.id.cat_data_grid);
			catTitleTxt.setText("政务"+" "+i);
			if(ObjTool.isNotNull(menuBlock)) {
				dataGrid.setAdapter(new GovGridAdapter(mContext,menuBlock.getMenus()));
				dataGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Navigator.openMenuItem(mContext,"garvezo",menuBlock.getMenus().get(position),pageName,null);
					}
				});
			}
			contentLayout.addView(contentView);
		}
	}

	private View inflateView(int id) {
		// Inflated with a null root, so the layout's own root layout attributes are not applied
		// until addView gives the view its params.
		return LayoutInflater.from(mContext).inflate(id, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rightImage:
				TranTool.toAct(mContext, UserCenterActivity.class);//个人中心页
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume so a login or logout done on another screen shows up when the
		// user returns here.
		if(UserManager.isLoggedIn()){
			CustomApplication.instance.getImageLoader().displayImage(UserManager.getUser().getAvatar(), rightImage, CustomApplication.avatarImageOptions, CustomApplication.appState);
		}else {
			rightImage.setImageResource(R.drawable.def_user);
		}
	}
}
