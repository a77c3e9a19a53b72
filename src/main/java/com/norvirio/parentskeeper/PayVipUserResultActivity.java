/*
 * Shows the payment outcome chosen by the "pay" extra: "1" is success, and any other value,
 * including a missing extra, is failure. On success it writes "parents_isvip_pay" and
 * "child_contetx" as "1"; the first of these makes PayVipUserActivityOld fetch fresh data when it
 * resumes. Every button just closes the screen.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirio.parentskeeper.util.FunctionUtil;

public class PayVipUserResultActivity extends Activity {
	private TextView text_title = null;
	private ImageView image_result = null;
	private TextView text_pay_result = null;
	private TextView pay_btn = null;
	private String isPay = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_vip_user_result);
		initView();
	}
	private void initView(){
		// getStringExtra returns null when the extra is absent, which leads to the failure branch.
		isPay = getIntent().getStringExtra("pay");
		text_title = (TextView)findViewById(R.id.text_title);
		pay_btn = (TextView)findViewById(R.id.pay_btn);
		text_pay_result = (TextView)findViewById(R.id.text_pay_result);
		image_result = (ImageView)findViewById(R.id.image_result);
		if ("1".equals(isPay)) {
			//支付成功
			text_title.setText("支付成功");
			pay_btn.setText("完成支付");
			image_result.setBackgroundResource(R.drawable.pay_vip_success);
			text_pay_result.setText("订单支付完成！\n可体验更多的管控功能");
			// Read by PayVipUserActivityOld.onResume, which then fetches the item list and VIP
			// state again.
			FunctionUtil.writeSPstr(this, "parents_isvip_pay", "1");
			FunctionUtil.writeSPstr(this, "child_contetx", "1");
		}else {
			//支付失败
			text_title.setText("支付失败");
			pay_btn.setText("重新支付");
			image_result.setBackgroundResource(R.drawable.pay_vip_fail);
			text_pay_result.setText("抱歉，本次支付未完成！\n如需继续购买请点击");
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			// On failure this button is labelled retry, but it only closes the screen and returns
			// to the previous one.
			case R.id.pay_btn:
				finish();
				break;
	
			default:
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
        // Back finishes directly; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
        	// 结束Activity&从栈中移除该Activity
			finish();
        }
        return false;
    }
}
