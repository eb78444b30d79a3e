/*
 * Shows the weekly ranking: a ranked list, the user's own rank and orange totals, and one featured
 * content item at the top. onCreate calls init, which sets the context and page name and then runs
 * initHeader, initViews and initData in that order; initData sets listeners on views found in
 * initViews. The rank request returns in rankCallBack, which binds the list and the user's stats
 * and then calls showContent. While no featured item exists, showContent requests one, and that
 * callback calls showContent again to display it. The header button and two images open other
 * screens and log click events.
 */
package com.jalrirex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.adapter.RankAdapter;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.task.ChannelDetailTask;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.user.UserUtil;
import com.jalrirex.util.common.ListViewHelper;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.RankStruct;
import com.jalrirex.model.request.ConListReq;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

/**
 * 周排行榜
 */
public class NXPHBActivity extends BaseActivity{
	private ListView listView;
	private RankAdapter rankAdapter;
	private RankStruct rankStruct;
	private String source;
	private View headerView;
	private LinearLayout topLayout;
	private ImageView thumbView,djgbView;
	private TextView wdpmTv,titleTv,valueTv,myOrangeTv;
	/**
	 * Stays null until contentCallBack receives a non-empty list; showContent uses null to decide
	 * whether to request it.
	 */
	private ContentStruct contentStruct=null;
	private RelativeLayout.LayoutParams topLayoutParams=null;
	private LinearLayout.LayoutParams thumbLayoutParams=null;
	/**
	 * Shared by all clicks; its label is overwritten before each action log is sent.
	 */
	private OnClickInfo clickInfo = new OnClickInfo();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.x_act_phb);
		init();
	}

	private void init(){
		mContext=this;
		pageName=getResources().getString(R.string.NXPHBActivity);
		
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		// The top block takes 2/3 of the screen width, with the thumb height at width/1.8 and the
		// block 80 px taller. For a 1080 px screen: width 720, thumb height 400, block height 480.
		int width = PhoneUtil.getDMWidth(mContext)*2/3;
		int height = (int) (width / 1.8);
		topLayoutParams=new RelativeLayout.LayoutParams(width,height+80);
		topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		thumbLayoutParams = new LinearLayout.LayoutParams(width,height);
		
		listView = (ListView) findViewById(R.id.con_listview);
		wdpmTv = (TextView) findViewById(R.id.wdpm_tv);
		titleTv = (TextView) findViewById(R.id.tit_tv);
		valueTv = (TextView) findViewById(R.id.value_tv);
		myOrangeTv = (TextView) findViewById(R.id.my_orange);
		topLayout = (LinearLayout) findViewById(R.id.t1);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		thumbView = (ImageView) findViewById(R.id.thumb_iv);
		djgbView = (ImageView) findViewById(R.id.djgb_iv);
		
		// These parameters are built for a RelativeLayout parent.
		topLayout.setLayoutParams(topLayoutParams);
		thumbView.setLayoutParams(thumbLayoutParams);
		//设置listview的顶部view
		headerView = LayoutInflater.from(mContext).inflate(R.layout.view_header_ls_phb,null);
	}

	@Override
	public void initData() {
		Intent login = getIntent();
		// Forwarded unchanged in the bundles of both click targets that open new screens.
		source = login.getStringExtra("source");
		header.headTitleTv.setText("周排行榜");
		header.headRightTv.setBackgroundResource(R.drawable.btn_gz_qp);
		header.headRightTv.setOnClickListener(clickListener);
		header.headRightTv.setText("奖品说明");
		header.headRightTv.setTextColor(getResources().getColor(R.color.cwzx_read));
		
		thumbView.setOnClickListener(clickListener);
		djgbView.setOnClickListener(clickListener);

		loadRankData();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle bundle = null;
			switch (v.getId()) {
			case R.id.headRight:
				clickInfo.setLabel("奖品规则");
				MATool.getInstance().sendActionLog(mContext,pageName,"btn_click",JSONHelper.toJSON(clickInfo));
				bundle = new Bundle();
				bundle.putString("catID", "912");
				bundle.putString("title", "排行榜大奖说明");
				bundle.putString("pageName", pageName);
				bundle.putString("source", source);
				TranTool.toAct(mContext, TxtImgNewActivity.class, bundle);
				break;
			case R.id.thumb_iv:
				// Tapping the thumb does nothing until the featured content has loaded.
				if(ObjTool.isNotNull(contentStruct)){
					Navigator.openContent(NXPHBActivity.this.mContext,NXPHBActivity.this.contentStruct,NXPHBActivity.this.pageName,"推荐位","garvezo");
				}
				break;
			case R.id.djgb_iv:
				bundle = new Bundle();
				bundle.putString("catId", "757");
				bundle.putString("title", "获奖公布");
				bundle.putString("pageName", "获奖公布");
				bundle.putString("source", source);
				TranTool.toAct(mContext,
						ZhuanTiSmallActivity.class, bundle);
				clickInfo.setLabel("获奖公布");
				MATool.getInstance().sendActionLog(mContext,pageName,"btn_click", JSONHelper.toJSON(clickInfo));
				break;
			}
		}
	};
	
	private void loadRankData() {
		// The progress dialog is dismissed in each callback of both requests.
		showProgress("数据加载中...");
		requestRank();
	}
	
	private void requestRank() {//排行榜
		ChannelDetailTask chanelTask = new ChannelDetailTask(rankCallBack);
		chanelTask.execute("1",UserUtil.getUserId());
	}

	NetCallBack rankCallBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			// obj[0] is cast to RankStruct; bindRank handles a null result with a "no data"
			// message.
			rankStruct = (RankStruct) obj[0];
			bindRank(rankStruct);
			// Runs on success and on error alike, so the featured item is requested even when the
			// rank request fails.
			showContent();
		}

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, obj[0].toString());
			showContent();
		}
	};

	private void bindRank(RankStruct rStruct) {
		if (rStruct != null) {

			// The list is bound before the user's own stats.
			showRankList();
             showMyRank();
		} else {
			AppTool.tsMsg(mContext, "无数据");
		}
	}

	private void showMyRank() {
		if (rankStruct.myRankStruct != null) {
			StringBuffer sb = new StringBuffer();
			if (ObjTool.isNotNull(rankStruct.myRankStruct.rank)) {
				// A rank above 1000 shows a "not on the list" text; otherwise the number is shown
				// in red between grey labels (rank "37" shows as No. 37). An empty rank leaves the
				// buffer empty, which clears the text.
				if (Long.parseLong(rankStruct.myRankStruct.rank) > 1000) {
					sb.append("您未入榜");
				} else {
					sb.append("<font color='#3f3f3f' >我的名次<br/>第</font>");
					sb.append("<font color='#e22d1e'>");
					sb.append(rankStruct.myRankStruct.rank);
					sb.append("</font>");
					sb.append("<font color='#3f3f3f' >名</font>");
				}
			}
			wdpmTv.setText(Html.fromHtml(sb.toString()));
		}

		// Builds three lines: oranges this week, remaining total and all-time total, each number
		// in red.
		if (rankStruct.myRankStruct != null) {
			StringBuffer thisWeekGoldInfo = new StringBuffer();
			thisWeekGoldInfo.append("<font color='#3f3f3f' >本周获得橙子：</font>");
			thisWeekGoldInfo.append("<font color='#e22d1e'>");
			thisWeekGoldInfo.append(rankStruct.myRankStruct.fum_gold_this_week);
			thisWeekGoldInfo.append("</font>");
			thisWeekGoldInfo.append("<font color='#3f3f3f' >个</font><br/>");
			thisWeekGoldInfo.append("<font color='#3f3f3f' >剩余橙子总量：</font>");
			thisWeekGoldInfo.append("<font color='#e22d1e'>");
			thisWeekGoldInfo.append(rankStruct.myRankStruct.fum_gold);
			thisWeekGoldInfo.append("</font>");
			thisWeekGoldInfo.append("<font color='#3f3f3f' >个</font><br/>");
			thisWeekGoldInfo.append("<font color='#3f3f3f' >历史橙子总量：</font>");
			thisWeekGoldInfo.append("<font color='#e22d1e'>");
			thisWeekGoldInfo.append(rankStruct.myRankStruct.fum_gold_total);
			thisWeekGoldInfo.append("</font>");
			thisWeekGoldInfo.append("<font color='#3f3f3f' >个</font>");
			myOrangeTv.setText(Html.fromHtml(thisWeekGoldInfo.toString()));
		}
	}


	private void showRankList() {
		if (ObjTool.isNotNull(rankStruct.rankList)) {
			// Adds the header only once across reloads, and before setAdapter.
			if (listView.getHeaderViewsCount() == 0) {
				listView.addHeaderView(headerView);
			}
			rankAdapter = new RankAdapter(rankStruct.rankList, mContext);
			listView.setAdapter(rankAdapter);
			// Runs after setAdapter, once the new rows are attached.
			new ListViewHelper().setListViewHeight(listView);
		} else {
			AppTool.tsMsg(mContext, "无数据");
		}

	}

	//获取顶部内容
	private void requestContent(){
		ApiRequestTask requestTask = new ApiRequestTask(contentCallBack);
		// Requests content from category "758" with a fixed list of fields; only the first
		// returned item is used.
		requestTask.execute(ApiConfig.listsUrl,new ConListReq("758",
				"garvezo", 15, 1, Constants.channelKeys[0],"isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl"));
	}


	NetCallBack contentCallBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			// An empty list leaves contentStruct null and does not call showContent, so no further
			// request follows.
			if(ObjTool.isNotNull(obj)&&Navigator.getContentList(obj[0]).size()>0){
				contentStruct = (ContentStruct) Navigator.getContentList(obj[0]).get(0);
				// contentStruct is set now, so this call displays the item instead of requesting
				// again.
				showContent();
			}
		}
		@Override
		public void onError(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, obj[0].toString());
		}
	};

	private void showContent(){
		if(ObjTool.isNotNull(contentStruct)){
			CustomApplication.instance.getImageLoader().displayImage(contentStruct.getThumb(), thumbView,CustomApplication.listImageOptions,CustomApplication.appState);
			// The string concatenation always yields a String; a null title or description is
			// shown as "null".
			titleTv.setText(""+contentStruct.getTitle());
			valueTv.setText(""+contentStruct.getDescription());
		}else{
			requestContent();
		}
	}



}
