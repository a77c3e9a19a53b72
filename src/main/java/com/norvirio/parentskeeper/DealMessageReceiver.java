/*
 * Relays "com.parentskeeper.dealmessage" broadcasts carrying a non-null msg extra to a registered
 * listener, together with their type, but only while the "function_is_open_message" preference
 * reads "1". The listener must be set through setGetMesageITFListener before a matching broadcast
 * arrives.
 */
package com.norvirio.parentskeeper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norvirio.parentskeeper.util.Consts;

public class DealMessageReceiver extends BroadcastReceiver {

	private GetMesageITF gmItf;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Extras are read before the action is checked.
		String msg = intent.getExtras().getString("msg");
		int type = intent.getExtras().getInt("type");
		System.out.println("===DealReceiver=====intent.getAction()======"+intent.getAction());
		if("com.parentskeeper.dealmessage".equals(intent.getAction())){
			System.out.println("=====DealReceiver====msg========="+msg);
			System.out.println("=====DealReceiver====type========="+type);
			if(msg!=null){
				System.out.println("==========FUNCTION_IS_OPEN_MESSAGE========="+readSPstr("function_is_open_message", context));
				if("1".equals(readSPstr("function_is_open_message", context))){
					gmItf.setMessage(type ,msg);
				}
			}
		}
	}

	/**
	 * Callback that receives the broadcast's type and message text.
	 */
	public interface GetMesageITF{
		public void setMessage(int type,String msg);
	}
	
	public void setGetMesageITFListener(GetMesageITF gmItf){
		this.gmItf = gmItf;
	}
	
	private void writeSPstr(String strname, String str,Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				Consts.FILENAME, Context.MODE_PRIVATE);
		// 写数据
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(strname, str);
		// 提交
		editor.commit();
	}
	
	private String readSPstr(String strname,Context context) {
		SharedPreferences preferences = context.getSharedPreferences(Consts.FILENAME,
				Context.MODE_PRIVATE);
		// A missing key reads as "-1", so forwarding stays off until "1" has been stored.
		String phonenum = preferences.getString(strname, "-1");
		return phonenum;
	}
}
