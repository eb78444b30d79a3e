/*
 * Hosts a ZhuanTiView for one category. It reads the launch extras, puts a back arrow and the
 * title in the header, and hands the ids and flags to the view's loadData.
 */
package com.jalrirex.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.view.ZhuanTiView;
import com.garvezo.app.R;

public class ZhuanTiActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private String catId;
    private String title = "";
    private ZhuanTiView zhuanTiView = null;
    private String menuId = "";
    private String source = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuanti_layout);
        init();
    }

    private void init() {
        mContext = this;
        // getExtras must be non-null, so the starting intent has to carry extras; missing keys
        // just give null.
        title = getIntent().getExtras().getString("title");
        pageName = getIntent().getExtras().getString("pageName");
        catId = getIntent().getExtras().getString("catId");
        source = getIntent().getExtras().getString("source");
        menuId = getIntent().getExtras().getString("menu_id");
        initHeader();
        initViews();
        initData();
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the header's left view closes the screen; any other id does nothing.
                case com.garvezo.app.R.id.headLeft: {
                    finish();
                }
                break;
            }
        }
    };

    @Override
    public void initViews() {
        Drawable drawable = getResources().getDrawable(R.drawable.back_white);
        // The bounds are set to the drawable's minimum size before it is placed to the left of the
        // header text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable,
                null, null, null);
        zhuanTiView = (ZhuanTiView) findViewById(R.id.zhuanti);
    }

    @Override
    public void initData() {
        header.headTitleTv.setText(title);
        header.headLeftTv.setOnClickListener(backClickListener);
        // The third argument is always empty, and both flags default to false when the intent
        // lacks them.
        zhuanTiView.loadData(catId, menuId, "", pageName, getIntent()
                .getBooleanExtra("isZhengWu", false), getIntent()
                .getBooleanExtra("isPush", false), source);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

}
