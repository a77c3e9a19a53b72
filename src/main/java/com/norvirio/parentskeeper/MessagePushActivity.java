/*
 * Shows the detail of one push message: a title, body text, picture and one action button. The
 * Intent's type extra picks where the data comes from. For type "1", the activity id is posted to
 * the server by getACMessage, and pareStrData fills the fields from the reply. Any other type
 * reads the title, content, picture and link from shared preferences under the
 * function_push_action_* keys. The fields url, img, content and title are shared by the display
 * code, onClick and showShare. Type "9" turns the button into a link to MesPushWebActivity instead
 * of a share.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.RoundImageViewUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息详情界面
 */
public class MessagePushActivity extends BaseActivity{
	
	private TextView text_context;
	private TextView text_share;
	private TextView text_title;
	
	private ImageView image_pic;
	
	private RoundImageViewUtil rivu;
	private ImageLoader mImageLoader;
	
	private String url = "";	//跳转链接
	private String img = "";	//图片
	private String content = "";	//消息内容
	private String title = "";	//消息标题
	
	private String type = "";	//消息类型
	private String acid = ""; // 活动id
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_push);
		System.out.println("================MessagePushActivity======================");
		FunctionUtil.writeSPstr(this, "function_push_action_message", "0");
		FunctionUtil.writeSPstr(this, "child_contetx", "1");
		initView();
	}
	
	private void initView(){
		rivu = new RoundImageViewUtil();
		// The loader returned here is the one both loadImage calls use later, so it must be set
		// before any message data is shown.
		mImageLoader = rivu.initImageLoader(this, mImageLoader,"test_image_pic");
		image_pic = (ImageView) findViewById(R.id.image_pic);
		text_share = (TextView) findViewById(R.id.text_share);
		// Hidden by default; only the preference path below can make it visible, so for type "1"
		// messages the button stays hidden.
		text_share.setVisibility(View.GONE);
		text_context = (TextView) findViewById(R.id.text_context);
		text_title = (TextView) findViewById(R.id.text_title);
		Intent in = getIntent();
		// replaceAll removes every pair of adjacent single quotes, so a stored value of ''9''
		// becomes 9 before the comparisons below.
		type = in.getStringExtra("type").replaceAll("''", "");
		if ("1".equals(type)){
			acid = in.getStringExtra("acid");
			getACMessage();
		}else{
			url = FunctionUtil.readSPstr(MessagePushActivity.this, "function_push_action_share_url").replaceAll("''", "");
			img = FunctionUtil.readSPstr(MessagePushActivity.this, "function_push_action_img").replaceAll("''", "");
			content = FunctionUtil.readSPstr(MessagePushActivity.this, "function_push_action_content").replaceAll("''", "");
			title = FunctionUtil.readSPstr(MessagePushActivity.this, "function_push_action_title").replaceAll("''", "");
			System.out.println("============MessagePushActivity====url========:"+url);
			System.out.println("============MessagePushActivity====img========:"+img);
			System.out.println("============MessagePushActivity====content========:"+content);
			System.out.println("============MessagePushActivity====title========:"+title);
			
			if ("9".equals(type)){	//类型为9News 没有分享按钮，显示查看详情
				text_share.setVisibility(View.VISIBLE);
				text_share.setText("查看详情");
				image_pic.setImageResource(R.drawable.meg_give_vip);
			}else{
				// A link that is blank after trimming keeps the button hidden; onClick repeats the
				// same test and just finishes in that case.
				if ("".equals(url.trim())){
					text_share.setVisibility(View.GONE);
				}else{
					text_share.setVisibility(View.VISIBLE);
				}
				text_share.setText("立即分享");
			}
			// A stored text of the four letters null is shown as blank rather than printed.
			if (content.equals("null")){
				content = "";
			}
			text_context.setText(content);
			
			if (title.equals("null")){
				title = "";
			}
			text_title.setText(title);
			
			// loadImage only fetches the picture; it reaches the screen through the second
			// displayImage call in onLoadingComplete.
			mImageLoader.loadImage(img, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
					// Types other than 9 fall back to the aaa drawable, while type 9 keeps the
					// meg_give_vip picture set above.
					if (!"9".equals(type)) image_pic.setImageResource(R.drawable.aaa);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					// For type 9 the image replaces the default picture only when a bitmap
					// actually arrived; every other type displays the URI either way.
					if (loadedImage != null || !"9".equals(type)) mImageLoader.displayImage(imageUri, image_pic);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					if (!"9".equals(type)) image_pic.setImageResource(R.drawable.aaa);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.image_finish:
			finish();
			break;
		case R.id.text_share:
			FunctionUtil.UmengonEvent(this, "activity_share_click");
			
			// Type 9 forwards its type to the web screen and closes this one, so back does not
			// return here.
			if ("9".equals(type)){	//类型为9 查看详情
				startActivity(new Intent(MessagePushActivity.this, MesPushWebActivity.class).putExtra("type", type));
				finish();
			}else{
				if ("".equals(url.trim())){
					finish();
				}else{
					showShare();
				}		
			}
			break;
		default:
			break;
		}
	}
	
	/**根据ID获取活动详情*/
	private void getACMessage(){
		// The dialog stays up until one of the request callbacks below dismisses it.
		ShowLoadingDialog.showRoundProcessDialog(this,R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/activity/findActivityId", false);
		// The activity id read from the Intent is the value the server looks up.
		request.addPostValue("acid", acid);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	
	@Override
	public void requestDidSuccess(String method,String result) {
		super.requestDidSuccess(method,result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);
		// Every successful response goes to pareStrData, whatever its method.
		pareStrData(method,result);
	}

	@Override
	public void requestDidFinished(String method,String result) {
		super.requestDidFinished(method,result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========" + method);
		System.out.println("====requestDidFinished====result========" + result);
	}

	@Override
	public void requestDidFailed(String method,String result) {
		super.requestDidFailed(method,result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFailed====method========" + method);
		System.out.println("====requestDidFailed====result========" + result);
		// On failure the user sees a toast and the screen closes, since its fields were never
		// filled.
		Toast.makeText(this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		MessagePushActivity.this.finish();
	}
	
	/**解析数据*/
	private void pareStrData(String method, String result) {
		// A plain substring test screens out replies that lack any of the three keys before JSON
		// parsing is tried.
		if (result.contains("returnCode") && result.contains("data") && result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				// 返回信息摘要
				json.getString("desc");
				String resultCode = json.getString("returnCode");
				// Any returnCode other than "200" leaves the screen as it is, with no message.
				if ("200".equals(resultCode)) {
					JSONObject json_data = json.getJSONObject("data");
					url = json_data.getString("activity_url").replaceAll("''", "");
					img = json_data.getString("img").replaceAll("''", "");
					// Unlike url and img, content and title keep any quote pairs.
					content = json_data.getString("activity_content");
					title = json_data.getString("activity_magess");
					
					if (title.equals("null")){
						title = "";
					}
					text_title.setText(title);
					
					if (content.equals("null")){
						content = "";
					}
					text_context.setText(content);
					
					mImageLoader.loadImage(img, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						@Override
						public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
							// The fallback picture follows the same rule as initView: meg_give_vip
							// for type 9, aaa otherwise.
							if ("9".equals(type)){
								image_pic.setImageResource(R.drawable.meg_give_vip);
							}else{
								image_pic.setImageResource(R.drawable.aaa);
							}
						}
						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
							mImageLoader.displayImage(imageUri, image_pic);
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							if ("9".equals(type)){
								image_pic.setImageResource(R.drawable.meg_give_vip);
							}else{
								image_pic.setImageResource(R.drawable.aaa);
							}
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		}
	}
	
	//分享
	private void showShare() {	
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setTitleUrl(url); // 标题的超链接
		oks.setText(content);
		// An image address containing neither ".jpg" nor ".png", such as a.gif, is replaced by a
		// fixed logo address; a.jpg?w=1 passes because the test is a substring match.
		if (!img.contains(".jpg") && !img.contains(".png")){
			oks.setImageUrl("https://share.example/guide/images/logo.png");
		}else{
			oks.setImageUrl(img);
		}
		oks.setUrl(url);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.show(this);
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
		// Back closes the screen; every key, back included, returns false without calling super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)){
			finish();
		}
		return false;
	}
	
}
