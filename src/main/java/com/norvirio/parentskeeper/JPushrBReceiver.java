/*
 * Handles push broadcasts for the app and turns them into in-app broadcasts, saved state or app
 * launches. A custom message is checked and parsed by paresLogStr, then forwarded as a
 * "com.parentskeeper.dealmessage" broadcast limited to the app's own package. A received
 * notification has its extras parsed by type, and its fields are saved to the Consts.FILENAME
 * preferences, with a broadcast sent for some types. A later "notification opened" event reads
 * those saved keys back, so the stored message type and action type decide whether a click is
 * broadcast, opens MainTabhostActivity or launches the app. writeSPstr and readSPstr are the only
 * path for state that must last from one event to the next.
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.norvirio.parentskeeper.util.Consts;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushrBReceiver extends BroadcastReceiver {

	/**
	 * Raw EXTRA_EXTRA JSON of the notification being handled; the fields below hold values parsed
	 * from it and matter only within one onReceive call.
	 */
	private String extras = "";

	private String img = "";

	private String id = "";

	private String title = "";

	private String content = "";

	private String url = "";

	private String type = "";

	private String share_url = "";

	private String share_title = "";

	private String share_content = "";
	
	/**
	 * Only filled by type 9 notifications.
	 */
	private String markactivity = "";

	/**
	 * Dispatches on the intent action; each branch either parses and stores data or acts on data
	 * stored by an earlier notification.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		// The bundle is only read in the message and notification branches.
		Bundle bundle = intent.getExtras();
		System.out.println("============-JPushrBReceiver=========-");
		// Read before any write so it still holds the id saved by the previous notification ("-1"
		// if none), letting the branches below skip duplicate broadcasts.
		String idOld = readSPstr("function_push_action_id", context);
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			System.out.println("============-JPush用户注册成功=========--");
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			System.out.println("======111======-接受到推送下来的自定义消息=========--");
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			System.out.println("===========message============" + message);
			// The custom message payload goes straight to paresLogStr, which forwards only some
			// types.
			paresLogStr(message, context);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			System.out.println("===--222======--接受到推送下来的通知=========--");
			// 这里处理通知
			String message = bundle.getString(JPushInterface.EXTRA_ALERT);
			System.out.println("===--message=========" + message);
			// Every parse below works on this string; a null or malformed value ends in the
			// JSONException handler.
			extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			System.out.println("===--extras=========" + extras);
			try {
				// This checks the parsed extras for a "type" key, so "type" appearing only inside
				// a value goes to the branch without a type.
				if (new JSONObject(extras).has("type")) {
					// Kept so the type 12 branch can read "msg" from it.
					JSONObject jsonData = new JSONObject(extras);
					type = jsonData.getString("type");
					// Types 0 and 5 are activity notifications; saving "1" as the message type
					// makes a later click take the activity path.
					if ("0".equals(type) || "5".equals(type)) {
						writeSPstr("function_push_action_message_type","1", context);
						System.out.println("==========推荐活动通知=======FUNCTION_PUSH_ACTION_MESSAGE_TYPE======");
						title = message;
						// 再解析json对象
						JSONObject json = new JSONObject(extras);
						id = json.getString("id");
						content = json.getString("content");
						url = json.getString("url");
						img = json.getString("img");
						writeSPstr("function_push_action_type", type, context);
						writeSPstr("function_push_action_id", id, context);
						writeSPstr("function_push_action_title", title, context);
						writeSPstr("function_push_action_content", content,context);
						writeSPstr("function_push_action_img", img, context);
						writeSPstr("function_push_action_share_url", url, context);
						writeSPstr("function_push_action_message", "1", context);
						// Broadcasts only for a new id: if the saved id is "42", a repeat of "42"
						// sends nothing, while "43" sends a broadcast.
						if (!idOld.equals(id)) {
							System.out.println("==============消息通知======type========="+ type);
							Intent intent9 = new Intent();
							intent9.setAction("com.parentskeeper.dealmessage");
							intent9.setPackage(context.getPackageName());
							intent9.putExtra("msg", "");
							// type is "0" or "5" here, so the integer conversion cannot fail.
							intent9.putExtra("type", Integer.valueOf(type));
							context.sendBroadcast(intent9);
						}
					} else if("9".equals(type)) {
						// Type 9 saves everything types 0 and 5 do, plus the share fields.
						writeSPstr("function_push_action_message_type","1", context);
						System.out.println("==========网页通知活动=======FUNCTION_PUSH_ACTION_MESSAGE_TYPE======");
						title = message;
						// 再解析json对象
						JSONObject json = new JSONObject(extras);
						id = json.getString("id");
						content = json.getString("content");
						url = json.getString("url");
						img = json.getString("img");
						share_url = json.getString("share_url");
						share_title=json.getString("share_title");
						share_content=json.getString("share_content");
						markactivity=json.getString("markactivity");
						// share_content is stored under the key "function_push_share_context".
						writeSPstr("function_push_share_url", share_url,context);
						writeSPstr("function_push_share_title", share_title,context);
						writeSPstr("function_push_share_context", share_content,context);
						writeSPstr("function_push_share_markactivity",markactivity, context);
						writeSPstr("function_push_action_type", type, context);
						writeSPstr("function_push_action_id", id, context);
						writeSPstr("function_push_action_title", title, context);
						writeSPstr("function_push_action_content", content,context);
						writeSPstr("function_push_action_img", img, context);
						writeSPstr("function_push_action_share_url", url, context);
						writeSPstr("function_push_action_message", "1", context);
						if (!idOld.equals(id)) {
							System.out.println("==============消息通知======type========="+ type);
							Intent intent9 = new Intent();
							intent9.setAction("com.parentskeeper.dealmessage");
							intent9.setPackage(context.getPackageName());
							intent9.putExtra("msg", "");
							// The click handler keeps 9 as its message type and turns every other
							// saved type into 0.
							intent9.putExtra("type", 9);
							context.sendBroadcast(intent9);
						}
					} else if("8".equals(type)){
						// "2" sends a later click to the online/offline/uninstall handling. Type
						// 12 saves the same value.
						writeSPstr("function_push_action_message_type", "2", context);
						System.out.println("==========离线或卸载通知=======FUNCTION_PUSH_ACTION_MESSAGE_TYPE======");
						// Type 8 forwards the whole extras JSON as "msg", not just one field.
						Intent intent8 = new Intent();
						intent8.setAction("com.parentskeeper.dealmessage");
						intent8.setPackage(context.getPackageName());
						intent8.putExtra("msg", extras);
						intent8.putExtra("type", 8);
						context.sendBroadcast(intent8);
					} else if("12".equals(type)){
						writeSPstr("function_push_action_message_type", "2", context);
						// Unlike type 8, type 12 forwards only the "msg" value.
						String msg=jsonData.getString("msg");
						Intent intent8 = new Intent();
						intent8.setAction("com.parentskeeper.dealmessage");
						intent8.setPackage(context.getPackageName());
						intent8.putExtra("msg", msg);
						intent8.putExtra("type", 12);
						context.sendBroadcast(intent8);
					}
					
				} else {
					// Extras without a "type" key are handled as type "0" activities, but this
					// branch never compares ids or sends a broadcast.
					writeSPstr("function_push_action_message_type","1", context);
					System.out.println("==========推荐活动通知=======FUNCTION_PUSH_ACTION_MESSAGE_TYPE======");
					title = message;
					// 再解析json对象
					JSONObject json = new JSONObject(extras);
					id = json.getString("id");
					content = json.getString("content");
					url = json.getString("url");
					img = json.getString("img");
					writeSPstr("function_push_action_type", "0", context);
					writeSPstr("function_push_action_id", id, context);
					writeSPstr("function_push_action_title", title, context);
					writeSPstr("function_push_action_content", content,context);
					writeSPstr("function_push_action_img", img, context);
					writeSPstr("function_push_action_share_url", url, context);
					writeSPstr("function_push_action_message", "1", context);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			System.out.println("===--333======--用户点击打开了通知=========--");
			// 用户点击打开了一个通知，根据保存的通知状态处理点击事件
			String action_type = this.readSPstr("function_push_action_message_type", context);
			// 获取消息类型，除网页通知活动(9)外都按0处理
			int message_type=Integer.valueOf(this.readSPstr("function_push_action_type", context));
			System.out.println("=====111======message_type==============="
					+ message_type);
			if(9==message_type){
				
			}else{
				message_type=0;
			}
			System.out.println("=====222======message_type==============="
					+ message_type);
			System.out.println("===========action_type==============="
					+ action_type);
			// Only activity clicks are handled while the app is running; the "2" branch below just
			// launches the app if needed.
			if ("1".equals(action_type)) {
				System.out.println("===--活动才有点击事件=========-");
				// 这里要判断程序是否已经启动，如果没有启动，就要启动一下
				if (isOpenApp(context, "com.norvirio.parentskeeper")) {
					// 程序在运行
					System.out.println("==============应用在运行======================");
					// 然后要判断，这个app，是在前台
					String app_PackageName = context.getPackageName(); // 当前运行app的包名
					// Compared with the app's own package to tell whether the app is in the
					// foreground.
					String topPackageName = getTopPackageName(context); // 栈顶应用的包名

					if (topPackageName.equals(app_PackageName)) {
						System.out.println("======================应用打开的时候======================");
						Intent intent3 = new Intent();
						intent3.setAction("com.parentskeeper.dealmessage");
						intent3.setPackage(context.getPackageName());
						// msg "1" marks this broadcast as a click made while the app was in the
						// foreground.
						intent3.putExtra("msg", "1");
						intent3.putExtra("type", message_type);
						context.sendBroadcast(intent3);
					} else {
						// The app is running but in the background; MainTabhostActivity is brought
						// up only if the "function_is_open_message" setting is "1".
						if("1".equals(this.readSPstr("function_is_open_message", context))){
							Intent detailIntent = new Intent(context,MainTabhostActivity.class);
							// NEW_TASK is required because a receiver's context is not an
							// activity.
							detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(detailIntent);
						}
					}

				} else {
					// 程序关闭的时候
					// 打开应用程序
					System.out.println("======================应用被关闭的时候======================");
					// Starting from the package's launch intent lets the app start through its
					// normal entry activity.
					Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.norvirio.parentskeeper");
					launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					context.startActivity(launchIntentForPackage);
				}
			} else if ("2".equals(action_type)) {
				// If the app is already running, this click type does nothing more.
				System.out.println("==============在线离线卸载通知点击事件======================");
				// 这里要判断程序是否已经启动，如果没有启动，就要启动一下
				if (isOpenApp(context, "com.norvirio.parentskeeper")) {
					// 程序在运行
					System.out.println("==============应用在运行======================");
				} else {
					// 程序关闭的时候
					// 打开应用程序
					System.out.println("======================应用被关闭的时候======================");
					Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.norvirio.parentskeeper");
					launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					context.startActivity(launchIntentForPackage);
				}
			}
		} else {
			System.out.println("Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 当前程序是否在运行的任务中，只要返回true，就代表app被打开了，不区分是在前台还是后台
	 * 
	 * @param context
	 * @param MY_PKG_NAME 要判断的包名
	 * @return 是否在运行
	 */
	private boolean isOpenApp(Context context, String MY_PKG_NAME) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks up to 100 tasks, and a task counts as the app's if either its top or its base
		// activity belongs to the package.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		boolean isAppRunning = false;
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
					|| info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
				isAppRunning = true;
				break;
			}
		}
		System.out.println("=====判断app是否在运行====isAppRunning========"
				+ isAppRunning);
		return isAppRunning;
	}

	/**
	 * 获取应用Activity堆栈中的顶部APP
	 * 
	 * @param context
	 * @return 顶部APP的包名
	 */
	public String getTopPackageName(Context context) {
		// Stays null if the task list is null.
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager) ((Object) context
				.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos != null) {
			// With a request for one task, the first entry is the task on top.
			ComponentName f = runningTaskInfos.get(0).topActivity;
			topActivityClassName = f.getPackageName();
		}
		System.out.println("=====获取应用Activity堆栈中的顶部APP====topActivityClassName========"
				+ topActivityClassName);
		return topActivityClassName;
	}

	/**
	 * 打开指定的app，APP的包名+启动的Activity的全名
	 * 
	 * @param packageName
	 * @param activityName
	 * @param context
	 */
	private void openAPP(String packageName, String activityName,
			Context context) {
		// The intent names the given package and activity class directly and sets no flags.
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		ComponentName cn = new ComponentName(packageName, activityName);
		intent.setComponent(cn);
		context.startActivity(intent);
	}

	/**
	 * 解析日志
	 *
	 * @param result
	 * @param context
	 */
	private void paresLogStr(String result, Context context) {
		// All four words must appear somewhere in the raw text, even inside values, before any
		// JSON parsing is tried; messages without "childId" are dropped too.
		if (result.contains("type") && result.contains("msg") && result.contains("taskId") && result.contains("switch")) {
			if (result.contains("childId")) {
				int type = 0;
				try {
					JSONObject json = new JSONObject(result);
					// getInt throws if "type" is missing or not numeric; type 1 and any type other
					// than 2, 7, 8 or 12 are parsed but nothing is forwarded.
					type = json.getInt("type");
					if (type == 1) {

					} else if (type == 2) {
						String msg = json.getString("msg");
						System.out.println("========电子围栏提醒======消息通知======msg=========" + msg);
						Intent intent = new Intent();
						intent.setAction("com.parentskeeper.dealmessage");
						intent.setPackage(context.getPackageName());
						intent.putExtra("type", type);
						intent.putExtra("msg", msg);
						// Types 2, 7, 8 and 12 all send the same broadcast, with the type number
						// and the "msg" text.
						context.sendBroadcast(intent);
					} else if (type == 7) {
						String msg = json.getString("msg");
						System.out.println("==============地理位置消息通知======msg=========" + msg);
						Intent intent = new Intent();
						intent.setAction("com.parentskeeper.dealmessage");
						intent.setPackage(context.getPackageName());
						intent.putExtra("msg", msg);
						intent.putExtra("type", type);
						context.sendBroadcast(intent);
					} else if (type == 8) {
						String msg = json.getString("msg");
						System.out.println("==============孩子离线消息通知======msg=========" + msg);
						Intent intent = new Intent();
						intent.setAction("com.parentskeeper.dealmessage");
						intent.setPackage(context.getPackageName());
						intent.putExtra("msg", msg);
						intent.putExtra("type", type);
						context.sendBroadcast(intent);
					} else if (type == 12) {
						String msg = json.getString("msg");
						System.out.println("========电子围栏提醒======消息通知======msg=========" + msg);
						Intent intent = new Intent();
						intent.setAction("com.parentskeeper.dealmessage");
						intent.setPackage(context.getPackageName());
						intent.putExtra("type", type);
						intent.putExtra("msg", msg);
						context.sendBroadcast(intent);
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 将字符串类型写入sharepreference
	 * 
	 * @param strname
	 * @param value
	 * @param context
	 */
	private void writeSPstr(String strname, String value, Context context) {
		// Each call opens the shared preferences file and commits at once, so every value is saved
		// before the next write and can be read by later events.
		SharedPreferences spsjsx = context.getSharedPreferences(Consts.FILENAME,Context.MODE_PRIVATE);
		SharedPreferences.Editor edx = spsjsx.edit();
		edx.putString(strname, value);
		edx.commit();
	}

	/**
	 * 从sharepreference表单中读取字符串数据，没有时返回"-1"
	 * 
	 * @param strname
	 * @param context
	 * @return
	 */
	private String readSPstr(String strname, Context context) {
		// "-1" is the result for any key never written, and callers compare against it or parse it
		// as a number.
		String phonenum = context.getSharedPreferences(Consts.FILENAME,Context.MODE_PRIVATE).getString(strname, "-1");
		return phonenum;
	}
}
