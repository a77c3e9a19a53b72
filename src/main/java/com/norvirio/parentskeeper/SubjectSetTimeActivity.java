/*
 * Lets a parent edit a child's daily limits (a start and end time, a score count and a duration)
 * and send them to a server. setData reads the stored values from shared preferences, initView
 * shows them and turns the score and duration texts into wheel indices, and the two initWheelView
 * methods build the wheels from those indices and the shared layoutParams. The confirm button
 * copies the view texts into the request fields, and setSubjectTime sends them through
 * IntentManager with listener. On a returnCode of "200", pareStr writes the values back to
 * preferences and closes the screen.
 */
package com.norvirio.parentskeeper;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.base.HttpOperatInterface;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyDialog;
import com.norvirio.parentskeeper.util.SubjectData;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;
import com.norvirio.parentskeeper.wheelview.view.LoopListener;
import com.norvirio.parentskeeper.wheelview.view.LoopView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 助学精灵 - 科目设置定时器界面
 */
public class SubjectSetTimeActivity extends BaseActivity implements HttpOperatInterface{
	private TextView text_begin_time, text_end_time;
	/**
	 * setData overwrites both defaults with the stored values before any view reads them.
	 */
	private String initStartDateTime = "20:00", initEndDateTime = "22:00";
	private TextView img_sure,text_subject_ddts,text_subject_jlsc;	
	private RelativeLayout.LayoutParams layoutParams;	
	private int hourOfDay, minute;
	private TimePickerDialog dialog2;
	Calendar calendar = Calendar.getInstance();
	private ArrayList<String> list_sub,list_time;
	private RelativeLayout rootviewSub,rootviewTime;
	private LoopView loopViewSub,loopViewTime;
	private String eye_up_time ="0",eye_down_time="0";
	/**
	 * Indices into list_sub and list_time: the wheel listeners set them while scrolling, and the
	 * finish buttons read them.
	 */
	private int item_class_sub = 0,item_class_time = 0;
	private String child_id = "0";
	private int child_position = 0;
	
	private String today_ban_begin = "",// 开始时间
				today_ban_end = "",// 结束时间
				times = "",// 每天游戏时长   
		   		score_num = "";// 答对题数
	
	/**
	 * Starting hour and minute for the next TimePickerDialog, parsed from the current time text in
	 * timeDialog.
	 */
	private int dialogHour = 0, dialogMin = 0;

	/** 设置科目定时请求的回调 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
		@Override
		public void requestDidSuccess(String method, String result) {
			System.out.println("====requestDidSuccess====method========"+method);
			System.out.println("====requestDidSuccess====result========"+result);
			ShowLoadingDialog.dismissDialog();
			pareStr(method, result);
		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidFailed====method========"+method);
			System.out.println("====requestDidFailed====result========"+result);
			Toast.makeText(SubjectSetTimeActivity.this, "获取数据失败，请检测网络之后重试",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========"+method);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_set_time);		
		// Order matters: initView needs the values from setData, and both wheels need layoutParams
		// and the indices that initView sets.
		setData();
		initView();
		initWheelViewSub();
		initWheelViewTime();
	}

	/** 获取传递过来的数据 */
	private void setData(){
		child_position = getIntent().getIntExtra("child_position", 0);
		// Sent unchanged as the child id in the request.
		child_id = getIntent().getStringExtra("child_id");
		
		today_ban_begin = FunctionUtil.readSPstr(this, "today_ban_begin");
		today_ban_end = FunctionUtil.readSPstr(this, "today_ban_end");
		times = FunctionUtil.readSPstr(this, "times");
		score_num = FunctionUtil.readSPstr(this, "score_num");
		
		System.out.println("======SubjectSetTimeActivity========today_ban_begin======="+today_ban_begin);
		System.out.println("======SubjectSetTimeActivity========today_ban_end======="+today_ban_end);
		System.out.println("======SubjectSetTimeActivity========times======="+times);
		System.out.println("======SubjectSetTimeActivity========score_num======="+score_num);
		
		// Unless the user picks new times, confirm sends these stored strings back as they are.
		initStartDateTime = today_ban_begin;// 开始时间
		initEndDateTime = today_ban_end;// 结束时间
	}
	
	private void initView() {
		text_begin_time = (TextView) findViewById(R.id.text_begin_time);
		text_end_time = (TextView) findViewById(R.id.text_end_time);
		
		text_begin_time.setText(initStartDateTime);
		text_end_time.setText(initEndDateTime);
		img_sure = (TextView) findViewById(R.id.img_sure);	
		text_subject_ddts = (TextView) findViewById(R.id.text_subject_ddts);	//答对题数
		text_subject_jlsc = (TextView) findViewById(R.id.text_subject_jlsc);
		
		text_subject_ddts.setText(score_num);
		text_subject_jlsc.setText(times);	
		
		// The returned values are used as starting wheel positions, so they must be valid indices
		// into the lists built later.
		item_class_sub = SubjectData.getChooseNum(text_subject_ddts.getText().toString());
		item_class_time = SubjectData.getChooseTime(text_subject_jlsc.getText().toString());
		
		// One centred LayoutParams instance is shared by both wheels.
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			break;
		case R.id.image_help:
			MyDialog.showHelpDialog(
					SubjectSetTimeActivity.this, 
					getResources().getString(R.string.help_title), 
					getResources().getString(R.string.help_text_kztsj)+"\n"
					+getResources().getString(R.string.help_text_mtjlsc)+"\n"
					+getResources().getString(R.string.help_text_kswfsx));
			break;
		// The fields must be set before setSubjectTime, because the request reads them rather than
		// the views.
		case R.id.img_sure:
			// 每天神游时长  
		   	times = text_subject_jlsc.getText().toString();
		   	// 答对题数
		   	score_num = text_subject_ddts.getText().toString();
		   	
		   	today_ban_begin = initStartDateTime;// 开始时间
		   	today_ban_end = initEndDateTime;// 结束时间
			
			setSubjectTime();
			break;		
		case R.id.layout_time_begin:
			// timeDialog builds a new dialog2, seeded from the current time string, before each
			// show.
			timeDialog(text_begin_time, this.initStartDateTime);
			dialog2.show();
			break;
		case R.id.layout_time_end:
			timeDialog(text_end_time, this.initEndDateTime);
			dialog2.show();			
			break;
		
		// 每天神游时长
		case R.id.layout_jlsc:				
			// Only one wheel is shown at a time; the position is re-read from the text, so a
			// scroll that was cancelled does not carry over when the wheel reopens.
			rootviewTime.setVisibility(View.VISIBLE);
			rootviewSub.setVisibility(View.GONE);
			item_class_time = SubjectData.getChooseTime(text_subject_jlsc.getText().toString());
			loopViewTime.setPosition(item_class_time);
			break;
			
		// 答对题数
		case R.id.layout_ddts:
			rootviewTime.setVisibility(View.GONE);
			rootviewSub.setVisibility(View.VISIBLE);
			item_class_sub = SubjectData.getChooseNum(text_subject_ddts.getText().toString());
			loopViewSub.setPosition(item_class_sub);
			break;
			
		case R.id.text_cencle_Sub:
			rootviewSub.setVisibility(View.GONE);
			break;
		case R.id.text_finish_Sub:			
			rootviewSub.setVisibility(View.GONE);
			// The unit suffix is stripped, e.g. index 3 gives "20 分" and the view shows "20".
			text_subject_ddts.setText(list_sub.get(item_class_sub).replace(" 分", ""));
			break;
		case R.id.text_cencle_Time:
			rootviewTime.setVisibility(View.GONE);
			break;
		case R.id.text_finish_Time:
			rootviewTime.setVisibility(View.GONE);
			// E.g. index 4 gives "5分钟" and the view shows "5".
			text_subject_jlsc.setText(list_time.get(item_class_time).replace("分钟", ""));
			break;
		default:
			break;
		}
	}
	
	private void setSubjectTime(){
		// Offline, nothing is sent or saved, though the fields already hold the new values.
		if (!NetworkCheck.isConnect(SubjectSetTimeActivity.this)) {
			Toast.makeText(SubjectSetTimeActivity.this, "网络不流畅，请检测网络",
					Toast.LENGTH_LONG).show();
			return;
		}else{
			IntentManager app = new IntentManager(); 
			app.setSubjectTime(SubjectSetTimeActivity.this, child_id, times, 
					today_ban_begin, today_ban_end, score_num, listener);
		}
	}
	
	private void pareStr(String method, String result){
		System.out.println("==================pareStr()===============");
		// A quick substring check before parsing: if any of the three keys is missing, a failure
		// toast is shown instead. A JSON parse error is only printed, with no toast.
		if (result.contains("returnCode")&&result.contains("data")&&result.contains("desc")) {
			JSONObject json;
			try {
				json = new JSONObject(result);				
				String desc = json.getString("desc");
				
				// On success, the four values are saved so the next setData shows them,
				// "child_contetx" is set to "1", and the screen closes. Any other code shows the
				// server's desc and keeps the screen open.
				if ("200".equals(json.getString("returnCode"))) {	
					FunctionUtil.writeSPstr(SubjectSetTimeActivity.this, "child_contetx", "1");
					FunctionUtil.writeSPstr(SubjectSetTimeActivity.this, "today_ban_begin", today_ban_begin);
					FunctionUtil.writeSPstr(SubjectSetTimeActivity.this, "today_ban_end", today_ban_end);
					FunctionUtil.writeSPstr(SubjectSetTimeActivity.this, "times", times);
					FunctionUtil.writeSPstr(SubjectSetTimeActivity.this, "score_num", score_num);					
					
					Toast.makeText(SubjectSetTimeActivity.this, "设置成功",
							Toast.LENGTH_LONG).show();
					finish();
				}else{					
					Toast.makeText(SubjectSetTimeActivity.this, desc,
							Toast.LENGTH_LONG).show();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(SubjectSetTimeActivity.this, "获取数据失败，请检测网络之后重试",
					Toast.LENGTH_LONG).show();
		}
	}
	
	
	
	/** 初始化分数选择滚轮 */
	private void initWheelViewSub() {
		rootviewSub = (RelativeLayout) this.findViewById(R.id.rootviewSub);
		LoopView loopView = loopViewSub = new LoopView(this);
		list_sub = new ArrayList<String>();
		/** 设置答对题数显示数据 */
		for (int i = 5; i < 101; i+=5) {
			list_sub.add(i+" 分");
		}
		loopView.setNotLoop();
		loopView.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				// Only records the index; the text changes only when text_finish_Sub is pressed.
				item_class_sub = item;
			}
		});
		loopView.setArrayList(list_sub);
		loopView.setPosition(item_class_sub);
		loopView.setPressed(true);
		loopView.setTextSize(25);
		rootviewSub.addView(loopView, layoutParams);
	}

	/** 初始化时长选择滚轮 */
	private void initWheelViewTime() {
		rootviewTime = (RelativeLayout) this.findViewById(R.id.rootviewTime);
		LoopView loopView = loopViewTime = new LoopView(this);
		list_time = new ArrayList<String>();
		/** 设置时长显示数据 */
		for (int i = 1; i < 11; i++) {
			list_time.add(i+"分钟");
		}
		loopView.setNotLoop();
		loopView.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				// Only records the index; text_finish_Time applies it.
				item_class_time = item;
			}
		});
		loopView.setArrayList(list_time);
		loopView.setPosition(item_class_time);
		loopView.setPressed(true);
		loopView.setTextSize(25);
		rootviewTime.addView(loopView, layoutParams);
	}
	
	/**
	 * Callback path of HttpOperatInterface, separate from listener; its results go to
	 * pareStrUpdatetype, not pareStr.
	 */
	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("=11===requestDidSuccess====method========"+method);
		System.out.println("==11==requestDidSuccess====result========"+result);
		
		pareStrUpdatetype(method, result);	
	}

	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("==22==requestDidFinished====method========"+method);
		System.out.println("==33==requestDidFinished====result========"+result);
	}

	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("==33==requestDidFailed====method========"+method);
		System.out.println("==33==requestDidFailed====result========"+result);
		
		Toast.makeText(SubjectSetTimeActivity.this, "添加失败，请重试!", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 解析返回的数据。
	 * @param method
	 * @param result
	 */
	private void pareStrUpdatetype(String method, String result){
		if (result.contains("returnCode")&&result.contains("data")&&result.contains("desc")) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				String desc = json.getString("desc");
				
				// On "200" the screen finishes, but desc is still toasted whether or not the code
				// is "200".
				if ("200".equals(json.getString("returnCode"))) {
					finish();
				}

				Toast.makeText(SubjectSetTimeActivity.this, desc, Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(SubjectSetTimeActivity.this, "添加失败，请重试!", Toast.LENGTH_LONG).show();
		}
	}

	/** 时间日期控件dialog的返回监听 */
	private void timeDialog(final TextView textView, String timeStr) {
		
		// E.g. "07:30" gives 7 and 30. Text without a colon, such as an empty stored value, opens
		// the dialog at 00:00. Both parts must be integers.
		if (timeStr.contains(":")) {
			String[] timeStrArr = timeStr.split(":");
			dialogHour = Integer.valueOf(timeStrArr[0]);
			dialogMin = Integer.valueOf(timeStrArr[1]);
		}else{
			dialogHour = 0;
			dialogMin = 0;
		}
		
		hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		
		dialog2 = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String hour = String.valueOf(hourOfDay);
				String min = String.valueOf(minute);
				// Zero-pads so 9:05 becomes "09:05", the "HH:mm" form that the parsing above
				// expects on the next open.
				if (hourOfDay < 10)
					hour = "0" + hour;
				if (minute < 10)
					min = "0" + min;

				String times = hour + ":" + min;

				try {
					// Compares view references to decide whether the start or the end field
					// receives the picked time.
					if (textView == text_begin_time) {
						initStartDateTime = times;
						textView.setText(hour+":"+min);
					} else {
						initEndDateTime = times;
						textView.setText(hour+":"+min);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, dialogHour, dialogMin, true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause pass the same page name, so each paired call refers to the same
		// page.
		FunctionUtil.UmengonResume(SubjectSetTimeActivity.this, "InternetClockAddActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(SubjectSetTimeActivity.this, "InternetClockAddActivity");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen; returning false leaves the event marked as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}
}
