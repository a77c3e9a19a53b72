/*
 * Receives JPush broadcasts, and for custom messages and notifications passes the payload text to
 * a JSON parser. A payload containing all of type, msg, taskId, switch and childId is parsed, and
 * type 2 calls the BRInteraction2 callback. The callback is held by this receiver instance, so it
 * must be set through setBRInteractionListener2 on the same instance before such a payload
 * arrives. Registration and notification-opened actions are only logged.
 */
package com.norvirio.parentskeeper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.norvirio.parentskeeper.util.Consts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送自定义广播接收器
 *
 */
public class MyReceiver2 extends BroadcastReceiver {
	
	  private BRInteraction2 brInteraction;
	  
	  @Override  
	  public void onReceive(Context context, Intent intent) {  
	      System.out.println("====================JPush=======广播========MyReceiver2==========");
		  // Extras are read only in the two branches that use them.
		  Bundle bundle = intent.getExtras();  
	        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {  
	            System.out.println("-------------JPush用户注册成功-----------");  
	        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {  
	            System.out.println("-------------接受到推送下来的自定义消息-----------");  
	            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
	            System.out.println("===========message============"+message);
	            paresLogStr(message, context);
	        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {  
	            System.out.println("-------------接受到推送下来的通知-----------");  
	            // A notification's alert text goes to the same parser as a custom message's body.
	            String message = bundle.getString(JPushInterface.EXTRA_ALERT);
	            System.out.println("-----message---------"+message);
	            paresLogStr(message, context);
	        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {  
	            System.out.println("-------------用户点击打开了通知-----------");			
	        }else {
	        	System.out.println("Unhandled intent - " + intent.getAction());
	        }
	  }

		/**
		 * 解析推送接受到的数据
		 * @param result
		 * @param context
		 */
	   private void paresLogStr(String result, Context context) {
		// Each key only has to appear somewhere in the text as a substring before parsing; type 1
		// does nothing, and other types are ignored.
		if (result.contains("type") && result.contains("msg") && result.contains("taskId") && result.contains("switch") && result.contains("childId")) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				int type = json.getInt("type");
				if (type == 1) {
					
				}else if (type == 2) {
					String msg = json.getString("msg");
					System.out.println("==============消息通知======msg========="+msg);
					// msg is only logged; the callback receives a fixed string instead.
					brInteraction.setMessagew("12121");
				
				}
				
			} catch (JSONException e) {
				// A parse error is only printed, and the callback is not called.
				e.printStackTrace();
			}
			
			
		}
	}
	
	/**
	 * 保存关键字
	 * @param strname
	 * @param context
	 */
	private void writeSPstr(String strname, String value, Context context) {  
		// Writes to the Consts.FILENAME preferences in private mode; commit writes synchronously.
		SharedPreferences spsjsx=context.getSharedPreferences(Consts.FILENAME, Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor edx = spsjsx.edit();
		edx.putString(strname, value);
		edx.commit();	
	}
	
	/**
     * 读取手机关键字
     */
	private String readSPstr(String strname, Context context){
		SharedPreferences read = context.getSharedPreferences(Consts.FILENAME, Context.MODE_PRIVATE);  
        // "-1" is returned when the key is absent.
        String phonenum = read.getString(strname, "-1");
        return phonenum;
	}

    /**
     * Implemented by the party that wants type 2 push messages, and registered through
     * setBRInteractionListener2.
     */
    public static interface BRInteraction2 {
		public void setMessagew(String mes);
	}
    
	public void setBRInteractionListener2(BRInteraction2 brInteraction) {
		this.brInteraction = brInteraction;
	}
}
