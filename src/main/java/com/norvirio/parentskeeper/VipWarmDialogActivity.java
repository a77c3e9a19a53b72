/*
 * Shows a VIP reminder dialog whose text and picture come from intent extras, and lets the user
 * close it or start buying. initView reformats the tip title, then picks a background drawable
 * from the VIP flag, the expiry type and the remaining-day count. The buy button checks
 * connectivity and asks IntentManager for the payment product list, passing the listener below.
 * The listener hands a successful reply to pareStrUpdatetype, which opens PayVipUserActivity with
 * the raw JSON and closes this dialog.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class VipWarmDialogActivity extends BaseActivity{
	private ImageView image_day;
	private TextView text_min;
	private String surplusnumber="0";
	private String tips_tile="";
	private String isVip="0";
	private String expiredtype="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_warm_dialog);
		initView();
	}
	
	private void initView(){
		image_day=(ImageView) findViewById(R.id.image_day);
		text_min=(TextView) findViewById(R.id.text_min);
		tips_tile=getIntent().getStringExtra("parents_isvip_tips_tile");
		// Splits on the full-width comma, rejoins the pieces with the same comma and puts a line
		// break after the first piece: "a，b，c" becomes "a，\nb，c". String.split drops trailing
		// empty pieces, so "a，b，" becomes "a，\nb" without its final comma.
		if(tips_tile.contains("，")){
			String[] tips_tile_s=tips_tile.split("，");
			tips_tile="";
			for(int i=0;i<tips_tile_s.length;i++){
				if(i==tips_tile_s.length-1){
					tips_tile=tips_tile+tips_tile_s[i];
				}else{
					tips_tile=tips_tile+tips_tile_s[i]+"，";
				}
				System.out.println("==============i========="+i);
				if(tips_tile_s.length>0 && i==0){
					tips_tile=tips_tile+"\n";
				}
				
			}
			System.out.println("======tips_tile====="+tips_tile);
		}
		surplusnumber=getIntent().getStringExtra("parents_isvip_surplusnumber");
		isVip=getIntent().getStringExtra("parents_isvip");
		expiredtype=getIntent().getStringExtra("parents_isvip_expiredtype");
		// A flag of "0" selects one of the two zero-day pictures, with expiredtype "1" choosing
		// the variant; any other flag falls to the day-count pictures below.
		if("0".equals(isVip)){
			if("1".equals(expiredtype)){
				text_min.setText(tips_tile);
				image_day.setBackgroundResource(R.drawable.vip_warm_zero_sy);
			}else{
				text_min.setText(tips_tile);
				image_day.setBackgroundResource(R.drawable.vip_warm_zero);
			}
		}else{
			// Both branches set the same text, so the flag's value beyond the "0" check above has
			// no effect on the text.
			if("1".equals(isVip)){
				text_min.setText(tips_tile);
			}else{
				text_min.setText(tips_tile);
			}
			// Only counts "1" to "7" map to a picture; any other value, including null, leaves the
			// layout's default background.
			if("1".equals(surplusnumber)){
				image_day.setBackgroundResource(R.drawable.vip_warm_one);
			}else if("2".equals(surplusnumber)){
				image_day.setBackgroundResource(R.drawable.vip_warm_two);
			}else if("3".equals(surplusnumber)){
				image_day.setBackgroundResource(R.drawable.vip_warm_three);
			}else if("4".equals(surplusnumber)){
				image_day.setBackgroundResource(R.drawable.vip_warm_four);
			}else if("5".equals(surplusnumber)){
				image_day.setBackgroundResource(R.drawable.vip_warm_five);
			}else if("6".equals(surplusnumber)){
				image_day.setBackgroundResource(R.drawable.vip_warm_sex);
			}else if("7".equals(surplusnumber)){
				image_day.setBackgroundResource(R.drawable.vip_warm_seven);
			}
			
		}
		
	}
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_vip_warm_close:
			finish();
			break;
		case R.id.btn_vip:
			getPayMesList();
			break;
		}
	}
	
	private void getPayMesList() {	// 获取支付产品列表
		// Without a connection only a toast is shown and no request is sent.
		if (!NetworkCheck.isConnect(this)) {
            Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
        } else {
            new IntentManager().getPayMesList(this, listener);
        }
	}
	
	/**
	 * Success and failure both dismiss the shared loading dialog before anything else.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
        @Override
        public void requestDidSuccess(String method, String result) {
            ShowLoadingDialog.dismissDialog();
            System.out.println("====requestDidSuccess====method========" + method);
            System.out.println("====requestDidSuccess====result========" + result);
            pareStrUpdatetype(method,result);
           
        }

        @Override
        public void requestDidFailed(String method, String result) {
            ShowLoadingDialog.dismissDialog();
            System.out.println("====requestDidFailed====method========" + method);
            System.out.println("====requestDidFailed====result========" + result);
            Toast.makeText(VipWarmDialogActivity.this, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
        }

        @Override
        public void requestDidStart(String method) {
            System.out.println("====requestDidStart====method========" + method);
        }
    }; 
    
    private void pareStrUpdatetype(String method,String result) {
    	System.out.println("==================pareStrUpdatetype()===============");
    	// A cheap substring test before parsing; replies lacking any of the three keys are
    	// silently ignored.
    	if (result.contains("returnCode") && result.contains("data") && result.contains("desc")){
            try {
                JSONObject json = new JSONObject(result);
                // desc is read before the code check, so a missing desc throws JSONException,
                // which is caught and only printed.
                String desc = json.getString("desc");
                if ("200".equals(json.getString("returnCode"))) {
                	// Only the product-list method forwards the whole reply to the payment screen
                	// and closes this dialog; other methods with code 200 just show desc.
                	if (method.equals("business/fess/listingfess")){
                		startActivity(new Intent(this,PayVipUserActivity.class).putExtra("result", result));
                		finish();
                	}else{
                		  Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
                	}
                  
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
	
	 @Override
	    protected void onResume() {
	        super.onResume();
	        FunctionUtil.UmengonResume(this, "SharedAppActivity");
	    }

	    @Override
	    protected void onPause() {
	        super.onPause();
	        FunctionUtil.UmengonPause(this, "SharedAppActivity");

	    }
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back closes the dialog. Every key returns false and super is not called, so no key
	        // gets the default activity handling.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	                finish();
	        }
	        return false;
	    }

}
