/*
 * Shows an order result: success or failure from the "pay" extra, together with the item name and
 * VIP name extras and a quantity of "1". Success hides the "layout_pay_already" row and failure
 * shows it. Every handled click, including the row, closes the screen. Unlike
 * PayVipUserResultActivity, it writes no preferences.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PayVipUserResultActivityOld extends Activity {

	private TextView text_result = null;
	private TextView text_shopName = null;
	private TextView text_vip = null;
	private TextView text_shopNum = null;
	private ImageView imge_result = null;
	private String isPay = "";
	private String name = "";
	private String vipname = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_vip_user_result_old);
		initView();
	}
	private void initView(){
		// Any value but "1", including a missing extra, is treated as failure.
		isPay = getIntent().getStringExtra("pay");
		name = getIntent().getStringExtra("name");
		vipname = getIntent().getStringExtra("vipname");
		
		text_result = (TextView)findViewById(R.id.text_result);
		text_shopName = (TextView)findViewById(R.id.text_shopName);
		text_vip = (TextView)findViewById(R.id.text_vip);
		text_shopNum = (TextView)findViewById(R.id.text_shopNum);
		imge_result = (ImageView)findViewById(R.id.imge_result);
		if ("1".equals(isPay)) {
			//支付成功,隐藏支付按钮
			text_result.setText("订单支付成功！");
			imge_result.setBackgroundResource(R.drawable.pay_result_yes);
			text_shopName.setText(name);
			text_vip.setText(vipname);
			// The quantity is always "1" in both branches; only the message, the image and the
			// row's visibility differ.
			text_shopNum.setText("1");
			// The row is hidden after success and made visible after failure, where tapping it
			// closes the screen.
			RelativeLayout layout_pay = (RelativeLayout)findViewById(R.id.layout_pay_already);
			layout_pay.setVisibility(View.GONE);
		}else {
			//支付失败
			text_result.setText("订单支付失败！");
			imge_result.setBackgroundResource(R.drawable.pay_result_no);
			text_shopName.setText(name);
			text_vip.setText(vipname);
			text_shopNum.setText("1");
			RelativeLayout layout_pay = (RelativeLayout)findViewById(R.id.layout_pay_already);
			layout_pay.setVisibility(View.VISIBLE);
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.pay_btn:
				finish();
				break;
			case R.id.layout_pay_already:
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
