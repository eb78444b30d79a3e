// Stand-in for the barcode scanner's camera screen (device camera).
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the barcode scanner's camera screen. There is no camera or decoder here, so it ends
 * at once without a scan (RESULT_CANCELED); a scan would come back as RESULT_OK with the text in
 * the "result" extra.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
