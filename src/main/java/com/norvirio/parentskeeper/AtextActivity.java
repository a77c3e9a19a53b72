/*
 * A test screen with a single button that calls IntentManager.setOpenApp with the "parents_token"
 * value read through FunctionUtil. The listener passed in only dismisses the loading dialog and
 * prints each callback's method and result.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

public class AtextActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atextactivity);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			new IntentManager().setOpenApp(this,
					FunctionUtil.readSPstr(this, "parents_token"), listener);
			break;

		default:
			break;
		}
	}

	/**
	 * Handles all three callbacks of the request: start only logs, while success and failure both
	 * close the loading dialog and print what came back.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {

		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out
					.println("====requestDidSuccess====method========" + method);
			System.out
					.println("====requestDidSuccess====result========" + result);
		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
