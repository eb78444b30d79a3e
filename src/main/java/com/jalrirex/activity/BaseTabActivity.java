/*
 * Tab-host base activity that adds itself to the app-wide ExitApplication list when created and
 * offers one shared progress dialog that the user can cancel.
 */
package com.jalrirex.activity;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.os.Bundle;

import com.ocean.app.ExitApplication;

public class BaseTabActivity  extends TabActivity{
	protected Context context;
	protected ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
	}
	
	protected void showProgress() {
		if (progressDialog == null) {
			// Built from the context field, which nothing here assigns, so subclasses must set it
			// before the first call; later calls reuse the same dialog.
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage("数据加载中,请稍后...");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	protected void hideProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
}
