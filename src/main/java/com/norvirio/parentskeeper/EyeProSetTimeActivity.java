/*
 * Lets the user set two eye-protection values on number wheels and switch eye protection on or off
 * through a server request. onCreate runs getData, which reads the caller's extras, then
 * initTimer, which builds the wheels, then initView, which positions them and turns eye_protect
 * into the state to be sent. The wheels' callbacks keep eye_up_time and eye_down_time as two-digit
 * strings. The toggle button posts all values, and on a success reply the activity returns result
 * code 1 with the times to its caller. Leaving with the back button or back key returns the same
 * extras without any request.
 */
package com.norvirio.parentskeeper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.setting.view.NumericWheelAdapter;
import com.norvirio.parentskeeper.setting.view.WheelView;
import com.norvirio.parentskeeper.setting.view.WheelViewMin;
import com.norvirio.parentskeeper.util.CustomDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyDialog;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class EyeProSetTimeActivity extends BaseActivity implements WheelView.GetTimeData, WheelViewMin.GetTimeDataMin{
	private TextView img_sure;
	private WheelView hour1;
	private WheelViewMin mins1;

	/**
	 * Each holds a decimal string; after a wheel moves it is zero-padded, for example "07".
	 */
	private String eye_up_time="0";
	private String eye_down_time="0";
	/**
	 * After initView this holds the state that will be sent, not the state read from the intent.
	 */
	private String eye_protect="0";
	private String child_id="0";
	private int child_position=0;
	//开启设置时的提示
	private String initban_network="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employ_set_time);
		System.out.println("=======视力保护========");
		getData();
		// initTimer must run before initView, because initView calls setCurrentItem on the wheels
		// that initTimer assigns.
		initTimer();
		initView();
	}
	//读取上一界面传来的数据
	private void getData() {
		child_position=(Integer) getIntent().getIntExtra("child_position", 0);
		child_id=getIntent().getStringExtra("child_id");
		eye_protect=getIntent().getStringExtra("eye_enable");
		eye_up_time=getIntent().getStringExtra("eye_up_time");
		eye_down_time=getIntent().getStringExtra("eye_down_time");
		initban_network=getIntent().getStringExtra("initban_network");
	}
	//通过视力保护传来的时间，设置WheelView显示初始时间
	private void initView(){
		img_sure=(TextView)findViewById(R.id.img_sure);
		// The extras are parsed as integers, so "05" selects wheel item 5.
		hour1.setCurrentItem(Integer.valueOf(eye_up_time));
		mins1.setCurrentItem(Integer.valueOf(eye_down_time));
		//当前状态是开启
		if ("1".equals(eye_protect)) {
			img_sure.setText("关 闭");
			eye_protect="0";
		}else {//当前状态是关闭
			eye_protect="1";
			img_sure.setText("开  启");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back://返回按钮
			Intent intent3=new Intent(EyeProSetTimeActivity.this,MainInternetActivity3.class);
			intent3.putExtra("child_position", String.valueOf(child_position));  
			intent3.putExtra("eye_pro_begin", eye_up_time);
			intent3.putExtra("eye_pro_end", eye_down_time);
			setResult(1, intent3);  
			finish();
			break;
		case R.id.image_help://帮助按钮
			MyDialog.showHelpDialog(EyeProSetTimeActivity.this, getResources().getString(R.string.help_title),getResources().getString(R.string.help_text_slbh));
			break;
		case R.id.img_sure://开启/关闭按钮
			FunctionUtil.UmengonEvent(EyeProSetTimeActivity.this, "eyeCare_submit_click");
			// Switching off ("0") is sent at once, while switching on may need confirmation first.
			if (("0").equals(eye_protect)) {//当前是没有开启的
				setEyeProtect();
			}else {
				//开启时的提示，在一键关闭下，是一键关闭时不能开启
				if ("1".equals(initban_network)) {
					showEnableDialog("开启视力保护，一键管控将关闭，确定开启吗？", 2);
				}else {
					setEyeProtect();
				}
			}
		default:
			break;
		}
	}
	//开启时的提示
	public void showEnableDialog(String showText, int type) {
		// The type argument is not read, so only showText changes the dialog.
		CustomDialog.Builder builder = new CustomDialog.Builder(EyeProSetTimeActivity.this);
		builder.setTitle("温馨提示");
		builder.setMessage(showText);
		builder.setPositiveButton("确定开启", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				//直接去开启视力保护
				setEyeProtect();
			}
		});
		// Choosing not to enable only closes the dialog and leaves eye_protect and the times as
		// they are.
		builder.setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	
	//  设置视力保护的  接口
	private void setEyeProtect() {
		// The loading dialog stays open until one of the requestDid callbacks below dismisses it.
		ShowLoadingDialog.showRoundProcessDialog(EyeProSetTimeActivity.this, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/child/eyeprotect", false);
		request.addPostValue("childId", child_id);
		request.addPostValue("eye_enable", eye_protect);
		request.addPostValue("eye_up_time",eye_up_time);
		request.addPostValue("eye_down_time", eye_down_time);
		request.setRequestMethod("HTTPS_POST");
		// The call returns immediately, and the reply is delivered to requestDidSuccess or
		// requestDidFailed.
		request.asyncStart();
	}
	//获取与服务器交互后的   返回值及值 
    @Override
    public void requestDidSuccess(String method, String result) {
    	super.requestDidSuccess(method, result);
    	ShowLoadingDialog.dismissDialog();
    	System.out.println("====requestDidSuccess====method========"+method);
		System.out.println("====requestDidSuccess====result========"+result);
		pareStrUpdatetype(method,result);
    }
    @Override
    public void requestDidFinished(String method, String result) {
    	super.requestDidFinished(method, result);
    	ShowLoadingDialog.dismissDialog();
    	System.out.println("====requestDidFinished====method========"+method);
		System.out.println("====requestDidFinished====result========"+result);
    }
    @Override
    public void requestDidFailed(String method, String result) {
    	super.requestDidFailed(method, result);
    	ShowLoadingDialog.dismissDialog();
    	System.out.println("====requestDidFailed====method========"+method);
		System.out.println("====requestDidFailed====result========"+result);
		Toast.makeText(EyeProSetTimeActivity.this, "修改失败，请重试", Toast.LENGTH_LONG).show();
    }
    
    /**
     * Checks the raw text for the three keys before parsing, and shows the generic failure toast
     * if any key is absent.
     */
    private void pareStrUpdatetype(String method, String result) {
    	if (
    		result.contains("returnCode")&&
    		result.contains("data")&&
    		result.contains("desc")
    		) {
    		try {
				JSONObject reg_result= new JSONObject(result);
				String desc=new String();
				// desc is read before returnCode, so a reply without a usable desc throws here and
				// is only logged, with no toast.
				desc=reg_result.getString("desc");
				if (("200").equals(reg_result.getString("returnCode"))) {
					// On code "200" the value "1" is stored under child_contetx, and the caller
					// gets result 1 with the times that were sent.
					FunctionUtil.writeSPstr(EyeProSetTimeActivity.this, "child_contetx", "1");
					Intent intent=new Intent(EyeProSetTimeActivity.this,MainInternetActivity3.class);
					intent.putExtra("child_position", String.valueOf(child_position));  
					intent.putExtra("eye_pro_begin", eye_up_time);
					intent.putExtra("eye_pro_end", eye_down_time);
					setResult(1, intent);  
					finish();
					Toast.makeText(EyeProSetTimeActivity.this, "视力保护设置成功", Toast.LENGTH_LONG).show();
				}else {
					// For any other code, the server's desc text is shown to the user.
					Toast.makeText(EyeProSetTimeActivity.this, desc, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			Toast.makeText(EyeProSetTimeActivity.this, "修改失败，请重试", Toast.LENGTH_LONG).show();
		}
	}
	//WheelView控件的初始化
	private void initTimer(){
		 // 添加上班时间时间轮
		hour1 = (WheelView) findViewById(R.id.hour);
		// Both wheels cover 0 to 59 and wrap around, so scrolling past 59 returns to 0.
		hour1.setAdapter(new NumericWheelAdapter(0, 59));
		hour1.setCyclic(true);
		// 添加下班时间时间轮
		mins1 = (WheelViewMin) findViewById(R.id.mins);
		mins1.setAdapter(new NumericWheelAdapter(0, 59));
		mins1.setCyclic(true);
	}
	//实现接口中的方法，分别是：上班，休息命令时间
	@Override
	public void getHourData() {
		// Values below 10 are padded with a leading zero: item 7 gives "07", and item 12 gives
		// "12".
		if (hour1.getCurrentItem() < 10) {
			eye_up_time = "0" + hour1.getCurrentItem();
		} else {
			eye_up_time = "" + hour1.getCurrentItem();
		}
		System.out.println("=====最终设定的时间===="+"每隔=="+eye_up_time);
	}
	@Override
	public void getHourDataMin() {
		// Uses the same padding rule for the second wheel, so item 3 gives "03".
		if (mins1.getCurrentItem() < 10) {
			eye_down_time = "0" + mins1.getCurrentItem();
		} else {
			eye_down_time = "" + mins1.getCurrentItem();
		}
		System.out.println("=====最终设定的时间=="+"休息===="+eye_down_time);
	}
	
	//返回按钮，和系统中的返回按钮是一样的，信息回传
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returns the same result code and extras as the back button, so the caller handles both
		// exits the same way.
		case KeyEvent.KEYCODE_BACK:
			Intent intent=new Intent(EyeProSetTimeActivity.this,MainInternetActivity3.class);
			intent.putExtra("child_position", String.valueOf(child_position));  
			intent.putExtra("eye_pro_begin", eye_up_time);
			intent.putExtra("eye_pro_end", eye_down_time);
			setResult(1, intent);
			finish();
			return true;
		default:
			// Other keys keep their default handling.
			return super.onKeyDown(keyCode, event);
		}
	}
	//友盟统计框架
    @Override
	protected void onResume() {
		super.onResume();
		// Starts page tracking under the activity's name, and onPause ends it under the same name.
		FunctionUtil.UmengonResume(EyeProSetTimeActivity.this, "EyeProSetTimeActivity");
	}
	//友盟统计框架
	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(EyeProSetTimeActivity.this, "EyeProSetTimeActivity");
	}
}
