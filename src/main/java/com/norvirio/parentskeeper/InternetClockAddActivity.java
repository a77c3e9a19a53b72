/*
 * Lets the user add or edit a child's time-window plan (start and end time, weekdays, name) and
 * posts it to "business/clock/setClock". The intent's "type" extra picks the mode: "1" adds, and
 * any other value edits the entry at child_position in the serialized "list_clock" extra. The time
 * pickers write initStartDateTime and initEndDateTime, and those strings, not the text views, are
 * what gets validated and sent. Submitting shows a loading dialog and sends the request
 * asynchronously; each callback dismisses the dialog. Every exit (back button, back key, or a 200
 * reply) returns result code 1 with the current is_add flag.
 */
package com.norvirio.parentskeeper;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.base.HttpOperatInterface;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.mode.ClocksData;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class InternetClockAddActivity extends BaseActivity implements HttpOperatInterface {
	/**
	 * These "HH:mm" strings feed the picker defaults and the request; edit mode overwrites them
	 * from the selected clock.
	 */
	private String initStartDateTime = "20:00";
	private String initEndDateTime = "22:00";
	
	private TextView text_begin_time , text_end_time;

	Calendar calendar = Calendar.getInstance();

	/**
	 * Sent as childId; add mode reads it from the intent, edit mode from the selected ClocksData.
	 */
	private String child_id = "0";
	private int child_position = 0;
	
	/**
	 * Boxes 01 to 07 map to Monday through Sunday in setData and in the request; zm and skr only
	 * toggle groups of those days and are never sent.
	 */
	private CheckBox text_week_01, text_week_02, text_week_03, text_week_04, text_week_05,
	text_week_06, text_week_07, text_week_zm, text_week_skr;

	private EditText edit_clock_name ;
	
	/**
	 * A missing "type" extra gives null, which fails the "1" check and so selects edit mode.
	 */
	private String type = "1";
	/**
	 * Stays "0" until the server answers with returnCode 200.
	 */
	private String is_add = "0";
	
	/**
	 * Only loaded in edit mode and null in add mode, so every read of it sits behind a type check.
	 */
	private ArrayList<ClocksData> list_clock = null;
	
	private int hourOfDay, minute;
	
	private int dialogHour = 0;
	private int dialogMin = 0;
	/**
	 * Rebuilt by timeDialog on each tap, so onClick must call timeDialog before show().
	 */
	private TimePickerDialog timePickerDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internet_clock_add);
		initView();
		// Must run after initView, because it writes into the view fields that initView assigns.
		setData();
	}

	private void setData() {
		type = getIntent().getStringExtra("type");
		if("1".equals(type)){
			child_position = getIntent().getIntExtra("child_position", 0);
			child_id = getIntent().getStringExtra("child_id");
			
			text_week_01.setChecked(false);
			text_week_02.setChecked(false);
			text_week_03.setChecked(false);
			text_week_04.setChecked(false);
			text_week_05.setChecked(false);
			text_week_06.setChecked(false);
			text_week_07.setChecked(false);
			
		}else{
			// Edit mode needs a "list_clock" extra, and child_position must be a valid index into
			// it, or the reads below throw.
			list_clock = (ArrayList<ClocksData>)getIntent().getExtras().getSerializable("list_clock");
			
			child_position = getIntent().getIntExtra("child_position", 0);			
			// child_position indexes the clock list here, and the child id comes from that clock.
			child_id = list_clock.get(child_position).getClock_child_id();
			
			System.out.println("--------child_position-------" + child_position);
			System.out.println("--------child_id-------" + child_id);
			System.out.println("--------list_clock-------" + list_clock);
			
			// Overwriting the defaults means an unedited plan is validated and resubmitted with
			// its stored times.
			initStartDateTime = list_clock.get(child_position).getClock_begintime();
			initEndDateTime = list_clock.get(child_position).getClock_endtime();
			text_begin_time.setText(initStartDateTime);
			text_end_time.setText(initEndDateTime);
			// Only the exact string "1" checks a day; any other value leaves the box as initView
			// left it.
			if("1".equals(list_clock.get(child_position).getClock_mon())){
				text_week_01.setChecked(true);
			}
			if("1".equals(list_clock.get(child_position).getClock_tues())){
				text_week_02.setChecked(true);
			}
			if("1".equals(list_clock.get(child_position).getClock_wed())){
				text_week_03.setChecked(true);
			}
			if("1".equals(list_clock.get(child_position).getClock_thur())){
				text_week_04.setChecked(true);
			}
			if("1".equals(list_clock.get(child_position).getClock_fri())){
				text_week_05.setChecked(true);
			}
			if("1".equals(list_clock.get(child_position).getClock_sat())){
				text_week_06.setChecked(true);
			}
			if("1".equals(list_clock.get(child_position).getClock_sun())){
				text_week_07.setChecked(true);
			}
			edit_clock_name.setText(list_clock.get(child_position).getClock_clock_name());
		}
	}

	private void initView() {
		text_begin_time = (TextView) findViewById(R.id.text_begin_time);
		text_end_time = (TextView) findViewById(R.id.text_end_time);
		text_begin_time.setText(initStartDateTime);
		text_end_time.setText(initEndDateTime);
		
		edit_clock_name = (EditText) findViewById(R.id.edit_clock_name);
		// Add mode keeps this empty, and edit mode fills it later in setData.
		edit_clock_name.setText("");
		
		
		text_week_01 = (CheckBox) findViewById(R.id.text_week_01);
		text_week_02 = (CheckBox) findViewById(R.id.text_week_02);
		text_week_03 = (CheckBox) findViewById(R.id.text_week_03);
		text_week_04 = (CheckBox) findViewById(R.id.text_week_04);
		text_week_05 = (CheckBox) findViewById(R.id.text_week_05);
		text_week_06 = (CheckBox) findViewById(R.id.text_week_06);
		text_week_07 = (CheckBox) findViewById(R.id.text_week_07);
		text_week_zm = (CheckBox) findViewById(R.id.text_week_zm);
		text_week_skr = (CheckBox) findViewById(R.id.text_week_skr);
		
		text_week_01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				text_week_01.setChecked(isChecked);
			}
		});
		text_week_02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				text_week_02.setChecked(isChecked);
			}
		});
		text_week_03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				text_week_03.setChecked(isChecked);
			}
		});
		text_week_04.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				text_week_04.setChecked(isChecked);
			}
		});
		text_week_05.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				text_week_05.setChecked(isChecked);
			}
		});
		text_week_06.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				text_week_06.setChecked(isChecked);
			}
		});
		text_week_07.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				text_week_07.setChecked(isChecked);
			}
		});
		// weekend: Saturday and Sunday
		text_week_zm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking the weekend box clears Saturday and Sunday even if they were picked
				// one by one; the group box itself does not follow later single-day changes.
				text_week_06.setChecked(isChecked);
				text_week_07.setChecked(isChecked);
			}
		});		
		// working days: Monday to Friday
		text_week_skr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same group behaviour as the weekend box, applied to Monday through Friday.
				text_week_01.setChecked(isChecked);
				text_week_02.setChecked(isChecked);
				text_week_03.setChecked(isChecked);
				text_week_04.setChecked(isChecked);
				text_week_05.setChecked(isChecked);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_time_begin:// 开始时间
			// The picker opens at the stored string, not at the TextView text.
			timeDialog(text_begin_time, initStartDateTime);			
			timePickerDialog.show();
			break;
		case R.id.layout_time_end:// 结束时间
			timeDialog(text_end_time, initEndDateTime);
			timePickerDialog.show();
			break;
		case R.id.img_back:
			// Returns whatever is_add holds at this point, so the caller can tell whether this
			// screen saved anything.
			Intent intent1 = new Intent(this, InternetClockActivity.class);
			intent1.putExtra("is_add", is_add);
			setResult(1, intent1);
			finish();
			break;
		case R.id.img_sure:// 确定
			setEyeProtect();
			break;
		default:
			break;
		}
	}

	private void setEyeProtect() {
		// Equal times such as "20:00" to "20:00" are rejected; a start after the end, such as
		// "22:00" to "06:00", passes this check.
		if (initStartDateTime.equals(initEndDateTime)) {
			Toast.makeText(this, "请设置起始时间!", Toast.LENGTH_LONG).show();
		} else {
			// At least one of the seven day boxes must be checked; the group boxes count only
			// through the days they set.
			if (!text_week_01.isChecked() && 
					!text_week_02.isChecked() && 
					!text_week_03.isChecked() && 
					!text_week_04.isChecked() && 
					!text_week_05.isChecked() && 
					!text_week_06.isChecked() && 
					!text_week_07.isChecked() 
					) {
				Toast.makeText(this, "请选择星期!", Toast.LENGTH_LONG).show();
			} else {
				// Dismissed in requestDidSuccess, requestDidFinished and requestDidFailed.
				ShowLoadingDialog.showRoundProcessDialog(InternetClockAddActivity.this,
						R.layout.loading_process_dialog_anim05, true, true);
				// Each flag starts at "1" and drops to "0" if its day is unchecked; with only
				// Monday and Wednesday checked, mon and wed are sent as "1" and the other five as
				// "0".
				String mon_is = "1";
				String tues_is = "1";
				String wed_is = "1";
				String thur_is = "1";
				String fri_is = "1";
				String sat_is = "1";
				String sun_is = "1";
				
					if (!text_week_01.isChecked()) {
						mon_is = "0";
					}
					if (!text_week_02.isChecked()) {
						tues_is = "0";
					}
					if (!text_week_03.isChecked()) {
						wed_is = "0";
					}
					if (!text_week_04.isChecked()) {
						thur_is = "0";
					}
					if (!text_week_05.isChecked()) {
						fri_is = "0";
					}
					if (!text_week_06.isChecked()) {
						sat_is = "0";
					}
					if (!text_week_07.isChecked()) {
						sun_is = "0";
					}
				
				YFHttpRequest request = initRequestTransit("business/clock/setClock", false);
				// Add sends addClock with state "1"; edit sends editClock with the clock's id and
				// its existing state, so editing keeps that state.
				if("1".equals(type)){
					FunctionUtil.UmengonEvent(this, "add_forbidPlan_submit_click");
					request.addPostValue("method","addClock");
					request.addPostValue("state","1");
				}else{
					FunctionUtil.UmengonEvent(this, "modify_forbidPlan_submit_click");
					request.addPostValue("method","editClock");
					request.addPostValue("id",list_clock.get(child_position).getClock_id());
					request.addPostValue("state",list_clock.get(child_position).getClock_state());
				}
				request.addPostValue("childId", child_id);
				String clockName = edit_clock_name.getText().toString();
				// Every "%" is removed from the name before sending, so "50% night" becomes "50
				// night".
				if(clockName.contains("%")){
					clockName = clockName.replaceAll("%", "");
				}
				request.addPostValue("clockName",clockName);
				request.addPostValue("beginTime",initStartDateTime);
				request.addPostValue("endTime",initEndDateTime);
				request.addPostValue("mon",mon_is);
				request.addPostValue("tues",tues_is);
				request.addPostValue("wed",wed_is);
				request.addPostValue("thur",thur_is);
				request.addPostValue("fri",fri_is);
				request.addPostValue("sat",sat_is);
				request.addPostValue("sun",sun_is);
				
				request.setRequestMethod("HTTPS_POST");
				// The reply arrives through the request callbacks below.
				request.asyncStart();
			}
		}
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("=11===requestDidSuccess====method========"+method);
		System.out.println("==11==requestDidSuccess====result========"+result);
		// Only the success callback parses the reply body.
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
		// The screen stays open so the user can resubmit, and is_add is left unchanged.
		Toast.makeText(this, "添加失败，请重试!", Toast.LENGTH_LONG).show();
	}

	private void pareStrUpdatetype(String method, String result) {
		// A quick substring check for all three keys comes before JSON parsing; if any key is
		// missing, the generic failure toast is shown.
		if (result.contains("returnCode") && result.contains("data") && result.contains("desc")) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String desc = jsonObject.getString("desc");
				// returnCode is compared as the string "200"; any other code leaves the screen
				// open and only shows desc.
				if ("200".equals(jsonObject.getString("returnCode"))) {
					is_add = "1";
					Intent intent = new Intent(this, InternetClockActivity.class);
					intent.putExtra("is_add", is_add);
					setResult(1, intent);
					finish();
				}
				// desc is shown on both outcomes, including right after finish() on success.
				Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				// A parse error or a missing key only prints the stack trace, and the user sees no
				// message.
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "添加失败，请重试!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * set img view
	 * 
	 * @param b
	 * @param img
	 */
	private void setChooseView(boolean b, ImageView img,int res_id1,int res_id2) {
		// true selects res_id2 and false selects res_id1.
		if (b) {
			img.setBackgroundResource(res_id2);
		} else {
			img.setBackgroundResource(res_id1);
		}
	}

	/**
	 * 时间选择
	 * */
	private void timeDialog(final TextView textView, String time2Str) {
		// "07:30" parses to hour 7 and minute 30; a string without ":" opens the picker at 00:00,
		// and non-numeric parts throw NumberFormatException.
		if(time2Str.contains(":")){
			String[] time2StrArr = time2Str.split(":");
			dialogHour = Integer.valueOf(time2StrArr[0]);
			dialogMin = Integer.valueOf(time2StrArr[1]);
		}else{
		   dialogHour = 0;
		   dialogMin = 0;
	    }
		hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		timePickerDialog = new TimePickerDialog(this,
		    new TimePickerDialog.OnTimeSetListener() {
			  @Override
			  public void onTimeSet(TimePicker view, int hourOfDay,
					int minute) {
				
				String hour = String.valueOf(hourOfDay);
				String min = String.valueOf(minute);
				// Zero-pads the values, so 7 and 5 become "07:05", keeping the "HH:mm" form that
				// timeDialog parses and the server receives.
				if(hourOfDay<10){
					hour = "0"+hour;
				}
				if(minute<10){
					min = "0"+min;
				}
				String times = hour + ":" + min;
				try {
					// Compares by reference to pick the field to update; any TextView other than
					// text_begin_time is treated as the end time.
					if(textView == text_begin_time){
						initStartDateTime = times;
						textView.setText(hour + ":" + min);
					}else{
						initEndDateTime = times;
						textView.setText(hour + ":" + min);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, dialogHour,dialogMin , true);
	}	

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		FunctionUtil.UmengonResume(this, "InternetClockAddActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		FunctionUtil.UmengonPause(this, "InternetClockAddActivity");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key takes the same exit as img_back and returns is_add with result
		// code 1.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(this, InternetClockActivity.class);
			intent.putExtra("is_add", is_add);
			setResult(1,intent);
			finish();
		}
		// Returns false for every key, and other keys are not passed to super.onKeyDown.
		return false;
	}
}
