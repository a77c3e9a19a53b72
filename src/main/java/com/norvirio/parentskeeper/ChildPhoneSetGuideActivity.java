/*
 * Shows a list of per-brand phone setup guides fetched from the server and opens the chosen guide
 * in AboutUsWebViewActivity. onCreate and the refresh button both call getHelpGuide, which posts
 * the stored parent id. requestDidSuccess passes the response to pareStrData, which filters the
 * entries into list_helpG and hands them to initAdapter. Two fixed rows open the same web screen
 * with type "2" or "3" instead of a guide URL.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.HelpGuideAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.mode.HelpGuide;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildPhoneSetGuideActivity extends BaseActivity {
	private ListView lv;
	private HelpGuideAdapter hgAdapter;
	/**
	 * Filtered guide entries; replaced by a new list on every parsed response, including ones with
	 * a non-200 code.
	 */
	private ArrayList<HelpGuide> list_helpG = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_phone_set);
		getHelpGuide();
	}

	/**
	 * Creates a new adapter on every call. Click handling reads positions from the
	 * parameter list that this adapter shows.
	 */
	private void initAdapter(final ArrayList<HelpGuide> list_helpG_list){
		lv=(ListView) findViewById(R.id.lv);
		hgAdapter=new HelpGuideAdapter(list_helpG_list, this);		
		lv.setAdapter(hgAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				System.out.println("=========点击=+arg2=========="+arg2);
				// Sends the entry's brand as phone_name and its URL, with type "手机", reading
				// position arg2 from the list bound to this adapter.
				startActivity(new Intent(ChildPhoneSetGuideActivity.this,
						AboutUsWebViewActivity.class)
				.putExtra("type", "手机").putExtra("phone_name", list_helpG_list.get(arg2).getPhone_type()).putExtra("url", list_helpG_list.get(arg2).getGuide_url()));
		
				
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 后退
			finish();
			break;	
		// Refresh repeats the whole request, so a new loading dialog appears and the list is
		// rebuilt from the new response.
		case R.id.img_refresh:
			getHelpGuide();
			break;
		case R.id.layout_ghsjhm:
			startActivity(new Intent(ChildPhoneSetGuideActivity.this,
					AboutUsWebViewActivity.class).putExtra("type", "2"));
			break;
			
		case R.id.layout_xgmm:
			startActivity(new Intent(ChildPhoneSetGuideActivity.this,
					AboutUsWebViewActivity.class).putExtra("type", "3"));
			break;
		}
	}
	/**
	 * 获取帮助指南
	 */
	private void getHelpGuide() {
		/* 进度框 */
		ShowLoadingDialog.showRoundProcessDialog(
				ChildPhoneSetGuideActivity.this,
				R.layout.loading_process_dialog_anim05, true, true);
		// The base class routes the answer to requestDidSuccess, requestDidFinished or
		// requestDidFailed, with this path as the method argument.
		YFHttpRequest request = initRequestTransit("business/parents/getChildGuide", false);
		request.addPostValue("parents_id",	FunctionUtil.readSPstr(ChildPhoneSetGuideActivity.this,	"user_id"));
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out
				.println("====requestDidSuccess====method========" + method);
		System.out
				.println("====requestDidSuccess====result========" + result);
		pareStrData(method, result);
	}
	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out
				.println("====requestDidFinished====method========" + method);
		System.out
				.println("====requestDidFinished====result========" + result);
	}
	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFailed====method========" + method);
		System.out.println("====requestDidFailed====result========" + result);
		// The toast text is the same whichever endpoint failed.
		if(method.equals("business/messagelog/findmessage")){
			Toast.makeText(ChildPhoneSetGuideActivity.this, "加载数据失败，请重试",
					Toast.LENGTH_LONG).show();
		
		}else{
		Toast.makeText(ChildPhoneSetGuideActivity.this, "加载数据失败，请重试", Toast.LENGTH_LONG)
				.show();
		}
	}
	/**
	 * 解析加载数据
	 */
	private void pareStrData(String method, String result) {
		// Checks the raw text for the three key names before parsing; a body missing any of them
		// gets the retry toast and nothing else.
		if (!(result.contains("returnCode") && result.contains("data") && result
				.contains("desc"))) {
			Toast.makeText(ChildPhoneSetGuideActivity.this, "加载数据失败，请重试",
					Toast.LENGTH_LONG).show();
			return;
		}
		JSONObject json;
		try {
			json = new JSONObject(result);
			String desc = json.getString("desc");
            // Created before the return code is checked, so a non-200 reply clears the stored
            // entries while the list view keeps its previous adapter.
            list_helpG = new ArrayList<HelpGuide>();
			if ("200".equals(json.getString("returnCode"))) {
				JSONArray json_data = json.getJSONArray("data");
				for (int i = 0; i < json_data.length(); i++) {
					String help_url=json_data.getJSONObject(i).getString("url");
					String help_brand=json_data.getJSONObject(i).getString("brand");
					// Skips entries whose brand is "1" or whose url is empty; for example, three
					// entries with brands "1", "2" and "3" and non-empty urls keep the last two.
					if(!"1".equals(help_brand)&&!"".equals(help_url)){
						HelpGuide hgd=new HelpGuide();
					hgd.setGuide_url(help_url);
					hgd.setPhone_type(help_brand);
					list_helpG.add(hgd);
					}
					// Runs inside the loop, so after the first kept entry every further item binds
					// a new adapter; the last pass shows the complete filtered list, and a
					// response with no kept entries never calls initAdapter.
					if(list_helpG.size() != 0){
				    	initAdapter(list_helpG);
					}
				}

			} else {
				Toast.makeText(ChildPhoneSetGuideActivity.this, desc, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			// A missing key or malformed JSON only logs the trace, leaving whatever adapter was
			// set before.
			e.printStackTrace();
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	/**
	 * Umeng Open API
	 */
	protected void onResume() {
		super.onResume();
		// Reports page resume and pause to the analytics helper under this class name.
		FunctionUtil.UmengonResume(this, "ChildPhoneSetGuideActivity");
	}

	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "ChildPhoneSetGuideActivity");
	}
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	    {
	    	if(keyCode==KeyEvent.KEYCODE_BACK)
	    	{
	    		finish();
	    		return true;
	    	}
	    	else
	    		return super.onKeyDown(keyCode, event);  	
	    }
}
