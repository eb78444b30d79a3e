/*
 * Only shows the view_vp_detail_db layout, with no views looked up and no listeners attached.
 */
package com.jalrirex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.garvezo.app.R;

public class OtherActivity extends Activity {
	Context context;
	TextView titleView;
	Button leftButton, rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_vp_detail_db);
	}
}
