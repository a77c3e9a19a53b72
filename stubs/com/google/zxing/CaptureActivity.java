package com.google.zxing;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the camera QR scanner screen (a device: there is no camera here).
 * It scans nothing: it finishes at once with RESULT_CANCELED. A run plays the camera by handing
 * the calling screen a result itself (RESULT_OK with the scanned text in the "result" extra,
 * which is what AddChildActivity.onActivityResult reads).
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
