/*
 * Shows a titled list screen whose contents an XHomeViewNew loads from values passed in the
 * launching intent. onCreate stores the title, catId, source and bannerId extras, then init runs
 * header setup, view lookup and data loading in that order, since the later steps use the header
 * object built first. The header's left text view acts as a back control that calls goBack.
 */
package com.jalrirex.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.model.HolderHeader;
import com.jalrirex.view.XHomeViewNew;
import com.garvezo.app.R;

public class TxtPicListActivity extends BaseActivity{
	
	private String catId = "";
	private String source = "";
	private String title = "";
	private XHomeViewNew contentView = null;
	private String bannerId = "";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txt_pic_list);		
        // getStringExtra returns null for a missing extra, so any of these four fields can become
        // null despite their empty-string defaults.
        title = getIntent().getStringExtra("title");
        catId = getIntent().getStringExtra("catId");
        source = getIntent().getStringExtra("source");
        bannerId = getIntent().getStringExtra("bannerId");
		init();	
    }
	
	private void init(){
		// initHeader must run first, because both initViews and initData dereference header, which
		// is only created there.
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {	
		// Replaces the back icon chosen in initHeader with the plain back drawable whatever
		// whiteHeader is, and blanks the label that initHeader set.
		Drawable backDrawable=getResources().getDrawable(R.drawable.back );
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight()); 	
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(backDrawable,null,null,null );
		header.headLeftTv.setText("");
		contentView = (XHomeViewNew)this.findViewById(R.id.txt_pic_list);	
	}
	
	@Override
	public void initData() {
		header.headLeftTv.setVisibility(View.VISIBLE);
		header.headTitleTv.setText(title);
		// The caller's catId, source and bannerId go straight to the content view, together with a
		// fixed comma-separated field list and the inherited pageName.
		contentView.loadData(catId,source,bannerId,"catid,catname,child,description,image,itv_setting,itv_other,full_path",pageName,"",false);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void initHeader(){
		header=new HolderHeader();
        header.headLeftTv=(TextView)findViewById(R.id.headLeft);
        header.headTitleTv=(TextView)findViewById(R.id.headTitle);
        header.headRightTv=(TextView)findViewById(R.id.headRight);
        header.headRightTv2=(TextView)findViewById(R.id.headRight2);        
        header.hContainer=(RelativeLayout)findViewById(R.id.headRl);        
        Drawable backDrawable; 
        // whiteHeader is inherited from the base class and picks the white back icon here.
        if(whiteHeader){
        	backDrawable=getResources().getDrawable(R.drawable.back_white);
        }else{
        	backDrawable=getResources().getDrawable(R.drawable.back );
        }
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight()); 	
        header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(backDrawable,null,null,null );
        header.headLeftTv.setText("返回");
        header.headLeftTv.setBackgroundDrawable(null);
        header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(backDrawable,null,null,null );        
        header.headLeftTv.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {	
				goBack();
			}
		});        
     }
}
