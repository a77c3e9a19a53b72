/*
 * Shows a child's list of blocking schedules, loaded by a "business/clock/childclock" request. The
 * user can open a schedule in InternetClockAddActivity, add one, or long-press to enter a
 * selection mode and delete several at once. Every request posts asynchronously. Its reply arrives
 * in requestDidSuccess or requestDidFailed, and pareStrUpdatetype parses it. The type field tells
 * an edit reply from a delete reply, since both use "business/clock/setClock". list_clock and
 * list_delete are parallel lists indexed by row and shared with WhiteListAdapter. The static flags
 * isChoose and isChoose_all hold selection state across the activity, its listeners and the
 * adapter.
 */
package com.norvirio.parentskeeper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.WhiteListAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.mode.ClocksData;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteListActivity extends BaseActivity implements
		WhiteListAdapter.IntClockIterFace {

	// 是否选择删除 checkbox
	public static boolean isChoose = false;
	private WhiteListAdapter mAdapter;
	private ListView lv;

	// 孩子的ID
	private String child_id = "0";

	private ArrayList<ClocksData> list_clock;
	/**
	 * One "1" (selected) or "0" entry per row of list_clock, at the same index; it must be kept
	 * the same length as list_clock.
	 */
	private ArrayList<String> list_delete;

	private LinearLayout layout_bom;

	private RelativeLayout layout_colock_bg;

	/**
	 * Index into list_clock of the row that changeClockData sends and that a successful edit reply
	 * flips.
	 */
	private int list_item = 1;

	// 判断全选按钮
	public static boolean isChoose_all = true;
	private CheckBox item_cb;

	/**
	 * "1" marks a pending edit and "2" a pending delete. It is set before each setClock request
	 * and read when the reply arrives.
	 */
	private String type = "1";

	/**
	 * The first successful parse skips writing "child_contetx"; every later one writes "1".
	 */
	private boolean is_first = true;

	private int checkNum;

	private CheckBox list_on_off = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_white_list);

		// initView must run first, because it reads child_id from the intent before getClockData
		// posts it.
		initView();

		getClockData();

		// The first-run hint overlay shows only once: the flag is written before it appears, and
		// tapping the overlay hides it again.
		if (!"1"
				.equals(FunctionUtil.readSPstr(this,
						"function_colock_isopen"))) {
			FunctionUtil.writeSPstr(this, "function_colock_isopen", "1");
			layout_colock_bg.setVisibility(View.VISIBLE);
		}
	}

	// 删除 用户请求
	private void setClockDelete(ArrayList<String> list_delete_id) {
		type = "2";
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);

		YFHttpRequest request = initRequestTransit(
				"business/clock/setClock", false);

		// Joins ids with commas, e.g. ["12","7"] gives "12,7". An empty list sends an empty
		// string.
		String ids = "";

		for (int i = 0; i < list_delete_id.size(); i++) {
			if (i == 0) {
				ids = list_delete_id.get(i);
			} else {
				ids = ids + "," + list_delete_id.get(i);
			}
		}

		request.addPostValue("method", "delClock");
		request.addPostValue("id", ids);

		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	// 切换闹钟的启用状态
	private void changeClockData() {
		type = "1";
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);

		YFHttpRequest request = initRequestTransit(
				"business/clock/setClock", false);
		request.addPostValue("childId", child_id);
		request.addPostValue("method", "editClock");
		request.addPostValue("id", list_clock.get(list_item).getClock_id());
		request.addPostValue("clockName", list_clock.get(list_item)
				.getClock_clock_name());
		request.addPostValue("beginTime", list_clock.get(list_item)
				.getClock_begintime());
		request.addPostValue("endTime", list_clock.get(list_item)
				.getClock_endtime());
		request.addPostValue("mon", list_clock.get(list_item).getClock_mon());
		request.addPostValue("tues", list_clock.get(list_item).getClock_tues());
		request.addPostValue("wed", list_clock.get(list_item).getClock_wed());
		request.addPostValue("thur", list_clock.get(list_item).getClock_thur());
		request.addPostValue("fri", list_clock.get(list_item).getClock_fri());
		request.addPostValue("sat", list_clock.get(list_item).getClock_sat());
		request.addPostValue("sun", list_clock.get(list_item).getClock_sun());

		// Sends the opposite of the current state: "0" posts "1" and anything else posts "0". The
		// local row changes only when the success reply arrives.
		if ("0".equals(list_clock.get(list_item).getClock_state())) {
			request.addPostValue("state", "1");
		} else {
			request.addPostValue("state", "0");
		}

		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	// 获取 闹钟信息
	private void getClockData() {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);

		YFHttpRequest request = initRequestTransit(
				"business/clock/childclock", false);
		request.addPostValue("childId", child_id);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);

		// Both known routes share one parser, which branches on method again. Replies to any other
		// route are ignored here.
		if (method.equals("business/clock/childclock")) {
			pareStrUpdatetype(method, result);
		} else if (method.equals("business/clock/setClock")) {
			pareStrUpdatetype(method, result);
		}

	}

	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();

		System.out.println("====requestDidFinished====method========" + method);
		System.out.println("====requestDidFinished====result========" + result);

	}

	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);

		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFailed====method========" + method);
		System.out.println("====requestDidFailed====result========" + result);

		if (method.equals("business/clock/childclock")) {
			Toast.makeText(this, "获取数据失败，请重试!", Toast.LENGTH_LONG).show();
		} else if (method.equals("business/clock/setClock")) {
			// A failed edit only redraws the rows, since the state was never changed locally. A
			// failed delete keeps the current selection so the user can retry.
			if ("1".equals(type)) {
				// 修改闹钟
				dataChanged();
			} else {
				Toast.makeText(this, "删除闹钟失败，请重试!", Toast.LENGTH_LONG).show();
			}
		}
	}

	// 解析 数据
	private void pareStrUpdatetype(String method, String result) {
		// A cheap substring check before parsing. A body without all three keys only gets the
		// failure toast.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				// The value is discarded; the call only makes a missing "desc" raise JSONException
				// into the catch below.
				json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {

					if (is_first) {
						is_first = false;
					} else {
						FunctionUtil.writeSPstr(this, "child_contetx", "1");
					}

					if (method.equals("business/clock/childclock")) {
						// The list is rebuilt from scratch on every load. Each entry needs every
						// key read below, or getString throws and the catch shows the failure
						// toast.
						list_clock = new ArrayList<ClocksData>();
						JSONArray json_clock_arr = json.getJSONArray("data");
						for (int j = 0; j < json_clock_arr.length(); j++) {
							ClocksData ckd = new ClocksData();
							ckd.setClock_child_id(json_clock_arr.getJSONObject(
									j).getString("child_id"));
							ckd.setClock_clock_name(json_clock_arr
									.getJSONObject(j).getString("clock_name"));
							ckd.setClock_begintime(json_clock_arr.getJSONObject(
									j).getString("begintime"));
							ckd.setClock_endtime(json_clock_arr.getJSONObject(j)
									.getString("endtime"));
							ckd.setClock_mon(json_clock_arr.getJSONObject(j)
									.getString("mon"));
							ckd.setClock_tues(json_clock_arr.getJSONObject(j)
									.getString("tues"));
							ckd.setClock_wed(json_clock_arr.getJSONObject(j)
									.getString("wed"));
							ckd.setClock_thur(json_clock_arr.getJSONObject(j)
									.getString("thur"));
							ckd.setClock_fri(json_clock_arr.getJSONObject(j)
									.getString("fri"));
							ckd.setClock_sat(json_clock_arr.getJSONObject(j)
									.getString("sat"));
							ckd.setClock_sun(json_clock_arr.getJSONObject(j)
									.getString("sun"));

							ckd.setClock_id(json_clock_arr.getJSONObject(j)
									.getString("id"));
							ckd.setClock_state(json_clock_arr.getJSONObject(j)
									.getString("state"));

							list_clock.add(ckd);
						}

						// 列表
						initListView();

					} else if (method.equals("business/clock/setClock")) {

						if ("1".equals(type)) {
							// 修改闹钟
							if ("0".equals(list_clock.get(list_item)
									.getClock_state())) {
								list_clock.get(list_item).setClock_state("1");
								Toast.makeText(WhiteListActivity.this,
										"启动禁止上网计划成功",
										Toast.LENGTH_LONG).show();
							} else {
								list_clock.get(list_item).setClock_state("0");
								Toast.makeText(WhiteListActivity.this,
										"关闭禁止上网计划成功",
										Toast.LENGTH_LONG).show();
							}

						} else {
							// 删除闹钟
							for (int i = list_delete.size() - 1; i >= 0; i--) {
								if ("1".equals(list_delete.get(i))) {
									list_clock.remove(i);
								}
							}

							// Refills the same list object in place with one "0" per remaining
							// row, so the two lists stay parallel.
							list_delete.clear();
							for (int j = 0; j < list_clock.size(); j++) {
								list_delete.add("0");
							}

							// With no rows left, selection mode is closed and the empty-state text
							// is shown.
							if (list_clock.size() == 0) {
								if (isChoose) {
									// 全部取消
									isChoose = false;
									isChoose_all = true;
									layout_bom.setVisibility(View.GONE);
									for (int i = 0; i < list_delete.size(); i++) {
										list_delete.set(i, "0");
									}
									item_cb.setChecked(false);

									dataChanged();
								}

								// 没有数据 显示
								findViewById(R.id.text_null).setVisibility(
										View.VISIBLE);
							} else {

								findViewById(R.id.text_null).setVisibility(
										View.GONE);
							}
						}

						dataChanged();

					}

				} else {
					// Any returnCode other than "200" is treated as an empty list.
					findViewById(R.id.text_null).setVisibility(View.VISIBLE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, "获取数据失败，请重试!", Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(this, "获取数据失败，请重试!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * getStringExtra returns null when the caller did not pass "child_id", replacing the "0"
	 * default.
	 */
	private void initView() {
		lv = (ListView) findViewById(R.id.lv);
		layout_bom = (LinearLayout) findViewById(R.id.layout_bom);
		layout_colock_bg = (RelativeLayout) findViewById(R.id.layout_colock_bg);
		item_cb = (CheckBox) findViewById(R.id.item_cb);
		item_cb.setChecked(false);

		layout_bom.setVisibility(View.GONE);
		Intent myIntent = getIntent();
		child_id = myIntent.getStringExtra("child_id");
	}
	


	// 初始化 列表
	private void initListView() {  

		if (list_clock.size() == 0) {
			findViewById(R.id.text_null).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.text_null).setVisibility(View.GONE);
		}

		// 判断是否选中的ListView序号
		list_delete = new ArrayList<String>();
		for (int j = 0; j < list_clock.size(); j++) {
			list_delete.add("0");
		}
		mAdapter = new WhiteListAdapter(list_clock, list_delete, this);

		lv.setAdapter(mAdapter);

		// 设置item点击响应
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// In normal mode a tap opens the editor with type "2", the whole list and the
				// tapped position. In selection mode the tap toggles that row's flag.
				if (!isChoose) {
					// 不能编辑状态
					Intent in = new Intent(WhiteListActivity.this,
							InternetClockAddActivity.class);

					Bundle bundleObject = new Bundle();
					bundleObject.putSerializable("list_clock", list_clock);

					in.putExtras(bundleObject);
					in.putExtra("type", "2");
					in.putExtra("child_id", list_clock.get(position)
							.getClock_child_id());
					in.putExtra("child_position", position);
					startActivityForResult(in, 1);

				} else {
					// 可以编辑 选中删除
					String choose = list_delete.get(position);
					if ("0".equals(choose)) {
						list_delete.set(position, "1");
					} else {
						list_delete.set(position, "0");
					}

					// An empty list never counts as all selected. Example: flags [1,1,0] leave
					// isAll false, so the select-all box is cleared.
					boolean isAll = true;
					if(list_delete.size() <= 0){
						isAll = false;
					}
					
					// 判断里面内容全部选中,如果选中，则设置全选按钮
					for (int i = 0; i < list_delete.size(); i++) {
						if ("0".equals(list_delete.get(i))) {
							isAll = false;
						}
					}

					if (isAll) {
						isChoose_all = false;
						item_cb.setChecked(true);
					} else {
						isChoose_all = true;
						item_cb.setChecked(false);
					}

					dataChanged();
				}
			}
		});

		// item长按响应
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int location, long id) {
				System.out.println("========location=====>>>" + location);
				// Long press only enters selection mode and never changes a flag. Returning true
				// consumes the event, so no click follows.
				if (!isChoose) {
					isChoose = true;

					layout_bom.setVisibility(View.VISIBLE);

					dataChanged();
				}
				return true;
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// In selection mode, back leaves the mode and clears every flag instead of closing the
			// screen.
			if (isChoose) {
				isChoose = false;
				isChoose_all = true;
				layout_bom.setVisibility(View.GONE);
				for (int i = 0; i < list_delete.size(); i++) {
					list_delete.set(i, "0");
				}
				dataChanged();
			} else {
				finish();
			}
			break;
		case R.id.btn_bom_choose:
			// 全选、全不选
			String temp_all_choose;
			// Flips isChoose_all and writes the same value to every row. Example: three rows with
			// isChoose_all true all become "1".
			if (isChoose_all) {
				isChoose_all = false;
				temp_all_choose = "1";
				item_cb.setChecked(true);
			} else {
				isChoose_all = true;
				temp_all_choose = "0";
				item_cb.setChecked(false);
			}
			for (int i = 0; i < list_delete.size(); i++) {
				list_delete.set(i, temp_all_choose);
			}
			dataChanged();
			break;
		case R.id.btn_bom_delete:
			// 删除 提交请求
			ArrayList<String> list_delete_id = new ArrayList<String>();
			// Ids are gathered from the last row to the first. list_clock is left unchanged until
			// the server confirms the delete.
			for (int i = list_delete.size() - 1; i >= 0; i--) {
				if ("1".equals(list_delete.get(i))) {
					list_delete_id.add(list_clock.get(i).getClock_id());
				}
			}

			setClockDelete(list_delete_id);

			break;
		case R.id.layout_colock_bg:
			layout_colock_bg.setVisibility(View.GONE);
			break;
		case R.id.img_add:
			// Leaves selection mode before opening the editor in add mode (type "1") for this
			// screen's child_id.
			if (isChoose) {
				isChoose = false;
				isChoose_all = true;
				layout_bom.setVisibility(View.GONE);
				for (int i = 0; i < list_delete.size(); i++) {
					list_delete.set(i, "0");
				}
				item_cb.setChecked(false);
				dataChanged();
			}
			Intent in = new Intent(this, InternetClockAddActivity.class);
			in.putExtra("type", "1");
			in.putExtra("child_id", child_id);
			startActivityForResult(in, 1);
			break;
		case R.id.btn_bom_cencle:
			if (isChoose) {
				isChoose = false;
				isChoose_all = true;
				layout_bom.setVisibility(View.GONE);
				for (int i = 0; i < list_delete.size(); i++) {
					list_delete.set(i, "0");
				}
				item_cb.setChecked(false);
				dataChanged();
			}
			break;
		}
	}

	/**
	 * Shows a dialog with the clock_dialog layout in the Dialog_FS style.
	 */
	private void setDialog() {
		Dialog dialog = new Dialog(this, R.style.Dialog_FS);
		dialog.setContentView(R.layout.clock_dialog);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		System.out.println("=======requestCode=====" + requestCode);

		switch (requestCode) {
		case 1:
			System.out.println("==================接收回调================================");
			System.out.println("--------resultCode-------:" + resultCode);
			System.out.println("--------RESULT_OK-------:" + RESULT_OK);

			// The list is reloaded only when the editor reports is_add "1"; otherwise the current
			// rows stay.
			String is_add = data.getExtras().getString("is_add");
			if ("1".equals(is_add)) {
				getClockData();
			}

			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按了返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Same as the img_back button: the first press leaves selection mode, the next closes
			// the screen.
			if (isChoose) {
				// 全部取消
				isChoose = false;
				isChoose_all = true;
				layout_bom.setVisibility(View.GONE);
				for (int i = 0; i < list_delete.size(); i++) {
					list_delete.set(i, "0");
				}
				dataChanged();
			} else {
				finish();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 更新数据
	private void dataChanged() {
		// Redraws the rows from the shared lists. mAdapter exists only once initListView has run
		// after the first successful load.
		mAdapter.notifyDataSetChanged();
	}

	// adapter 点击 选择
	@Override
	public void setdeleteAction(int position) {
		// Called by the adapter to toggle one row's flag. Unlike a row tap, it neither updates the
		// select-all box nor redraws the list.
		if ("0".equals(list_delete.get(position))) {
			list_delete.set(position, "1");
		} else {
			list_delete.set(position, "0");
		}
		FunctionUtil.writeSPstr(this, "child_contetx", "1");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only isChoose is reset here; isChoose_all keeps its last value.
		isChoose = false;
	}

}
