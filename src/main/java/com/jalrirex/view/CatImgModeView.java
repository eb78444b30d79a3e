/*
 * Renders one category as a card with an image, name, description, optional live-time texts and an
 * optional weibo link. Tapping the card opens the category, and tapping the link opens weiboUrl.
 * setCatData must run before any click, because the listeners read cStruct, pageName and source
 * set there.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.navigation.Navigator;
import com.jalrirex.model.CategoryStruct;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

public class CatImgModeView extends BaseFrameLayout  {
	private View view;
	private ImageView imgTv;
	private TextView catNameTv;
	private TextView timeTv;
	private TextView timeStrTv;
	private TextView descTv;
	private TextView weiboTv;
	private String source;
	private CategoryStruct cStruct;
	
	public CatImgModeView(Context context) {
		super(context);
		init(context);
	}

	public CatImgModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CatImgModeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// With attachToRoot true, inflate returns this layout itself, so the click listener on
		// view covers the whole card.
		view = LayoutInflater.from(context).inflate(
				R.layout.widget_cat_img_mode,this,true);
		catNameTv=(TextView)view.findViewById(R.id.cat_name_tv);
		timeTv=(TextView)view.findViewById(R.id.time_tv);
		timeStrTv=(TextView)view.findViewById(R.id.time_str_tv);
		descTv=(TextView)view.findViewById(R.id.cat_desc_tv);
		weiboTv=(TextView)view.findViewById(R.id.webo_tv);
		imgTv=(ImageView)view.findViewById(R.id.cat_img_iv);
	}
	
	public void setCatData(final CategoryStruct cStruct,String sour){
		this.cStruct=cStruct;
		this.source=sour;
		// pageName and wCat are both derived from full_path. A null cStruct throws here.
		pageName=StringTool.getParentPath(cStruct.getFull_path());
		wCat=StringTool.getParentCatName(cStruct.getFull_path());
		
		CustomApplication.instance.getImageLoader().displayImage(cStruct.getImage(), imgTv, CustomApplication.listImageOptions, CustomApplication.appState);
		catNameTv.setText(cStruct.getCatname());
		descTv.setText(cStruct.getDescription());
		// Any non-empty itv_other list shows both time texts, even when no entry has the type
		// live_time_str. In that case the texts keep whatever they held before.
		if(ObjTool.isNotNull(cStruct.getItv_other())){
			timeTv.setVisibility(View.VISIBLE);
			timeStrTv.setVisibility(View.VISIBLE);
			for (int i = 0; i < cStruct.getItv_other().size(); i++) {
				if ("live_time_str".equals(cStruct.getItv_other().get(i).getType())) {
					if (ObjTool.isNotNull(cStruct.getItv_other().get(i)
							.getIcon())) {
						// The icon is split on ";;", with part 0 going to timeStrTv and part 1 to
						// timeTv. For example, "A;;B" shows "A" and "B". If several entries match,
						// the last one wins.
						String[] liveTimeStr = cStruct.getItv_other().get(i)
								.getIcon().split(";;");
						if (liveTimeStr.length > 0) {
							timeStrTv.setText(liveTimeStr[0]);
						}
						if (liveTimeStr.length > 1) {
							timeTv.setText(liveTimeStr[1]);
						}
					}
				}
			}							
		}else{
			timeTv.setVisibility(View.GONE);
			timeStrTv.setVisibility(View.GONE);
		}
		// The link is shown only when weiboUrl is present.
		if(ObjTool.isNotNull(cStruct.weiboUrl)){
			weiboTv.setVisibility(View.VISIBLE);
		}else{
			weiboTv.setVisibility(View.GONE);
		}
		
		// Listeners are reset on every call but read the fields when clicked, so they act on the
		// latest category.
		setListener();
		
	}
	
	void setListener(){
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the category with a fixed action label, the derived pageName and the
				// stored source.
				Navigator.openCategory(mContext, cStruct, pageName, "列表查看",source);
			}
		});
		weiboTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//微博链接
				Navigator.openWebPageNoShare(mContext, cStruct.weiboUrl, "微博", "");
			}
		});
	}
}
