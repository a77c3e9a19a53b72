/*
 * Lists the courses offered for a child in a grid and lets the parent subscribe to them or
 * unsubscribe. setDate posts the child id, type "1" and the app version to getCourselis.
 * pareStrUpdatetype then uses the method name to decide what to do. A list reply rebuilds ssl_list
 * and the grid, while a setCourselis reply flips the type of the row at item_position. The
 * adapter's setSureAction callback records item_position before it sends setCourselis, and the
 * reply handler depends on that. The "function_is_dingyue" preference is reset to "0" on creation;
 * when onResume finds it set to "1", it reloads the list and resets it again.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.SubjectSetGridViewAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.mode.GridViewItem;
import com.norvirio.parentskeeper.mode.SubjectSetList;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyDialog;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudySubjectSetsActivity extends BaseActivity implements
		SubjectSetGridViewAdapter.SubjectIterFace {
	private String child_id = "";
	/**
	 * Stays null until the first successful list reply, and each list reply replaces it.
	 */
	private ArrayList<SubjectSetList> ssl_list = null;
	private GridView gridView = null;
	private SubjectSetGridViewAdapter myAdapter = null;
	/**
	 * The row whose subscription request is pending. setSureAction sets it and the setCourselis
	 * reply reads it.
	 */
	private int item_position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_subject_sets);
		getData();
		setDate();
	}


	/**
	 * Builds a new adapter around the current ssl_list each time, so the grid shows a fresh list
	 * object after every reload.
	 */
	private void setGridView() {
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setFadingEdgeLength(0);
		gridView.setCacheColorHint(0);
		gridView.setSelector(android.R.color.transparent);
		gridView.setScrollbarFadingEnabled(false);

		myAdapter = new SubjectSetGridViewAdapter(this, ssl_list);
		gridView.setAdapter(myAdapter);
		gridView.setOnItemClickListener(new ItemClickListener());
	}

	public GridViewItem getGridViewItem(int page) {

		// Builds a placeholder item from the launcher icon, with a label ending in the current
		// second (0–59).
		Bitmap tempBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_launcher); // sample icon which is included in
											// this project.
		GridViewItem tempItem = new GridViewItem(tempBitmap, "测试一下"
				+ new Date().getSeconds()); // Bitmap and text for each grid
											// item.
		return tempItem;
	}


	private void getData() {
		// Cleared here so that onResume reloads only if another screen later sets it to "1".
		FunctionUtil.writeSPstr(StudySubjectSetsActivity.this,
				"function_is_dingyue", "0");
		child_id = getIntent().getStringExtra("child_id");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.image_help:
			MyDialog.showHelpDialog(StudySubjectSetsActivity.this,
					getResources().getString(R.string.help_title),
					getResources().getString(R.string.help_text_szztkm));
			break;
		case R.id.layout_check_subject:
			startActivity(new Intent(StudySubjectSetsActivity.this,
					StudySubjectSetsActivity.class));
			break;
		case R.id.image_refresh:
			// The refresh icon simply repeats the list request.
			setDate();
			break;
		case R.id.layout_set_subject:
			startActivity(new Intent(StudySubjectSetsActivity.this,
					StudySubjectSetsActivity.class));
			break;
		default:
			break;
		}
	}

	private void setDate() {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);

		YFHttpRequest request = initRequestTransit(
				"business/course/getCourselis", false);
		request.addPostValue("childid", child_id);
		// Unlike the single-subject screen, this request also sends type "1" and the app's version
		// name.
		request.addPostValue("type", "1");
		request.addPostValue("version",
				FunctionUtil.getVersionName(StudySubjectSetsActivity.this));
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	private void setSubscription(String couid, String type) {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);

		YFHttpRequest request = initRequestTransit(
				"business/course/setCourselis", false);
		request.addPostValue("childid", child_id);
		request.addPostValue("couid", couid);
		// type is the state being requested, "1" to subscribe and "0" to unsubscribe.
		request.addPostValue("type", type);

		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);
		pareStrUpdatetype(method, result);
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

		// Picks the toast by endpoint; a failure from any other method name shows nothing.
		if (method.equals("business/course/getCourselis")) {
			Toast.makeText(StudySubjectSetsActivity.this, "获取数据失败，请重试",
					Toast.LENGTH_LONG).show();
		} else if (method.equals("business/course/setCourselis")) {
			Toast.makeText(StudySubjectSetsActivity.this, "订阅失败，请重试",
					Toast.LENGTH_LONG).show();
		}
	}

	private void pareStrUpdatetype(String method, String result) {
		// A substring test for the three key names guards the parse, and a reply missing any of
		// them gets the generic failure toast.
		if (!result.contains("returnCode") || !result.contains("data")
				|| !result.contains("desc")) {
			Toast.makeText(StudySubjectSetsActivity.this, "获取数据失败，请重试",
					Toast.LENGTH_LONG).show();
			return;
		}

		JSONObject json;
		try {
			json = new JSONObject(result);
			String desc = json.getString("desc");
			if ("200".equals(json.getString("returnCode"))) {
				if (method.equals("business/course/getCourselis")) {
					FunctionUtil.writeSPstr(StudySubjectSetsActivity.this,
							"child_contetx", "1");
					JSONArray json_data = json.getJSONArray("data");
					ssl_list = new ArrayList<SubjectSetList>();
					for (int i = 0; i < json_data.length(); i++) {
						// Each field is read through FunctionUtil.pareJsonObj with the raw result
						// and the current element.
						String id = FunctionUtil.pareJsonObj(result,
								json_data.getJSONObject(i), "id");
						String name = FunctionUtil.pareJsonObj(result,
								json_data.getJSONObject(i), "name");
						String type = FunctionUtil.pareJsonObj(result,
								json_data.getJSONObject(i), "type");
						String des = FunctionUtil.pareJsonObj(result,
								json_data.getJSONObject(i), "des");
						String introduction = FunctionUtil.pareJsonObj(result,
								json_data.getJSONObject(i), "introduction");

						// A missing description, or the literal text "null", is replaced by a "no
						// introduction yet" placeholder.
						if (des == null || "null".equals(des)) {
							des = "暂无介绍";
						}

						String img = FunctionUtil.pareJsonObj(result,
								json_data.getJSONObject(i), "img");
						SubjectSetList ssl = new SubjectSetList();
						ssl.setSub_set_id(id);
						ssl.setSub_set_name(name);
						ssl.setSub_set_des(des);
						ssl.setSub_set_type(type);
						ssl.setSub_set_img(img);
						ssl.setSub_set_introduction(introduction);

						ssl_list.add(ssl);

					}

					// An empty list shows a toast and empties a grid already shown.
					if (ssl_list.size() == 0) {
						Toast.makeText(StudySubjectSetsActivity.this, "暂无数据",
								Toast.LENGTH_LONG).show();
						if (myAdapter != null) {
							setGridView();
						}
					} else {
						setGridView();
					}
				} else if (method
						.equals("business/course/setCourselis")) {
					// Toggle the subscription state of the item that was tapped
					for (int i = 0; i < ssl_list.size(); i++) {
						if (i == item_position) {
							if ("1".equals(ssl_list.get(i).getSub_set_type())) {
								ssl_list.get(i).setSub_set_type("0");
							} else {
								ssl_list.get(i).setSub_set_type("1");
							}
						}
					}
					myAdapter.notifyDataSetChanged();

					// The toast follows the new state, so a type that is now "1" reports a
					// successful subscription and anything else reports a successful cancellation.
					if ("1".equals(ssl_list.get(item_position).getSub_set_type())) {
						Toast.makeText(StudySubjectSetsActivity.this, "订阅成功",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(StudySubjectSetsActivity.this,
								"取消订阅成功", Toast.LENGTH_LONG).show();
					}

				}
			} else {
				// Any returnCode other than "200" shows the server's desc text, for either
				// endpoint.
				Toast.makeText(StudySubjectSetsActivity.this, desc,
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the course's introduction page only when its introduction is not the empty string. The
	 * page gets the url, id, current type, name and child_id.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, // AdapterView
														// of
														// onClick
				View view, // view that is clicked.
				int position, long rowid) {
			String itemUrl = ssl_list.get(position).getSub_set_introduction();
			if (!"".equals(itemUrl)) {
				startActivity(new Intent(StudySubjectSetsActivity.this,
						StudySubjectItemWebActivity.class)
						.putExtra("url", itemUrl)
						.putExtra("id", ssl_list.get(position).getSub_set_id())
						.putExtra("type",
								ssl_list.get(position).getSub_set_type())
						.putExtra("name",
								ssl_list.get(position).getSub_set_name())
						.putExtra("child_id", child_id));
			}
		}
	}

	@Override
	public void setSureAction(int position) {
		item_position = position;

		// The course whose name matches the study_title_gxwh string is never toggled here. It only
		// shows a dialog that says whether it is subscribed, based on its current type.
		if (getResources().getString(R.string.study_title_gxwh).equals(
				ssl_list.get(position).getSub_set_name())) {
			if ("1".equals(ssl_list.get(position).getSub_set_type())) {
				MyDialog.showHelpDialog(StudySubjectSetsActivity.this, "温馨提示",
						"您已在“掌上国学堂”为孩子订阅课程，系统已自动匹配至孩子端。");
			} else {
				MyDialog.showHelpDialog(StudySubjectSetsActivity.this, "温馨提示",
						"您未在“掌上国学堂”为孩子订阅课程，系统无法匹配学习内容至孩子端。");
			}
		} else {
			// Every other course sends the opposite of its current state: type "1" requests "0",
			// and anything else requests "1".
			if ("1".equals(ssl_list.get(position).getSub_set_type())) {
				setSubscription(ssl_list.get(position).getSub_set_id(), "0");
			} else {
				setSubscription(ssl_list.get(position).getSub_set_id(), "1");
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// A value of "1" makes the list reload, and the flag is reset first so the reload happens
		// once.
		String isDY = FunctionUtil.readSPstr(this, "function_is_dingyue");
		if ("1".equals(isDY)) {
			FunctionUtil.writeSPstr(StudySubjectSetsActivity.this,
					"function_is_dingyue", "0");
			setDate();
		}
		// Reports the resume to FunctionUtil under this screen's name, paired with the pause call
		// in onPause.
		FunctionUtil.UmengonResume(this, "StudySubjectSetsActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "StudySubjectSetsActivity");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and consumes the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
