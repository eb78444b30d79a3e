/*
 * Lets the user pick a booking time and go on. initData shows the current time as "yyyy-MM-dd
 * HH:mm". Tapping the time row parses that text back into year, month and day fields, opens a
 * DatePickerDialog with them, and writes the chosen string back. The commit button only opens
 * MyBookingPreActivity and passes no time.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.view.dialog.DatePickerDialog;
import com.jalrirex.view.dialog.DatePickerDialog.CommitCallBack;
import com.ocean.util.DateTool;
import com.ocean.util.LogUtils;
import com.ocean.util.TranTool;
import com.garvezo.app.R;

import java.util.Date;

/**
 * 订位页面
 */
public class MyBookingActivity extends BaseActivity {

	private TextView timeView;
	private Button commitBtn;
	private RelativeLayout timeLayout;

	/**
	 * Starting values for the date picker, filled by setDateParts just before the dialog opens;
	 * month is zero-based.
	 */
	private int year;
	private int month;
	private int day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mybooking);
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		timeView = (TextView) findViewById(R.id.tv_time);
		commitBtn = (Button) findViewById(R.id.btn_commit);
		timeLayout = (RelativeLayout) findViewById(R.id.rl_time);

		commitBtn.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		try {
			String currentDate = DateTool.getCurrentDate("yyyy-MM-dd HH:mm");
			timeView.setText(currentDate);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initHeader() {
		whiteHeader = true;
		super.initHeader();
		header.headTitleTv.setText("我的订位");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_time:
			try {
				// Parses the text on screen, so the picker starts at the last value shown; if
				// parsing throws, the catch skips the dialog.
				Date date = DateTool.parseDate(timeView.getText().toString(),
						"yyyy-MM-dd HH:mm");
				setDateParts(date);
				LogUtils.e("年" + year + "月" + month + "日" + day);
				DatePickerDialog dialog = new DatePickerDialog(mContext, year,
						month, day);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCallBack(new CommitCallBack() {

					@Override
					public void onCommit(String date) {
						// An empty result from the dialog is ignored, and the earlier time stays
						// on screen.
						if (!TextUtils.isEmpty(date)) {
							timeView.setText(date);
						}
					}
				});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_commit:
			TranTool.toAct(mContext, MyBookingPreActivity.class);
			break;

		default:
			break;
		}
	}

	private void setDateParts(Date date) {
		String year = DateTool.getYear(date);
		String month = DateTool.getMonth(date);
		String day = DateTool.getDay(date);
		this.year = Integer.parseInt(year);
		// Stored zero-based: month text "03" gives 3, which becomes 2.
		this.month = Integer.parseInt(month) - 1;
		this.day = Integer.parseInt(day);
	}
}
