/*
 * Builds a culture page from a menu tree passed in the intent: the "menu" extra picks the root,
 * and "block" supplies the full flat list of menus. The direct children of the root become titled
 * sections, and each child's own children fill that section's grid, so only two levels below the
 * root are shown. Tapping a grid item opens it through Navigator, unless it has no URL and its
 * type is not 12, in which case a coming-soon toast is shown. The top-right image shows the avatar
 * and opens the user center.
 */
package com.jalrirex.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.adapter.GovGridAdapter;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.UserCenterActivity;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.Block;
import com.jalrirex.view.NoScrollGridView;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文化页面
 */
public class CultureActivity extends BaseActivity {

	private String menuId;
	private TextView titleTv;
	private Block.MenusEntity menu;
	private ImageView rightImage;
	private Block block;
	private LinearLayout contentLayout;

	private List<List<Block.MenusEntity>> menuGroups = new ArrayList<List<Block.MenusEntity>>();
	private List<String> groupTitles = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_culture);
		readIntent();
	}

	private void readIntent() {
		context = this;
		menu = (Block.MenusEntity) getIntent().getSerializableExtra("menu");
		if (ObjTool.isNotNull(menu)) {
			pageName = menu.getName();
		} else {
			pageName = "文化";
		}

		menuId = menu.getMenu_id();
		block = (Block) getIntent().getSerializableExtra("block");

		initViews();
		initData();
	}

	@Override
	public void initViews() {
		titleTv = (TextView) findViewById(R.id.center);
		titleTv.setText(pageName);
		rightImage = (ImageView) findViewById(R.id.rightImage);
		rightImage.setOnClickListener(this);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
	}

	@Override
	public void initData() {
		buildMenuGroups();
		addGroupViews();
	}

	/**
	 * Makes two passes over the flat list. The first collects entries whose pid is the root
	 * menuId; then, for each of those, it gathers the entries whose pid is its menu_id. For
	 * example, root A with children B and C, and D under B, gives the groups [[D], []] titled B
	 * and C.
	 */
	public void buildMenuGroups() {
		// 处理多级关系
		List<Block.MenusEntity> list = block.getMenus();
		List<Block.MenusEntity> pList = new ArrayList<Block.MenusEntity>();
		for (Block.MenusEntity m : list) {
			if (menuId.equals(m.getPid())) {
				pList.add(m);
			}
		}
		for (Block.MenusEntity m : pList) {
			List<Block.MenusEntity> itemList = new ArrayList<Block.MenusEntity>();
			for (Block.MenusEntity iM : list) {
				if (iM.getPid().equals(m.getMenu_id())) {
					itemList.add(iM);
				}
			}
			// groupTitles and menuGroups are appended together, so index i in both refers to the
			// same section. A section with no children is still added, with an empty grid.
			menuGroups.add(itemList);
			groupTitles.add(m.getName());
		}
	}

	/** 把菜单数据加入到页面中 */
	private void addGroupViews() {
		int size = menuGroups.size();
		for (int i = 0; i < size; i++) {
			View view = inflateView(R.layout.layout_culture_grid);
			TextView catTitleTxt = (TextView) view
					.findViewById(R.id.cat_title_txt);
			NoScrollGridView dataGrid = (NoScrollGridView) view
					.findViewById(R.id.cat_data_grid);
			catTitleTxt.setText(groupTitles.get(i));
			// Each section gets its own adapter, and the click handler reads the item back from
			// the adapter of the grid that was tapped.
			dataGrid.setAdapter(new GovGridAdapter(context, menuGroups.get(i)));
			dataGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Block.MenusEntity itemMenus = (Block.MenusEntity) arg0
							.getAdapter().getItem(arg2);
					if (TextUtils.isEmpty(itemMenus.getType_data().getUrl())
							&& !"12".equals(itemMenus.getType_data()
									.getType_id())) {
						AppTool.tsMsg(context, "此功能即将开放");
						return;
					} else {
						Navigator.openMenuItem(context, "garvezo", itemMenus, pageName,
								null);
					}
				}
			});
			contentLayout.addView(view);
		}
	}

	private View inflateView(int id) {
		// Inflated with no parent, so the root's layout parameters are ignored until addView
		// attaches the view.
		return LayoutInflater.from(context).inflate(id, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightImage:
			TranTool.toAct(context, UserCenterActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (UserManager.isLogin()) {
			CustomApplication.instance.getImageLoader().displayImage(
					UserManager.getUserInfo().getAvatar(), rightImage,
					CustomApplication.userIconImageOptions,
					CustomApplication.appState);
		} else {
			rightImage.setImageResource(R.drawable.icon_rightimg_user);
		}
	}
}
