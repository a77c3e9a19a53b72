/*
 * Full-screen overlay that closes itself when the main_guide view is tapped; it holds no state and
 * returns no result.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 首页引导层：第一次进入首页时显示，点击任意处关闭
 */
public class MainpageGuide extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.main_guide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
