/*
 * Lets the user set two quiz values: a number of correct answers (5 to 100 in steps of 5) and a
 * time in minutes (1 to 60). Each value is picked on a non-looping wheel that opens over the form.
 * The wheels store list indices in item_class_sub and item_class_time, and an index is copied into
 * its text field, without the unit suffix, only when that wheel's finish button is tapped. The
 * fields start at "20" and "5". setEyeProtect posts a child's eye-protection times, and
 * pareStrUpdatetype handles the reply by storing a preference flag, returning the times to the
 * caller with result code 1 and closing the screen.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.SubjectData;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;
import com.norvirio.parentskeeper.wheelview.view.LoopListener;
import com.norvirio.parentskeeper.wheelview.view.LoopView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeSubjectActivity extends BaseActivity {

	/**
	 * text_subject_ddts shows the correct-answer count and text_subject_jlsc the minutes, both as
	 * bare numbers without units.
	 */
	private TextView img_sure,text_subject_ddts,text_subject_jlsc;
	private ArrayList<String> list_sub,list_time;
	private RelativeLayout rootviewSub,rootviewTime;
	private LoopView loopViewSub,loopViewTime;
	/**
	 * Shared by both wheels and built in initView, so onCreate must call initView before the two
	 * initWheelView methods.
	 */
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Default "0" values; getData replaces them with the intent extras, which are null when an
	 * extra is missing.
	 */
	private String  eye_up_time = "0",eye_down_time = "0", eye_protect = "0";
	private String  child_id = "0";
	private int  child_position=0;
	private String initban_network="0";
	/**
	 * Indices into list_sub and list_time, not the displayed numbers.
	 */
	private int item_class_sub = 0,item_class_time = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_subject);
		initView();
		initWheelViewSub();
		initWheelViewTime();
	}
	
	private void getData() {
		child_position = getIntent().getIntExtra("child_position", 0);
		child_id = getIntent().getStringExtra("child_id");
		eye_protect = getIntent().getStringExtra("eye_enable");
		eye_up_time = getIntent().getStringExtra("eye_up_time");
		eye_down_time = getIntent().getStringExtra("eye_down_time");
		initban_network = getIntent().getStringExtra("initban_network");
	}
	
	
	private void initView(){
		img_sure = (TextView) findViewById(R.id.img_sure);
		text_subject_ddts = (TextView) findViewById(R.id.text_subject_ddts);
		text_subject_jlsc = (TextView) findViewById(R.id.text_subject_jlsc);
		text_subject_ddts.setText("20");
		text_subject_jlsc.setText("5");
		// The returned value is used as an index into list_sub, where "20 题" sits at index 3.
		item_class_sub = SubjectData.getChooseNum(text_subject_ddts.getText().toString());
		item_class_time = SubjectData.getChooseTime(text_subject_jlsc.getText().toString());
		
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	}
	
	private void initWheelViewSub(){
		rootviewSub = (RelativeLayout) findViewById(R.id.rootviewSub);
		LoopView loopView = loopViewSub = new LoopView(this);
		list_sub = new ArrayList<String>();
		// Builds 20 entries, from "5 题" at index 0 to "100 题" at index 19.
		for (int i=5;i<101;i+=5) {
			list_sub.add(i+" 题");
		}
		
		loopView.setNotLoop();
		loopView.setListener(new LoopListener() {
			// Only records the index while scrolling; the text field changes only on
			// text_finish_Sub.
			public void onItemSelect(int item){
				item_class_sub = item;
			};
		});
		
		loopView.setArrayList(list_sub);
		loopView.setPosition(item_class_sub);
		loopView.setPressed(true); 
		loopView.setTextSize(25);
		rootviewSub.addView(loopView, layoutParams);
	}
	
	private void initWheelViewTime(){
		rootviewTime = (RelativeLayout) findViewById(R.id.rootviewTime);
		LoopView loopView = loopViewTime = new LoopView(this);
		list_time = new ArrayList<String>();
		// Builds 60 entries, from "1分钟" at index 0 to "60分钟" at index 59, so the initial "5" is
		// index 4.
		for (int i=1;i<61;i++) {
			list_time.add(i+"分钟");
		}
		
		loopView.setNotLoop();
		loopView.setListener(new LoopListener() {
			public void onItemSelect(int item){
				item_class_time = item;
			};
		});
		
		loopView.setArrayList(list_time);
		loopView.setPosition(item_class_time);
		loopView.setPressed(true); 
		loopView.setTextSize(25);
		rootviewTime.addView(loopView, layoutParams);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_sure://保存
			// Only closes the screen; the chosen values are neither sent nor returned.
			finish();
			break;
		case R.id.layout_ddts://答对题数
			rootviewTime.setVisibility(View.GONE);
			rootviewSub.setVisibility(View.VISIBLE);
			item_class_sub = SubjectData.getChooseNum(text_subject_ddts.getText().toString());
			loopViewSub.setPosition(item_class_sub);
			break;
		case R.id.layout_check_subject://答案查看
			intent = new Intent(MakeSubjectActivity.this, SubjectAnswerListActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_jlsc://记录时间
			rootviewTime.setVisibility(View.VISIBLE);
			rootviewSub.setVisibility(View.GONE);
			item_class_time = SubjectData.getChooseTime(text_subject_jlsc.getText().toString());
			loopViewTime.setPosition(item_class_time);
			break;
		case R.id.text_cencle_Sub:
			rootviewSub.setVisibility(View.GONE);
			break;
		case R.id.text_cencle_Time:
			rootviewTime.setVisibility(View.GONE);
			break;
		case R.id.text_finish_Sub:
			rootviewSub.setVisibility(View.GONE);
			text_subject_ddts.setText(list_sub.get(item_class_sub).replace(" 题", ""));
			break;
		case R.id.text_finish_Time:
			rootviewTime.setVisibility(View.GONE);
			text_subject_jlsc.setText(list_time.get(item_class_time).replace("分钟", ""));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 修改儿童视力保护
	 */
	private void setEyeProtect() {
		// Shows a loading dialog and posts the four eye-protection values; the callbacks below
		// dismiss the dialog and handle the reply.
		ShowLoadingDialog.showRoundProcessDialog(MakeSubjectActivity.this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/child/eyeprotect",
				false);
		request.addPostValue("childId", child_id);
		request.addPostValue("eye_enable", eye_protect);
		request.addPostValue("eye_up_time", eye_up_time);
		request.addPostValue("eye_down_time", eye_down_time);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	
	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);
		// Only the success callback parses the reply; the finished callback just dismisses the
		// dialog and logs.
		pareStrUpdatetype(method, result);
	}
	
	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========" + method);
		System.out.println("====requestDidFinished====result========" + result);
	}
	
	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFailed====method========" + method);
		System.out.println("====requestDidFailed====result========" + result);
		Toast.makeText(this, "修改失败，请重试",Toast.LENGTH_LONG)
		.show();
	}
	
	/**
	 * 解析视力保护设置的返回结果
	 * @param method
	 * @param result
	 */
	private void pareStrUpdatetype(String method, String result) {
		// A cheap substring check for all three keys comes before parsing; if one is missing, a
		// generic failure toast is shown. A JSONException is only logged, with no toast.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				// "200" saves the flag, returns child_position as a String together with both
				// times, and closes the screen. Any other code shows the server's desc text.
				if ("200".equals(json.getString("returnCode"))) {
					FunctionUtil
							.writeSPstr(MakeSubjectActivity.this, "child_contetx", "1");
					Intent intent = new Intent(this,MainInternetActivity3.class);
					intent.putExtra("child_position", String.valueOf(child_position));
					intent.putExtra("eye_pro_begin", eye_up_time);
					intent.putExtra("eye_pro_end", eye_down_time);
					// setResult must come before finish for the caller to receive code 1 and these
					// extras.
					setResult(1, intent);
					finish();
					Toast.makeText(this, "视力保护设置成功",Toast.LENGTH_LONG)
					.show();
				} else if ("201".equals(json.getString("returnCode"))) {
					Toast.makeText(this, desc,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, desc,
							Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "修改失败，请重试",
					Toast.LENGTH_LONG).show();
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; the screen closes without setting a result.
		if (keyCode == 4) {
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

}
