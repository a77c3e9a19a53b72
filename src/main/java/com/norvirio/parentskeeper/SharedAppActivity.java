/*
 * Shows a prompt that unlocks one feature once the parent shares the app to WeChat, and records
 * the unlock in stored preferences. The feature name and the preference key to mark come in as
 * intent extras, and the prompt text is built from the name. Pressing the share button calls
 * showShare, which posts a web-page card through ShareSDK and reports the result through a
 * listener. A successful share writes "1" under the preference key from the extra and closes the
 * page. The is_dianji flag is shared by the click handler, showShare and every listener callback,
 * and it blocks a second share until the first one resolves.
 */
package com.norvirio.parentskeeper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedAppActivity extends BaseActivity {
	//白名单单个解锁提示框
	private RelativeLayout layout_list,layout_shared;
	private TextView text_name,text_context;
	private ImageView image_lock;
	private String name = "";
	private String context = "";
	/**
	 * Filled in initView from the stored preference named by configIsShare.
	 */
	private String is_share_bgkyy = "0";
	private String child_id = "0";
	private String child_token = "0";
	private String phone_type = "0";
	private String configIsShare = "";
	/**
	 * True while a share is in progress. Each path that ends the attempt sets it back to false:
	 * success, error, cancel, a missing client, or an exception.
	 */
	private boolean is_dianji = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shared_app);
		initView();
		// ShareSDK is set up after the views are bound, and before any click can reach showShare.
		ShareSDK.initSDK(this);
	}
	private void initView() {
		layout_list = (RelativeLayout) findViewById(R.id.layout_list);
		layout_shared = (RelativeLayout) findViewById(R.id.layout_shared);
		text_name = (TextView) findViewById(R.id.text_name);
		text_context = (TextView) findViewById(R.id.text_context);
		image_lock = (ImageView) findViewById(R.id.image_lock);
		child_id = getIntent().getStringExtra("child_id");
		child_token = getIntent().getStringExtra("child_token");
		phone_type = getIntent().getStringExtra("phone_type");
		configIsShare = getIntent().getStringExtra("configIsShare");
		name = getIntent().getStringExtra("name");
		// The feature name from the extra is placed inside the unlock prompt, followed by a second
		// line about allowed apps.
		context = "分享即可解锁"+name+"功能\n设定孩子手机允许使用的app";
		text_name.setText(name);
		text_context.setText(context);
		// Reads the current share flag for this feature, using the preference key supplied by the
		// caller.
		is_share_bgkyy = FunctionUtil.readSPstr(SharedAppActivity.this, configIsShare);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back://返回
			finish();
			break;
		case R.id.image_btn_off_list://取消分享
			finish();
			break;
		case R.id.image_share_btn://微信分享
			FunctionUtil.UmengonEvent(SharedAppActivity.this, "whiteListUnlock_share_click");
			try {
				// Ignores taps while a share is still in progress, so repeated taps open only one
				// share screen.
				if(!is_dianji) {
					is_dianji = true;
					showShare();
				}
			} catch (Exception e) {
				// If showShare throws, the flag is cleared so the parent can tap again after
				// installing or updating WeChat.
				is_dianji = false;
				Toast.makeText(SharedAppActivity.this, "目前您的微信版本过低或者未安装微信，请安装微信之后再试", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.image_btn_off://关闭
			FunctionUtil.UmengonEvent(SharedAppActivity.this, "whiteListUnlock_close_click");
			finish();
			break;
		default:
			break;
		}
	}
	//微信分享
	private void showShare() {
		System.out.println("========showShare=============开始分享=========");
		PlatformActionListener paListener = new PlatformActionListener() {
	           
	            // Marks the feature as unlocked by writing "1" under the same key that initView
	            // read, then closes the prompt.
	            public void onComplete(Platform plat, int action, HashMap<String, Object> res){
	                //分享成功的回调
	            	is_dianji = false;
	            	Toast.makeText(SharedAppActivity.this, "分享成功，新功能已开启", Toast.LENGTH_LONG).show();
	            	FunctionUtil.writeSPstr(SharedAppActivity.this, configIsShare, "1");
	            	finish();
	            }
	        
	            
	            // Clears the flag so the parent can retry; the unlock preference is left
	            // untouched.
	            public void onError(Platform plat, int action, Throwable t){
	                //分享失败的回调
	        	    is_dianji = false;
	                Toast.makeText(SharedAppActivity.this, "分享失败，请重试", Toast.LENGTH_LONG).show();
	            }
	
	            public void onCancel(Platform plant, int action){
	                //分享取消的回调
	        	    is_dianji = false;
	        	    System.out.println("=========PlatformActionListener=================onCancel====");
	            }
	     };
		// isClientValid reports whether a usable WeChat client is on the device, and it decides
		// between sharing and showing the install hint.
		Platform weixin = ShareSDK.getPlatform(this,WechatMoments.NAME);
		boolean isHaveWeiXinClient=weixin.isClientValid();
		if(isHaveWeiXinClient == true) {
			Wechat.ShareParams sp = new Wechat.ShareParams();
			sp.setTitle("爱熊宝--引导孩子健康合理玩手机和平板电脑。");
	        sp.setUrl(Configs.APP_SHARE_DOWNLOAD_URL);
	        sp.setText("我正在使用爱熊宝，引导孩子健康合理玩手机和平板电脑，一起来使用爱熊宝吧！");
	        sp.setImageUrl("https://share.example/guide/images/logo.png");
	        // SHARE_WEBPAGE sends a link card built from the title, text and image, pointing at
	        // the app download URL.
	        sp.setShareType(Platform.SHARE_WEBPAGE);//分享类型
	        
        	// The listener has to be attached before share() so the result reaches onComplete,
        	// onError or onCancel.
        	weixin.setPlatformActionListener(paListener); // 设置分享事件回调
        	weixin.share(sp);
		}else {
			// No share was started, so no callback will arrive; the flag is cleared here instead.
			is_dianji = false;
			Toast.makeText(this, "目前您的微信版本过低或者未安装微信，请安装微信之后再试", Toast.LENGTH_LONG).show();
		}
	}
	private void setShared() {
	}
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		// The loading dialog is closed on success, on finish and on failure.
		ShowLoadingDialog.dismissDialog();
		paresLogStr(result);
	}
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
	}
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		Toast.makeText(SharedAppActivity.this, "分享失败", Toast.LENGTH_LONG).show();
	}
	private void paresLogStr(String result) {
		// The response must contain all three field names before JSON parsing is tried; otherwise
		// a report failure is shown.
		if(result.contains("returnCode") && result.contains("data") && result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if("200".equals(json.getString("returnCode"))) {//返回成功
					// A returnCode of "200" writes "1" under the fixed key "child_contetx", not
					// the key from configIsShare.
					FunctionUtil.writeSPstr(SharedAppActivity.this, "child_contetx", "1");
					Toast.makeText(SharedAppActivity.this, "分享成功，新功能已开启", Toast.LENGTH_LONG).show();
					finish();
				} else {// 返回失败
					Toast.makeText(SharedAppActivity.this, desc, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				// Malformed JSON is only printed, so the page stays open with no message.
				e.printStackTrace();
			}
		} else {
			Toast.makeText(SharedAppActivity.this, "上报失败", Toast.LENGTH_LONG).show();
		}
	}
    @Override
    protected void onResume() {
        super.onResume();
        FunctionUtil.UmengonResume(SharedAppActivity.this, "SharedAppActivity");
    }
    @Override
    protected void onPause() {
        super.onPause();
        FunctionUtil.UmengonPause(SharedAppActivity.this, "SharedAppActivity");
    }
    /**
     * A message with what 0 applies the current name and prompt text to the two labels again; any
     * other value changes nothing.
     */
    Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int id = msg.what;
			if(id == 0) {
				text_name.setText(name);
				text_context.setText(context);
			} else if(id == 1) {
			}
		}
    };
    //返回键关闭页面
	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Back closes the page. The method returns false for every key, so it never reports a key
 		// as handled.
 		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		} 
  		return false;
  	}
}
