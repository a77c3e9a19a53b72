/*
 * Shows the user's messages in a pull-to-refresh list, fetched in pages of 50 and keyed by the
 * user id kept in shared preferences. Requests come from initRequestTransit, and their results
 * arrive in requestDidSuccess or requestDidFailed, which route list and delete replies to
 * pareStrData by method name. The type field records whether the pending list request came from a
 * pull-down (0, reload page 0) or a pull-up (1, fetch page number+1). The result handler reads it
 * to end the matching refresh animation and to replace or append adapter data. Tapping a type 2
 * message fetches activity details through IntentManager with a separate listener, stores them in
 * shared preferences and opens MesPushWebActivity.
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norvirio.parentskeeper.adapter.MyMessageAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.MyMessageInfo;
import com.norvirio.parentskeeper.util.CustomDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ListViewMyMessagePullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageNewActivity extends BaseActivity {
	
	private ListViewMyMessagePullToRefresh listViewPullToRefresh = null;
	private ListView messageListView;
	
	/**
	 * 0 for the first load or a pull-down, 1 for a pull-up; set before each list request and read
	 * when a reply or failure arrives, so it always reflects the latest list request started.
	 */
	private int type = 0;
	private MyMessageAdapter adapter = new MyMessageAdapter();
	/**
	 * Index of the last page merged into the list: reset to 0 by a non-empty reload and raised by
	 * one for each non-empty pull-up page. Example: after a reload it is 0, a pull-up requests
	 * page 1, and a non-empty reply makes it 1.
	 */
	private int number = 0;
	/**
	 * Sent as pageSize and compared with a reply's message count to decide whether scroll loading
	 * may fetch more.
	 */
	private final int PAGESIZE = 50;
	
	/**
	 * Message count of the latest list response, or of the messages on screen after an empty
	 * pull-up. The clean button checks it.
	 */
	private int size = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expandablelistview);
		initView();
		// The first load runs with type still at its default 0, so its reply is handled like a
		// pull-down.
		getMessage(0);
	}
	
	private void initView() {
		listViewPullToRefresh = (ListViewMyMessagePullToRefresh) findViewById(R.id.refresh_view);
		// 设置滑动到底部自动加载是否可用
		listViewPullToRefresh.setScrollLoadEnabled(true);
		listViewPullToRefresh.setOnRefreshListener(onRefreshListener);
		// The inner ListView is where the adapter is attached and item clicks are received.
		messageListView = listViewPullToRefresh.getRefreshableView();
		messageListView.setOnItemClickListener(onMessageItemClickListener);
		messageListView.setFadingEdgeLength(0); 
		messageListView.setDividerHeight(0);
		messageListView.setSelector(R.color.transparent);
		messageListView.setCacheColorHint(0);
	}
	
	@SuppressLint("SimpleDateFormat")
	private void setUpDataTime()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Shown as the last update label; this runs only when a non-empty reload replaces the
		// list.
		String time = dateFormat.format(new Date(System.currentTimeMillis()));
		listViewPullToRefresh.setLastUpdatedLabel(time);
	}
	
	 /**
     * show detailed message
     */
    private AdapterView.OnItemClickListener onMessageItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// Items are MyMessageInfo.Messages taken from the attached adapter; only type 2 opens
			// activity details, and taps on other types do nothing.
			MyMessageInfo.Messages messages = (MyMessageInfo.Messages) messageListView.getAdapter().getItem(position);
			if (messages.type == 2) {
				getActivityMeg(messages.acid);
			}
		}
	};
	
	/**
     * pull up pull down listener
     */
    private ListViewPullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(ListViewPullToRefreshBase<ListView> refreshView) {
			type = 0;
			getMessage(0);
			
		}

		@Override
		public void onPullUpToRefresh(ListViewPullToRefreshBase<ListView> refreshView) {
			type = 1;
			// Asks for the page after the last one merged; number changes only when that page
			// returns messages, so a failed or empty pull-up requests the same page next time.
			getMessage(number+1);
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_clean:
			FunctionUtil.UmengonEvent(this, "remove_myMessage_click");
			// Zero only when the last refresh found no messages.
			if (size == 0) {
				Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
			}else {
				// The confirmed delete posts a request whose reply is handled in pareStrData's
				// deleMessage branch.
				showAlertDialog();
			}
			break;
		default:
			break;
		}
	}
	
	private void showAlertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("确定要删除消息吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteMessage("2");
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	
	
	

	/**
	 * 获取活动信息
	 */
	private void getActivityMeg(String acid){
		// Nothing is sent while offline; the reply goes to the local listener, not to
		// requestDidSuccess.
		boolean isConnectNetwork = NetworkCheck.isConnect(this);
		if (isConnectNetwork == false) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		}else {
			IntentManager infomanager = new IntentManager();
			infomanager.getActivityMeg(this, acid, listener);
		}
	}
	
	/**
	 * Handles the activity-detail reply. A substring check for returnCode, data and desc comes
	 * before JSON parsing, and any body failing it only shows a generic error toast. With code 200
	 * and the findActivityId method, fields of data are written to shared preferences before
	 * MesPushWebActivity is started with type "9".
	 */
	private void pareStr(String method, String result) {
		System.out.println("==================pareStr()===============");
		if (result.contains("returnCode") && result.contains("data") && result.contains("desc")) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				String desc = json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					// A 200 reply for any other method is ignored without a message.
					if (method.equals("business/activity/findActivityId")) {
						System.out.println("=====获取活动信息=======");
						if (result.contains("data")) {
							JSONObject json_data = json.getJSONObject("data");
							String share_url = FunctionUtil.pareJsonObj(result, json_data, "share_url");
							String share_title = FunctionUtil.pareJsonObj(result, json_data, "share_title");
							String share_content = FunctionUtil.pareJsonObj(result, json_data, "share_content");
							String markactivity = FunctionUtil.pareJsonObj(result, json_data, "markactivity");
							// This local type shadows the field of the same name, so the list
							// refresh state is not changed here.
							String type = FunctionUtil.pareJsonObj(result, json_data, "type");
							String id = FunctionUtil.pareJsonObj(result, json_data, "id");
							String img = FunctionUtil.pareJsonObj(result, json_data, "img");
							String url = FunctionUtil.pareJsonObj(result, json_data, "activity_url");
							String title = FunctionUtil.pareJsonObj(result, json_data, "activity_magess");
							String content = FunctionUtil.pareJsonObj(result, json_data, "activity_content");
							
							FunctionUtil.writeSPstr(this, "function_push_share_url", share_url);
							FunctionUtil.writeSPstr(this, "function_push_share_title", share_title);
							FunctionUtil.writeSPstr(this, "function_push_share_context", share_content);
							FunctionUtil.writeSPstr(this, "function_push_share_markactivity", markactivity);
							FunctionUtil.writeSPstr(this, "function_push_action_type", type);
							FunctionUtil.writeSPstr(this, "function_push_action_id", id);
							FunctionUtil.writeSPstr(this, "function_push_action_title", title);
							FunctionUtil.writeSPstr(this, "function_push_action_content", content);
							FunctionUtil.writeSPstr(this, "function_push_action_img", img);
							FunctionUtil.writeSPstr(this, "function_push_action_share_url", url);
							
							FunctionUtil.writeSPstr(this, "function_push_action_message", "1");
							
							startActivity(new Intent(this, MesPushWebActivity.class).putExtra("type", "9"));
						}else {
							Toast.makeText(this, "获取数据失败，请重试", Toast.LENGTH_LONG).show();
						}
					}
				}else {
					// Any code other than 200 shows the server's desc text.
					Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				// A parse error is only printed; the user sees no toast.
				e.printStackTrace();
			}
		}else {
			Toast.makeText(this, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}
	}
	
	private void deleteMessage(String type) {
		// requestDidFailed dismisses this loading dialog on failure.
		ShowLoadingDialog.showRoundProcessDialog(this, R.layout.loading_process_dialog_anim05,true,true);
		YFHttpRequest request = initRequestTransit("business/messagelog/deleMessage", false);
		// Only the user id is sent as pid; no message ids are passed.
		request.addPostValue("pid", FunctionUtil.readSPstr(this, "user_id"));
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	

	/**
	 * The parameter shadows the field: callers pass 0 for a reload or the field plus one for the
	 * next page.
	 */
	private void getMessage(int number) {
		YFHttpRequest request = initRequestTransit("business/messagelog/findmessagenew", false);
		request.addPostValue("parents_id", FunctionUtil.readSPstr(this, "user_id"));
		request.addPostValue("pageSize", PAGESIZE);
		request.addPostValue("number", number);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	
	
	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		// Only list replies close a refresh animation, and type decides whether the top or bottom
		// one ends.
		if ("business/messagelog/findmessagenew".equals(method)) {
			if (type == 0) {
				listViewPullToRefresh.onPullDownRefreshComplete();
			} else if (type == 1) {
				listViewPullToRefresh.onPullUpRefreshComplete();
			}
			System.out.println("====requestDidSuccess====method========"+method);
			System.out.println("====requestDidSuccess====result========"+result);
		}
		// Replies of every method are parsed, which also covers the delete request.
		pareStrData(method, result);
	};
	
	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		System.out.println("====requestDidFinished====method========"+method);
		System.out.println("====requestDidFinished====result========"+result);
	};
	
	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		// Runs for any failed request, including a delete, and closes whichever refresh end
		// matches the current type.
		if (type == 0) {
			listViewPullToRefresh.onPullDownRefreshComplete();
		} else if (type == 1) {
			listViewPullToRefresh.onPullUpRefreshComplete();
		}
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFailed====method========"+method);
		System.out.println("====requestDidFailed====result========"+result);
		Toast.makeText(this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
	};
	
	/**
	 * 数据解析
	 * @param method
	 * @param result
	 */
	private void pareStrData(String method, String result) {
		if ("business/messagelog/findmessagenew".equals(method)) {
			// A 200 reply is expected to carry a data array, which the loop below walks.
			MyMessageInfo info = new Gson().fromJson(result, MyMessageInfo.class);
			if (info.returnCode == 200) {
				
				// size sums messages over every Data group; for example, groups of 30 and 25 give
				// 55.
				size = 0;
				for (MyMessageInfo.Data data : info.data) {
					size = size+data.messages.size();
				}
				System.out.println("========size=========="+size);
				// An empty first page shows the text_mes placeholder and leaves number unchanged. An
				// empty later page keeps the messages already shown, and size counts them.
				if (size == 0 && type == 0) {
					((TextView)findViewById(R.id.text_mes)).setVisibility(View.VISIBLE);
					listViewPullToRefresh.setVisibility(View.GONE);
				}else if (size == 0) {
					size = adapter.getCount();
				}else {
					((TextView)findViewById(R.id.text_mes)).setVisibility(View.GONE);
					listViewPullToRefresh.setVisibility(View.VISIBLE);
					// Fewer than PAGESIZE messages marks the last page: 55 allows more scroll
					// loading, while 49 turns it off.
					if (size < PAGESIZE) {
						listViewPullToRefresh.setHasMoreData(false);
					} else {
						listViewPullToRefresh.setHasMoreData(true);
					}
					// A reload resets number, stamps the time and re-attaches the adapter with
					// fresh data; a pull-up appends and advances number.
					if (type == 0) {
						number = 0;
						setUpDataTime();
						adapter.setData(info);
						messageListView.setAdapter(adapter);
					} else {
						number = number + 1;
						adapter.addData(info);
					}
				}
			}else {
				// A non-200 list reply leaves the list, number and visibility as they were.
				Toast.makeText(this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
			}
		} else if ("business/messagelog/deleMessage".equals(method)) {
			// The same substring guard as pareStr applies; only code 200 gives a toast and closes
			// the activity, and other codes show nothing.
			if (result.contains("returnCode") && result.contains("data") && result.contains("desc")) {
				JSONObject jsonstr;
				try {
					jsonstr = new JSONObject(result);
					String returnCode =jsonstr.getString("returnCode");
					if ("200".equals(returnCode)) {
						Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
						finish();
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	
	/**
	 * 消息请求回调函数
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
		
		@Override
		public void requestDidSuccess(String method, String result) {
			// In this file the listener is passed only from getActivityMeg, so every reply here is
			// an activity-detail reply.
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========"+method);
			System.out.println("====requestDidSuccess====result========"+result);
			pareStr(method, result);
		}
		
		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidFailed====method========"+method);
			System.out.println("====requestDidFailed====result========"+result);
			Toast.makeText(MyPushMessageNewActivity.this, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========"+method);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		FunctionUtil.UmengonResume(this, "MyPushMessageNewActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		FunctionUtil.UmengonPause(this, "MyPushMessageNewActivity");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		// Back calls finish() directly; false is returned for every key, and keys other than back
		// get no handling here.
		return false;
	}
			
}
