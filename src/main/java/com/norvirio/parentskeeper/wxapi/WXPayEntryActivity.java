/*
 * Receives the WeChat payment result and sends the user to a matching result screen. onCreate and
 * onNewIntent pass each incoming intent to the SDK, which calls back onResp. onResp reads the pay
 * type from shared preferences and picks the VIP user or the parent class result activity. On
 * success it also sets flags there, passes "pay" as "1" or "0", and then closes itself.
 */
package com.norvirio.parentskeeper.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvirio.parentskeeper.PayVipParentClassResultActivity;
import com.norvirio.parentskeeper.PayVipUserActivity;
import com.norvirio.parentskeeper.PayVipUserResultActivity;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	// The SDK object must exist before any intent is handled, and onNewIntent reuses it.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);

    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() in step with the latest delivery when this activity is reused rather
		// than recreated.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int errCode=resp.errCode;
        System.out.println("===========onPayFinish, errCode ============:"+errCode+"");
        System.out.println("===========ConstantsAPI.COMMAND_PAY_BY_WX ============:5");
		
		// Any value other than "1", including a missing one, takes the parent class branch.
		String type=FunctionUtil.readSPstr(WXPayEntryActivity.this, "parents_pay_type");
		// Zero is the SDK's success code; any other result writes no flags and passes "pay" as
		// "0".
		if (errCode==0) {
			if ("1".equals(type)) {
				FunctionUtil.writeSPstr(WXPayEntryActivity.this, "parents_isvip_pay", "1");
				FunctionUtil.writeSPstr(WXPayEntryActivity.this, "child_contetx", "1");
				// Finishes the activity held in this static field before the result screen opens,
				// so that field must be non-null here.
				PayVipUserActivity.PayVipUserAc.finish();
				startActivity(
						new Intent(WXPayEntryActivity.this, PayVipUserResultActivity.class).putExtra("pay", "1")
						.putExtra("name", FunctionUtil.readSPstr(WXPayEntryActivity.this, "parents_isvip_pay_shopname"))
						.putExtra("vipname", FunctionUtil.readSPstr(WXPayEntryActivity.this, "parents_isvip_pay_shopmes")));
				finish();
			}else{
				FunctionUtil.writeSPstr(WXPayEntryActivity.this, "parents_class_isvip_pay", "1");
				FunctionUtil.writeSPstr(WXPayEntryActivity.this, "parent_pay_contetx", "1");
				startActivity(new Intent(WXPayEntryActivity.this, PayVipParentClassResultActivity.class).putExtra("pay", "1"));
				finish();
			}

		}else{
			if ("1".equals(type)) {
				startActivity(
						new Intent(WXPayEntryActivity.this, PayVipUserResultActivity.class).putExtra("pay", "0")
						.putExtra("name", FunctionUtil.readSPstr(WXPayEntryActivity.this, "parents_isvip_pay_shopname"))
						.putExtra("vipname", FunctionUtil.readSPstr(WXPayEntryActivity.this, "parents_isvip_pay_shopmes")));
				finish();
			}else{
				startActivity(new Intent(WXPayEntryActivity.this, PayVipParentClassResultActivity.class).putExtra("pay", "0"));
				finish();
			}
		}
	}
}
