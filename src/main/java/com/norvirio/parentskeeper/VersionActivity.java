/*
 * Shows the parent app's installed and latest version and the children's latest version, and lets
 * the user upgrade either side. onCreate passes the "result" extra to pareStr as a seleversion
 * reply. That parse fills chlidVerList, childVersionId and verChildid, which the child-upgrade
 * click later reads. Network replies come back through the shared listener into pareStr, and isSee
 * decides whether a seleversion reply refreshes this screen or opens VersionChildListActivity. A
 * parent upgrade first asks in a dialog, then hands the download to UpdateAPPService through
 * shared-preference values.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.ChildVersionData;
import com.norvirio.parentskeeper.service.UpdateAPPService;
import com.norvirio.parentskeeper.util.Consts;
import com.norvirio.parentskeeper.util.CrashHandler;
import com.norvirio.parentskeeper.util.CustomDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新
 * 
 */
public class VersionActivity extends Activity {

	private TextView text_parent_ver_bd, text_parent_ver_wl, text_child_wl;
	/**
	 * Holds the last seleversion payload: first the intent extra, then each reply handled while
	 * isSee is true.
	 */
	private String resultStr = "";
	/**
	 * Set to true only by the layout_all_childs click and never cleared in this class, so every
	 * later seleversion success opens the child list instead of refreshing this screen.
	 */
	private boolean isSee = false;
	/**
	 * editionNo of the type "2" entry in versionlis, used as the target when each child's version
	 * is compared.
	 */
	private String verChildid = "";
	private String tokenList = "";
	/**
	 * id of that same type "2" entry, sent as the verid of a child upgrade.
	 */
	private String childVersionId = "";

	/**
	 * Children parsed from versionchildlis. It stays null until a reply contains both nick_name
	 * and versionchildlis.
	 */
	private ArrayList<ChildVersionData> chlidVerList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
		// Registers in CrashHandler.activitys; onDestroy removes it again, so the two calls stay
		// paired.
		CrashHandler.activitys.add(this);
		text_parent_ver_bd = (TextView) findViewById(R.id.text_parent_ver_bd);
		text_parent_ver_wl = (TextView) findViewById(R.id.text_parent_ver_wl);
		text_child_wl = (TextView) findViewById(R.id.text_child_bbh);

		text_parent_ver_bd.setText("当前版本：V " + FunctionUtil.getVersionName(this));
		text_parent_ver_wl.setText("最新版本：V " + FunctionUtil.readSPstr(this, "version_num"));
		// isSee is still false here, so pareStr fills this screen from the extra rather than
		// making a request.
		resultStr = getIntent().getStringExtra("result");
		pareStr("business/version/seleversion", resultStr);

	}

	/**
	 * 设置子端版本
	 */
	private void setChildVersion(String token, String childid, String verid) {
		// With no connection it only shows a toast and returns, so listener gets no callback.
		if (!NetworkCheck.isConnect(VersionActivity.this)) {
			Toast.makeText(VersionActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			return;
		}
		IntentManager intMan = new IntentManager();
		intMan.setChildVersion(VersionActivity.this, token, childid, verid, listener);
	}

	/**
	 * 获取子端列表
	 */
	private void getChildVersionList(String childList) {
		if (!NetworkCheck.isConnect(VersionActivity.this)) {
			Toast.makeText(VersionActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			return;
		}
		IntentManager intMan = new IntentManager();
		intMan.getChildVersionList(VersionActivity.this, childList, listener);
	}

	/**
	 * One listener serves both the seleversion and promote requests; the method string tells
	 * pareStr which reply it is.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
		@Override
		public void requestDidSuccess(String method, String result) {
			System.out.println("====requestDidSuccess====method========" + method);
			System.out.println("====requestDidSuccess====result========" + result);
			ShowLoadingDialog.dismissDialog();
			pareStr(method, result);
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
			Toast.makeText(VersionActivity.this, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		};
	};

	/**
	 * 解析
	 * 
	 * @param result
	 */
	private void pareStr(String method, String result) {
		System.out.println("==================pareStr()===============");
		// A cheap substring test comes before JSON parsing. Any reply lacking "returnCode", "data"
		// or "desc" gets the generic failure toast.
		if (result.contains("returnCode") && result.contains("data") && result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				// returnCode is compared as the string "200"; any other value shows the server's
				// desc text instead.
				if ("200".equals(json.getString("returnCode"))) {
					if (method.equals("business/version/seleversion")) {
						if (isSee) {
							resultStr = result;
							// A reply with no "nick_name" text anywhere is taken to mean no bound
							// child.
							if (result.contains("nick_name")) {
								startActivity(new Intent(VersionActivity.this, VersionChildListActivity.class).putExtra(
										"result", result));
							} else {
								Toast.makeText(VersionActivity.this, "暂无绑定孩子，请绑定添加孩子", Toast.LENGTH_LONG).show();
							}
						} else {
							JSONObject jsonData = json.getJSONObject("data");
							JSONArray jsonArray = jsonData.getJSONArray("versionlis");
							// Each type "2" entry overwrites the previous one, so the last one
							// wins. With types [1,2,2], the entry at index 2 sets childVersionId
							// and verChildid.
							for (int i = 0; i < jsonArray.length(); i++) {
								String type = jsonArray.getJSONObject(i).getString("type");
								if ("2".equals(type)) {
									childVersionId = jsonArray.getJSONObject(i).getString("id");
									verChildid = jsonArray.getJSONObject(i).getString("editionNo");
									text_child_wl.setText("最新版本：V " + verChildid);
								}
							}

							// Checks the raw text, not the JSON structure. chlidVerList is rebuilt
							// from scratch, so repeated replies do not accumulate children.
							if (result.contains("nick_name") && result.contains("versionchildlis")) {
								((LinearLayout) findViewById(R.id.layout_child)).setVisibility(View.VISIBLE);
								JSONArray jsonArrToken = jsonData.getJSONArray("versionchildlis");
								chlidVerList = new ArrayList<ChildVersionData>();
								System.out.println("========jsonArrToken.length()=====" + jsonArrToken.length());
								for (int i = 0; i < jsonArrToken.length(); i++) {
									String nick_name = jsonArrToken.getJSONObject(i).getString("nick_name");
									String id = jsonArrToken.getJSONObject(i).getString("id");
									String token = jsonArrToken.getJSONObject(i).getString("token");
									String version = jsonArrToken.getJSONObject(i).getString("version");
									ChildVersionData cvd = new ChildVersionData();
									cvd.setChilds_nick_name(nick_name);
									cvd.setChilds_id(id);
									cvd.setChilds_token(token);
									cvd.setChilds_version(version);
									chlidVerList.add(cvd);
								}

							} else {
								((LinearLayout) findViewById(R.id.layout_child)).setVisibility(View.GONE);
							}
						}
					} else if (method.equals("business/version/promote")) {
						// A promote success only shows a toast; this screen's version data is not
						// refetched.
						System.out.println("============全部升级==result=====" + result);
						Toast.makeText(VersionActivity.this, "升级成功", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(VersionActivity.this, desc, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(VersionActivity.this, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.text_parent_sj:
			if (!NetworkCheck.isConnect(this)) {
				Toast.makeText(VersionActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
				return;
			}
			// The dialog is offered only when changeVer returns true; otherwise the user is told
			// the app is current.
			if (FunctionUtil.changeVer(VersionActivity.this)) {
				showAlertDialog();
			} else {
				Toast.makeText(this, "亲，当前已是最新版了哦", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.text_child_sj:
			// The stored id list is only logged here; the children sent come from chlidVerList.
			String childIdLists = FunctionUtil.readSPstr(VersionActivity.this, "parents_child_lists");
			System.out.println("======childIdList===="+childIdLists);
			System.out.println("======verChildid===="+verChildid);
			ArrayList<ChildVersionData> chlidVerListTemp = new ArrayList<ChildVersionData>();
			
			// Keeps only children whose version changeChildVer reports as needing verChildid.
			for (int i = 0; i < chlidVerList.size(); i++) {
				if (FunctionUtil.changeChildVer(VersionActivity.this, chlidVerList.get(i).getChilds_version(), verChildid)) {
					chlidVerListTemp.add(chlidVerList.get(i));
				} 
			}
			if(chlidVerListTemp.size()>0){
				String childIdListTs = "";
				tokenList = "";
				// Builds comma-joined lists with no trailing comma, in the same order. Tokens
				// [a,b] with ids [3,7] give "a,b" and "3,7", so the nth token pairs with the nth
				// id.
				for (int i = 0; i < chlidVerListTemp.size(); i++) {
					if (i == chlidVerListTemp.size()-1) {
						tokenList = tokenList + chlidVerListTemp.get(i).getChilds_token();
						childIdListTs = childIdListTs +chlidVerListTemp.get(i).getChilds_id() ;
					} else {
						tokenList = tokenList + chlidVerListTemp.get(i).getChilds_token() + ",";
						childIdListTs = childIdListTs + chlidVerListTemp.get(i).getChilds_id() + ",";
					}
				}
				// tokenList is a field, reset just above before each build.
				setChildVersion(tokenList, childIdListTs, childVersionId);
			}else{
				Toast.makeText(VersionActivity.this, "亲，当前孩子端已是最新版了哦", Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.layout_all_childs:
			String childIdList = FunctionUtil.readSPstr(VersionActivity.this, "parents_child_lists");
			System.out.println("======childIdList===="+childIdList);
			// An empty string or "-1" in parents_child_lists means no child is bound.
			if ("".equals(childIdList) || "-1".equals(childIdList)) {
				Toast.makeText(VersionActivity.this, "暂无绑定孩子，请绑定孩子", Toast.LENGTH_LONG).show();
			} else {
				// Set before the request so that its seleversion reply opens the child list.
				isSee = true;
				getChildVersionList(childIdList);
			}
			break;
		}
	}

	/**
	 * 提示更新对话框
	 */
	public void showAlertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(VersionActivity.this);
		builder.setTitle("发现新版本");
		// The dialog text comes only from stored preferences: version_num, version_size and
		// version_context.
		String tipsStr = "最新版本：" + FunctionUtil.readSPstr(VersionActivity.this, "version_num") + "\n" + "新版本大小："
				+ FunctionUtil.readSPstr(VersionActivity.this, "version_size") + "\n\n" + "更新内容" + "\n"
				+ FunctionUtil.readSPstr(VersionActivity.this, "version_context");
		builder.setMessage(tipsStr);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downloadAPK();
			}
		});

		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 下载apk文件
	 */
	private void downloadAPK() {
		// Creates the target path before the service is started.
		FunctionUtil.createFile(Consts.APK_SDCARK_PATH);
		String url = FunctionUtil.readSPstr(VersionActivity.this, "version_url");
		String downloadLength = FunctionUtil.readSPstr(VersionActivity.this, "version_size");
		String filename = FunctionUtil.getFileName(url);
		// The service is started with no extras, so these preference writes are the only data
		// handed over here.
		FunctionUtil.writeSPstr(VersionActivity.this, "Key_Down_Url", url);
		FunctionUtil.writeSPstr(VersionActivity.this, "download_app", "1");
		Intent intent = new Intent(VersionActivity.this, UpdateAPPService.class);
		startService(intent);
		
		Toast.makeText(VersionActivity.this, "亲，正在升级爱熊宝", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CrashHandler.activitys.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with UmengonPause in onPause under the same page name.
		FunctionUtil.UmengonResume(VersionActivity.this, "VERSIONACTIVITY");
	};

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(VersionActivity.this, "VERSIONACTIVITY");
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and returns true, marking the key as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
