/*
 * Renders one category as a title row with a horizontal strip of its content items. Each item
 * opens its own content, and the "more" text opens the whole category. setCatData rebuilds the
 * strip from cStruct.getLists() on every call and hides the scroll view when that list is null or
 * empty.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.navigation.Navigator;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ContentStruct;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.ArrayList;

public class CatNoImgModeView extends BaseFrameLayout  {
	private TextView titleInfo;
	private TextView titleMore;
	private LinearLayout container;
	private CustomHoriScrollView scrollView;
	private CategoryStruct cStruct;
	private ArrayList<ContentStruct> vList;
	private String source;

	public CatNoImgModeView(Context context) {
		super(context);
		init(context);
	}

	public CatNoImgModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CatNoImgModeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.widget_cat_noimg_mode,this,true);
		titleInfo=(TextView)view.findViewById(R.id.item_title_info);
		titleMore=(TextView)view.findViewById(R.id.item_title_more);
		container=(LinearLayout)view.findViewById(R.id.container);
		scrollView=(CustomHoriScrollView)view.findViewById(R.id.hscrollView);
	}
	
	public void setCatData(final CategoryStruct cStruct,String sour){
		this.cStruct=cStruct;
		this.source=sour;
		// pageName and wCat come from full_path, and each item click reads them.
		pageName=StringTool.getParentPath(cStruct.getFull_path());
		wCat=StringTool.getParentCatName(cStruct.getFull_path());
		titleInfo.setText(cStruct.getCatname());	
		vList = cStruct.getLists();
		container.removeAllViews();
		if(ObjTool.isNotNull(vList)){		
			scrollView.setVisibility(View.VISIBLE);
			// One LayoutParams object is shared by every child, with a margin of 10 on all four
			// sides.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.leftMargin = 10;
			params.topMargin = 10;
			params.bottomMargin = 10;
			params.rightMargin = 10;
			// 栏目下视频列表
			for (final ContentStruct vs : vList) {
				// Inflating with a null parent drops the item root's own layout params, so the
				// params given to addView apply instead.
				View childView = LayoutInflater.from(mContext).inflate(
						R.layout.program_item, null);
				ImageView innerIv = (ImageView) childView.findViewById(R.id.piv);
				TextView innerTv = (TextView) childView.findViewById(R.id.pdesc);
				innerTv.setText(vs.getTitle());
				// The thumbnail loads through the application's shared image loader with the list
				// options.
				CustomApplication.instance.getImageLoader().displayImage(vs.getThumb(), innerIv, CustomApplication.listImageOptions, CustomApplication.appState);
				// The loop variable is final, so each listener keeps its own item.
				childView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Item clicks always pass "garvezo" as the source, not the source
						// argument.
						Navigator.openContent(mContext, vs, pageName,wCat+"_推荐", "garvezo");
					}
				});
				// The container is cleared at the start of setCatData, so each call shows only the
				// current set.
				container.addView(childView, params);
			}
		}else{
			scrollView.setVisibility(View.GONE);
		}
		
		// The listener is reattached on every call and reads cStruct and source when clicked.
		setListener();
	}
	
	void setListener(){
		titleMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//栏目更多
				String pageName=StringTool.getParentPath(cStruct.getFull_path());
				StringTool.getParentCatName(cStruct.getFull_path());
				// Opens the category with a fixed action label and the stored source.
				Navigator.openCategory(mContext, cStruct, pageName, "列表查看",source);
			}
		});
	}
	
}
