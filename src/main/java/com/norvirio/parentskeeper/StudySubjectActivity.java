/*
 * Shows a child's quiz results: score points, percentage, correct, wrong and total answer counts,
 * and a rank picture chosen by the percentage. onCreate reads the extras, fills the views with
 * zeros, and then posts the score request. The reply arrives in requestDidSuccess, which passes it
 * to pareStrUpdatetype to fill the views and store sumTitle. The statistics button uses sumTitle,
 * so that screen opens only after a reply with a non-zero total. The refresh button sends the
 * request again, and the other navigation buttons first check for a network connection.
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
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyDialog;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class StudySubjectActivity extends BaseActivity{
	
	private TextView text_name,text_point,text_point_s,text_ture_subject,text_false_subject,text_all_subject;
	private ImageView image_pic;
	
	private String child_id = "";
	/**
	 * Default label name; getData replaces it with the child_name extra.
	 */
	private String child_name = "宝宝";
	private String today_ban_begin = "";
	private String today_ban_end = "";
	private String times = "";
	private String score_num = "";
	/**
	 * Total answered questions as text. It stays "0" until a successful reply and is the only
	 * state that gates the statistics screen.
	 */
	private String sumTitle = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_subject);
		getData();
		initView();
		// Runs after initView so that the views the reply fills are already bound.
		setEyeProtect();
	}
	
	private void getData() {
		child_id = getIntent().getStringExtra("child_id");
		child_name = getIntent().getStringExtra("child_name");
		// These stored values are read here but are not shown on this page.
		today_ban_begin = FunctionUtil.readSPstr(StudySubjectActivity.this, "today_ban_begin");
		today_ban_end = FunctionUtil.readSPstr(StudySubjectActivity.this, "today_ban_end");
		times = FunctionUtil.readSPstr(StudySubjectActivity.this, "times");
		score_num = FunctionUtil.readSPstr(StudySubjectActivity.this, "score_num");
	}
	private void initView() {
		text_name = (TextView) findViewById(R.id.text_name);
		text_point = (TextView) findViewById(R.id.text_point);
		text_point_s = (TextView) findViewById(R.id.text_point_s);
		image_pic = (ImageView) findViewById(R.id.image_pic);
		text_ture_subject = (TextView) findViewById(R.id.text_ture_subject);
		text_false_subject = (TextView) findViewById(R.id.text_false_subject);
		text_all_subject = (TextView) findViewById(R.id.text_all_subject);
		// Placeholder label until the reply replaces it with a slightly different wording.
		text_name.setText(child_name+"的爱熊宝积分是");
		text_point.setText("0");
		text_point_s.setText("0%");
		text_ture_subject.setText("0");
		text_false_subject.setText("0");
		text_all_subject.setText("0");
		// Starts on the lowest-rank picture, the same one a percentage under 30 gets.
		image_pic.setBackgroundResource(R.drawable.study_subject_dtxs);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back://返回
			finish();
			break;
		case R.id.image_help://帮助
			MyDialog.showHelpDialog(StudySubjectActivity.this, getResources().getString(R.string.help_title), getResources().getString(R.string.help_text_xxb));
			break;
		case R.id.layout_check_subject://查看统计
			FunctionUtil.UmengonEvent(StudySubjectActivity.this, "studyer_studyStatistis_click");
			if(NetworkCheck.isConnect(StudySubjectActivity.this)) {
				// The literals come first, so a null sumTitle causes no exception; the "null" text
				// case is also treated as no answers.
				if("0".equals(sumTitle) || "null".equals(sumTitle) || sumTitle == null) {//判断是否答题
					Toast.makeText(StudySubjectActivity.this, "暂无学习记录，请在孩子答题后再查看", Toast.LENGTH_LONG).show();
				} else {
					// Only the child id and name are passed on; the statistics screen loads its
					// own data.
					startActivity(new Intent(StudySubjectActivity.this, StudySubjectCountActivity.class)
					.putExtra("child_id", child_id).putExtra("child_name", child_name));
				}
			} else {
				Toast.makeText(StudySubjectActivity.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.image_refresh://刷新
			
			// Sends the same request again, so the views and sumTitle are updated from fresh data.
			setEyeProtect();
			
			break;
		case R.id.layout_set_subject://设定题库
			if(NetworkCheck.isConnect(StudySubjectActivity.this)) {
				startActivity(new Intent(StudySubjectActivity.this, StudySubjectSetsActivity.class)
				.putExtra("child_id", child_id));
			} else {
				Toast.makeText(StudySubjectActivity.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout_set_time://设定禁用时间
			if(NetworkCheck.isConnect(StudySubjectActivity.this)) {
				startActivity(new Intent(StudySubjectActivity.this, SubjectSetTimeActivity.class)
				.putExtra("child_id", child_id));
			} else {
				Toast.makeText(StudySubjectActivity.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	
	//获取爱熊宝积分
	private void setEyeProtect() {
		String request_action = "business/child/getFraction";
		// The loading dialog opens before the request and is closed in each of the three
		// callbacks.
		ShowLoadingDialog.showRoundProcessDialog(StudySubjectActivity.this, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit(request_action,false);
		// The server finds the child by this id; an empty id is sent as-is if the extra was
		// missing.
		request.addPostValue("childid", child_id);//孩子ID
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	
	public void requestDidSuccess(String method,String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========"+method);
		System.out.println("====requestDidSuccess====result========"+result);
		// Only successful replies are parsed; requestDidFinished just closes the dialog.
		pareStrUpdatetype(method,result);
	};
	public void requestDidFinished(String method,String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========"+method);
		System.out.println("====requestDidFinished====result========"+result);
	};
	public void requestDidFailed(String method,String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println(""+"====requestDidFailed====method========"+method);
		System.out.println(""+"====requestDidFailed====result========"+result);
		// On failure the previous values stay on screen, including sumTitle.
		Toast.makeText(StudySubjectActivity.this, "获取数据失败，请刷新", Toast.LENGTH_LONG).show();
	}
	//解析数据
	private void pareStrUpdatetype(String method,String result) {
		// All three field names must appear before JSON parsing is tried; otherwise a retry hint
		// is shown.
		if(result.contains("returnCode") && result.contains("data") && result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if("200".equals(json.getString("returnCode"))) {//返回成功
					JSONObject json_data = json.getJSONObject("data");
					String fraction = json_data.getString("fraction");//分数
					String sumfraction = json_data.getString("sumfraction");//百分比分值
					String errorTitle = json_data.getString("errorTitle");//答题错误的“数量”
					// Kept in the field rather than a local so the statistics button can check it
					// later.
					sumTitle = json_data.getString("sumTitle");//答题总数量
					String correctlyTitle = json_data.getString("correctlyTitle");//答题正确的“数量”
					text_name.setText(child_name+"的熊宝积分");
					text_point.setText(fraction);
					text_point_s.setText(sumfraction);
					text_ture_subject.setText(correctlyTitle);
					text_false_subject.setText(errorTitle);
					text_all_subject.setText(sumTitle);
					// Expects a number with an optional percent sign: "65%" gives 65. A
					// fractional value such as "65.5%" is truncated to 65.
					int sumfraction_int = (int) Double.parseDouble(sumfraction.replaceAll("%", ""));
					// The integer percentage falls into five bands: below 30, 30 to 49, 50 to 69,
					// 70 to 89, and 90 or more. For example, "72.8%" becomes 72 and picks
					// study_subject_xxnr.
					if(sumfraction_int < 30) {//题神小白
						image_pic.setBackgroundResource(R.drawable.study_subject_dtxs);
					} else if(sumfraction_int >=30 && sumfraction_int < 50) {//题师学徒
						image_pic.setBackgroundResource(R.drawable.study_subject_shxs);
					} else if(sumfraction_int >=50 && sumfraction_int < 70) {//学霸宝宝
						image_pic.setBackgroundResource(R.drawable.study_subject_xxbb);
					} else if(sumfraction_int >=70 && sumfraction_int < 90) {//学霸女神
						image_pic.setBackgroundResource(R.drawable.study_subject_xxnr);
					} else if(sumfraction_int >=90) {//答题禅师
						image_pic.setBackgroundResource(R.drawable.study_subject_dtsr);
					}
				} else {// 返回失败
					// A returnCode other than "200" shows the server's desc text and leaves the
					// views unchanged.
					Toast.makeText(StudySubjectActivity.this, desc, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				// Malformed JSON is only printed; the views keep their previous values.
				e.printStackTrace();
			}
		} else {
			Toast.makeText(StudySubjectActivity.this, "获取数据失败，请刷新", Toast.LENGTH_LONG).show();
		}
	}
    @Override
    protected void onResume() {
        super.onResume();
        FunctionUtil.UmengonResume(StudySubjectActivity.this, "StudySubjectActivity");
    }
    @Override
    protected void onPause() {
        super.onPause();
        FunctionUtil.UmengonPause(StudySubjectActivity.this, "StudySubjectActivity");
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back closes the page and is reported as handled; every other key goes to the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
