/*
 * Lets the user enter a search keyword, pick one from stored history, or pick one from hot words
 * loaded from the server. Each route sets the keyword field and then calls doSearch, which logs
 * the search and opens the results screen. History is reloaded from SearchHistory in every
 * onResume, so keywords saved by the results screen show up on return. Deleting or clearing
 * history writes back to SearchHistory and hides the section once it is empty.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.adapter.SearchHistoryAdapter;
import com.jalrirex.adapter.HotWordAdapter;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.search.SearchHistory;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.request.ConReq;
import com.jalrirex.protollib.model.Search;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.view.NoScrollGridView;
import com.jalrirex.view.NoScrollListView;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：输入搜索关键字
 */
public class SearchValueActivity extends BaseActivity
{

	// 搜索按钮
	private TextView searchButton;

	// 返回键
	private TextView backButton;

	// 搜索框
	private EditText searchInput;

	private NoScrollListView historyList;
	private SearchHistoryAdapter historyAdapter;
	private String keyword;
	private NoScrollGridView hotGrid;
	private HotWordAdapter hotAdapter;
	private TextView hotTitle, historyTitle;
	private LinearLayout historyContainer;
	private TextView clearHistoryButton;
	/**
	 * Describe：搜索历史关键字
	 */
	private List<String> historyKeywords = null;

	/**
	 * Both are fixed values sent with the hot-word request, and they select which stored content
	 * holds the hot words.
	 */
	private String channelId = "";
	private String columnId = "";
	
	/**
	 * Filled from the hot-word response, and also the list the hot-word grid clicks read from.
	 */
	public ArrayList <String> hotKeywords = new ArrayList<>();
	
	View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.headLeft:
					finish();
					break;
				case R.id.headRight:
					// 点击搜索
					keyword = searchInput.getText().toString();
					doSearch();
					break;
				case R.id.search_history_clear_content:
					// Clears the stored history, reloads it so the field matches storage, and
					// detaches the list adapter before the section is hidden.
					SearchHistory.clear();
					historyKeywords = SearchHistory.getAll();
					clearHistoryView();
					historyContainer.setVisibility(View.GONE);
					break;
			}
		}
	};
	NetCallBack hotWordCallBack = new NetCallBack()
	{
		@Override
		public void onSuccess(Object... obj)
		{
			dismissProgress();
			if (ObjTool.isNotNull(obj))
			{
				// The hot words come as one string split on "#": "news#sport" gives two entries.
				// Java's split drops trailing empty parts, so "news#sport#" also gives two
				// entries.
				String hotWordStr = ((ContentStruct) obj[0]).getContent();
				if (ObjTool.isNotNull(hotWordStr))
				{
					hotTitle.setVisibility(View.VISIBLE);
					// Cleared before filling, so a repeat response replaces the words instead of
					// appending to them.
					hotKeywords.clear();
					String[] keysArray = hotWordStr.split("#");
					for (String str : keysArray)
					{
						hotKeywords.add(str);
					}
					showHotWords(hotKeywords);
				}
			}
		}

		@Override
		public void onError(Object... obj)
		{
			// On failure the loading dialog is closed, and the hot-word title and grid are left as
			// they were.
			dismissProgress();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_value);

		// Both ids must be set before init, since requestHotWords reads them there.
		channelId = "42";
		columnId = "3263";
		mContext = this;
        pageName = "搜索";
		init();

	}

	private void init()
	{
		initViews();
		initData();
	}

	@Override
	public void initViews()
	{
		searchButton = (TextView) findViewById(R.id.headRight);
		backButton = (TextView) findViewById(R.id.headLeft);
		// 搜索内容
		searchInput = (EditText) findViewById(R.id.headTitle);
		searchInput.setFocusable(true);
		historyList = (NoScrollListView) findViewById(R.id.sousuolishi);
		hotGrid = (NoScrollGridView) findViewById(R.id.reimenguanjianchi);
		hotTitle = (TextView) findViewById(R.id.hot_keyword_title_txt);
		historyTitle = (TextView) findViewById(R.id.search_history_title_txt);
		historyContainer = (LinearLayout) findViewById(R.id.history_container);
		clearHistoryButton = (TextView) findViewById(R.id.search_history_clear_content);
	}

	@Override
	public void initData()
	{
		clearHistoryButton.setOnClickListener(clickListener);

		backButton.setOnClickListener(clickListener);

		searchButton.setOnClickListener(clickListener);

		searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					// Whenever the box gains focus, any text in it is wiped.
					searchInput.setText("");
				}
			}

		});

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// IME_NULL is the action reported for the enter key. Returning false lets the
				// default editor handling run as well.
				if (actionId == EditorInfo.IME_NULL)
				{
					// 点击搜索
					keyword = searchInput.getText().toString();
					doSearch();
				}
				return false;
			}
		});
		
		// 请求加载在搜索模块定义的热词
		requestHotWords();
	}
	
	@Override
	public void onClick(View v) {
		
	}

	/**
	 * <p/>
	 * Description: 显示历史记录
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloaded on every resume, not only once at creation, so keywords saved while viewing
		// results are included.
		historyKeywords = SearchHistory.getAll();
		showHistory(historyKeywords);
	}
	private void requestHotWords()
	{
		showLoading();
		new ApiRequestTask(hotWordCallBack).execute(ApiConfig.showUrl, new ConReq(channelId, columnId,
				"series_type,series_list,seriestotal,voteid,zheng_per,fan_per,isTopic,id,switch_type,switch_value,title,description,updatetime,inputtime,content,thumb,keywords_str,android_url,url,full_path,is_weekaward,copyfrom,audiourl",
				UserManager.getUserId(), "garvezo"));
	}

	/**
	 * <p/>
	 * Description:填充历史记录数据
	 */
	private void showHistory(List<String> dataList)
	{
		// The old adapter is removed first. An empty or null list shows nothing, and the section's
		// visibility is left unchanged.
		clearHistoryView();
		if (dataList != null && dataList.size() > 0)
		{
			historyContainer.setVisibility(View.VISIBLE);
			historyAdapter = new SearchHistoryAdapter(dataList, mContext);
			historyAdapter.setDeleteListener(new SearchHistoryAdapter.OnItemDeleteListener()
			{

				@Override
				public void onDelete(int position)
				{
					int count = historyAdapter.getCount();
					// When the last entry is deleted, stored history is cleared as well and the
					// section hidden; otherwise what is left is stored.
					if (count == 0)
					{
						SearchHistory.clear();
						historyContainer.setVisibility(View.GONE);
					} else {
						// What is left in the adapter is written back to storage in full.
						SearchHistory.saveAll(historyAdapter.items);
					}
				}

			});
			historyList.setAdapter(historyAdapter);
			// 点击选中条目，执行搜索
			historyList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Reads from dataList, the list passed in, and also copies the keyword into
					// the search box before searching.
					keyword = dataList.get(position);
					searchInput.setText(keyword);
					doSearch();
				}

			});
		}
	}

	private void clearHistoryView()
	{
		if (historyList != null)
		{
			historyList.setAdapter(null);
		}
	}

	private void doSearch(){
		// The action log entry holds the keyword as JSON, and is only sent when a keyword is
		// present.
		if(ObjTool.isNotNull(keyword)){
			Search search = new Search();
			search.setKeyword(keyword);
			MATool.getInstance().sendActionLog(mContext, pageName, "search", JSONHelper.toJSON(search));
			Navigator.openSearchResult(mContext,keyword,"garvezo");
		}else{
			AppTool.tsMsg(mContext, "关键字不能为空");
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * 描述：填充热门关键词
	 */
	protected void showHotWords(final ArrayList<String> hotKeyWordsList)
	{
		hotAdapter = new HotWordAdapter(mContext,hotKeyWordsList);
		hotGrid.setAdapter(hotAdapter);
		// 点击选中条目，执行搜索
		hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// Unlike a history click, this searches without putting the word into the search
				// box.
				keyword = hotKeyWordsList.get(arg2);
				doSearch();
			}

		});
	}

}
