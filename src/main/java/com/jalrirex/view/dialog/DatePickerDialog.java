/*
 * Dialog with a date picker and a 24-hour time picker; OK sends the chosen value as a "yyyy-MM-dd
 * HH:mm" string to the callback and closes, cancel just closes.
 */
package com.jalrirex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.garvezo.app.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择框, 确定时回调 "yyyy-MM-dd HH:mm"
 */
public class DatePickerDialog extends Dialog {

	public interface CommitCallBack {
		void onCommit(String date);
	}

	private CommitCallBack callBack;
	/**
	 * Kept until onCreate, where they seed the date picker; month is 0-based like the picker's.
	 */
	private int year, month, day;

	/**
	 * @param month 从0开始
	 */
	public DatePickerDialog(Context context, int year, int month, int day) {
		super(context);
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public void setCallBack(CommitCallBack callBack) {
		this.callBack = callBack;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_date_picker);
		setTitle("选择时间");
		final DatePicker datePicker = (DatePicker) findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) findViewById(R.id.time_picker);
		datePicker.updateDate(year, month, day);
		Calendar now = Calendar.getInstance();
		timePicker.setIs24HourView(true);
		// Only the date comes from the constructor; the time starts at the current hour and
		// minute.
		timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
		((Button) findViewById(R.id.button_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					// getMonth is 0-based, hence the +1: month index 0 prints as 01, and hour 9
					// with minute 5 prints as 09:05.
					callBack.onCommit(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", datePicker.getYear(),
							datePicker.getMonth() + 1, datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
							timePicker.getCurrentMinute()));
				}
				dismiss();
			}
		});
		((Button) findViewById(R.id.button_cancle)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
