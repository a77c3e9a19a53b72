/*
 * Shows the result of a parent-class subscription payment, choosing the texts from the "pay"
 * intent extra, where "1" means success. After success, the button or the back key also finishes
 * the activity held in PareantsClassChCulItemActivity.parentClaeePayVipAc when it is set, so it
 * closes along with this screen.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 家长课堂付款回调界面
 * 类描述：家长课堂付款回调界面返回结果
 */
public class PayVipParentClassResultActivity extends Activity {

	private TextView text_sub_title=null;
	private TextView text_sub_context=null;
	private Button negativeButton=null;
	private String isPay="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android rejects them.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_pay_parent_class_result);

		initView();
	}
	
	
	private void initView() {
		isPay=getIntent().getStringExtra("pay");
		negativeButton = (Button) findViewById(R.id.negativeButton);
		text_sub_title = (TextView) findViewById(R.id.text_sub_title);
		text_sub_context = (TextView) findViewById(R.id.text_sub_context);
		
		// Any value other than "1", including a missing extra, shows the failure texts.
		if("1".equals(isPay)){
			text_sub_title.setText("订阅成功");
		text_sub_context.setText("已成功订阅课程");
		negativeButton.setText("去学习");
		}else{
			text_sub_title.setText("订阅失败");
			text_sub_context.setText("订阅支付失败，请重新支付");
			negativeButton.setText("确定");
		}

	}
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.negativeButton:
			if("1".equals(isPay)){
				// The static reference may be null, so it is checked before finishing.
				if (PareantsClassChCulItemActivity.parentClaeePayVipAc != null) {
					PareantsClassChCulItemActivity.parentClaeePayVipAc.finish();
				}
			}
			finish();
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if("1".equals(isPay)){
				if (PareantsClassChCulItemActivity.parentClaeePayVipAc != null) {
					PareantsClassChCulItemActivity.parentClaeePayVipAc.finish();
				}
			}
			finish();
		}

		// Every key returns false, so no key is reported as consumed.
		return false;
	}
}
