/*
 * Shows the activity_modified_data layout; it holds no state and handles no input.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.os.Bundle;

/** 修改资料 */
public class ModifiedDataActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modified_data);
	}
}
