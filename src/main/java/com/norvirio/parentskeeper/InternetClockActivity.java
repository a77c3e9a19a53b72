/*
 * Shows one child's list of internet-blocking time plans and lets the user switch a plan on or
 * off, open it for editing, add one, or delete several at once. getClockData, changeClockData and
 * setClockDelete each post to the server, and the replies come back through requestDidSuccess or
 * requestDidFailed into pareStrUpdatetype. Toggle and delete replies share the setClock endpoint,
 * so the type field set before each request decides how the reply is handled. list_clock and
 * list_delete are index-parallel lists shared with the adapter, and the static isChoose flag
 * switches taps between editing a plan and marking it for deletion.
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

import com.norvirio.parentskeeper.adapter.InternetClockAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.mode.ClocksData;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyDialog;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternetClockActivity extends BaseActivity implements InternetClockAdapter.IntClockIterFace {

	private ListView lv;
	private ArrayList<ClocksData> list_clock;
	private InternetClockAdapter mAdapter;
	private CheckBox list_on_off = null;
	private String child_id = "0";
	/**
	 * Index in list_clock of the plan whose switch was last tapped; both the toggle request and
	 * its success handler read it.
	 */
	private int list_item = 1;
	/**
	 * "1" means the pending setClock call is a toggle and "2" means it is a delete.
	 */
	private String type = "1";
	private LinearLayout layout_bom;
	private RelativeLayout layout_colock_bg;
	/**
	 * Skips writing the "child_contetx" preference on the first successful reply only.
	 */
	private boolean is_first = true;
	private CheckBox item_cb;
	private int checkNum;
	/**
	 * isChoose is true while in multi-select delete mode. isChoose_all is true when the next
	 * select-all press should mark every row. Both are static, so they outlive this activity
	 * instance.
	 */
	public static boolean isChoose = false, isChoose_all = true;
	/**
	 * One "0"/"1" flag per row of list_clock at the same index; "1" marks the row for deletion.
	 */
	private ArrayList<String> list_delete;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internet_clock);

		initView();
		getClockData();
		
		
		// A first-run guide overlay is shown only while the stored flag is not "1"; the flag is
		// written at once, so later launches skip it.
		if(!"1".equals(FunctionUtil.readSPstr(InternetClockActivity.this,"function_colock_isopen"))){
			FunctionUtil.writeSPstr(InternetClockActivity.this, "function_colock_isopen", "1");
			layout_colock_bg.setVisibility(View.VISIBLE);
		}
				
	}

	/**
	 * 设置删除不上网计划
	 * */
	private void setClockDelete(ArrayList<String> list_delete_id) {
		type = "2";
		ShowLoadingDialog.showRoundProcessDialog(InternetClockActivity.this, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = super.initRequestTransit("business/clock/setClock",
				false);
		String ids = "";
		for (int i = 0; i < list_delete_id.size(); i++) {
			if(i==0){
				ids = list_delete_id.get(i);
			}else{
				ids = ids+","+list_delete_id.get(i);
			}
		}

		request.addPostValue("method", "delClock");
		request.addPostValue("id", ids);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
		
	}

	/**
	 * 设置修改不上网计划的状态
	 * */
	private void changeClockData() {
		type = "1";
		ShowLoadingDialog.showRoundProcessDialog(InternetClockActivity.this, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = super.initRequestTransit("business/clock/setClock",
				false);

		request.addPostValue("childId", this.child_id);
		request.addPostValue("method", "editClock");
		// Sends the edited plan unchanged apart from its state, which is flipped.
		request.addPostValue("id", list_clock.get(list_item).getClock_id());
		request.addPostValue("clockName",
				list_clock.get(list_item).getClock_clock_name());
		request.addPostValue("beginTime",
				list_clock.get(list_item).getClock_begintime());
		request.addPostValue("endTime",
				list_clock.get(list_item).getClock_endtime());
		request.addPostValue("mon", list_clock.get(list_item).getClock_mon());
		request.addPostValue("tues", list_clock.get(list_item).getClock_tues());
		request.addPostValue("wed", list_clock.get(list_item).getClock_wed());
		request.addPostValue("thur", list_clock.get(list_item).getClock_thur());
		request.addPostValue("fri", list_clock.get(list_item).getClock_fri());
		request.addPostValue("sat", list_clock.get(list_item).getClock_sat());
		request.addPostValue("sun", list_clock.get(list_item).getClock_sun());

		// State "0" sends "1" and any other value sends "0". The local state is flipped only when
		// the server reports success.
		if ("0".equals(list_clock.get(list_item).getClock_state())) {
			request.addPostValue("state", "1");
		} else {
			request.addPostValue("state", "0");
		}

		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	/**
	 * 获取该孩子所有不上网计划
	 * */
	private void getClockData() {
		ShowLoadingDialog.showRoundProcessDialog(InternetClockActivity.this, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = super.initRequestTransit("business/clock/childclock",
				false);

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
		// Both endpoints go to the same parser, which branches again on method.
		if (method.equals("business/clock/childclock")) {// 获取孩子所有不上网计划
			pareStrUpdatetype(method,result);
		}else if (method.equals("business/clock/setClock")){
			pareStrUpdatetype(method,result);
		}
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
		if (method.equals("business/clock/childclock")) {// 获取不上网计划失败
			Toast.makeText(InternetClockActivity.this,
					"获取数据失败，请重试!", Toast.LENGTH_LONG).show();
		}else if (method.equals("business/clock/setClock")){
			// A failed toggle only redraws the list. The local state was never flipped, so the
			// switch shows the unchanged state again.
			if("1".equals(type)){
				dataChanged();
			}else{
				Toast.makeText(InternetClockActivity.this,
						"删除禁止上网计划失败，请重试", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 解析返回数据的方法
	 * */
	private void pareStrUpdatetype(String method,String result) {
		// Each of the three keys must appear as a substring before parsing. Otherwise a generic
		// failure toast is shown.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				// Any returnCode other than "200" shows the server's desc text.
				if ("200".equals(json.getString("returnCode"))) {
					if(is_first){
						is_first = false;
					}else{
						FunctionUtil.writeSPstr(InternetClockActivity.this, "child_contetx", "1");
					}
					if (method.equals("business/clock/childclock")) {// 获取孩子所有不上网计划
						// Each list reply replaces list_clock with a new list, and initListView
						// then builds a fresh adapter and flag list for it.
						list_clock = new ArrayList<ClocksData>();
						JSONArray json_clock_arr = json.getJSONArray("data");
						for (int j = 0; j < json_clock_arr.length(); j++) {
							ClocksData ckd = new ClocksData();
							ckd.setClock_child_id(json_clock_arr.getJSONObject(j)
									.getString("child_id"));
							String clock_name = json_clock_arr.getJSONObject(j)
									.getString("clock_name");
							if(clock_name.contains("%")){
								// Every "%" is removed from the name, so "50%" is stored as "50".
								clock_name = clock_name.replaceAll("%", "");
							}
							ckd.setClock_clock_name(clock_name);
							ckd.setClock_begintime(json_clock_arr.getJSONObject(j)
									.getString("begintime"));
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
						initListView();

					} else if (method.equals("business/clock/setClock")) {// 设置不上网计划数据
						if ("1".equals(type)) {
							if ("0".equals(list_clock.get(list_item)
									.getClock_state())) {
								list_clock.get(list_item).setClock_state("1");
								Toast.makeText(InternetClockActivity.this,
										"启动禁止上网计划成功", Toast.LENGTH_LONG)
										.show();
							} else {
								list_clock.get(list_item).setClock_state("0");
								Toast.makeText(InternetClockActivity.this,
										"关闭禁止上网计划成功", Toast.LENGTH_LONG)
										.show();
							}
							
						}else{//删除禁止上网计划
							// Walks backwards so that removing row i does not shift rows not yet
							// checked. For flags ["1","0","1"], rows 2 and 0 are removed and the
							// old row 1 remains.
							for (int i = list_delete.size()-1; i >= 0 ; i--) {
								if("1".equals(list_delete.get(i))){
									list_clock.remove(i);
								}
							}
							// The flag list is rebuilt with one "0" per remaining row, to keep it
							// parallel with list_clock.
							list_delete.clear();
							for (int j = 0; j < list_clock.size(); j++) {
								list_delete.add("0");
							}
							// When the last plan is deleted, selection mode is left and the
							// empty-list text is shown.
							if(list_clock.size()==0){
								if(isChoose){
									isChoose = false;
									isChoose_all = true;
									layout_bom.setVisibility(View.GONE);
									for (int i = 0; i < list_delete.size(); i++) {
										list_delete.set(i,"0");
									}
									item_cb.setChecked(false);
									dataChanged();
								}
								findViewById(R.id.text_null).setVisibility(View.VISIBLE);
							}else{
								findViewById(R.id.text_null).setVisibility(View.GONE);
							}
						}
						dataChanged();
					}

				} else {
					Toast.makeText(InternetClockActivity.this, desc,
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(InternetClockActivity.this, "获取数据失败，请重试!",
					Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 初始化布局的方法
	 * */
	private void initView() {
		lv = (ListView) findViewById(R.id.lv);
		layout_bom = (LinearLayout) findViewById(R.id.layout_bom);
		layout_colock_bg = (RelativeLayout) findViewById(R.id.layout_colock_bg);
		item_cb = (CheckBox) findViewById(R.id.item_cb);
		item_cb.setChecked(false);
		layout_bom.setVisibility(View.GONE);
		// Replaces the default "0" child id with the value passed by the caller; getClockData is
		// called after this.
		child_id = getIntent().getStringExtra("child_id");
	}

	/**
	 * lv加载、设置监听的方法
	 * */
	private void initListView() {
		
		// The empty-state text is visible only when the server returned no plans.
		if (list_clock.size() == 0) {
			findViewById(R.id.text_null).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.text_null).setVisibility(View.GONE);
		}
		list_delete = new ArrayList<String>();
		for (int j = 0; j < list_clock.size(); j++) {
			list_delete.add("0");
		}
		mAdapter = new InternetClockAdapter(list_clock,list_delete,InternetClockActivity.this);
		lv.setAdapter(mAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Outside selection mode, a tap opens the edit screen with the whole list and the
				// tapped position. Inside selection mode, it flips that row's delete flag.
				if(!isChoose){
					FunctionUtil.UmengonEvent(InternetClockActivity.this, "modify_forbidPlan_click");
					Intent intent2 = new Intent(InternetClockActivity.this,
							InternetClockAddActivity.class);
					Bundle bundleObject = new Bundle();
					bundleObject.putSerializable("list_clock",
							list_clock);
					intent2.putExtras(bundleObject);
					intent2.putExtra("type", "2");// 1 代表新增 2 代表修改或查看
					intent2.putExtra("child_id", list_clock.get(arg2)
							.getClock_child_id());
					intent2.putExtra("child_position", arg2);
					startActivityForResult(intent2, 1);
				}else{
					String choose = list_delete.get(arg2);
					if("0".equals(choose)){
						list_delete.set(arg2, "1");
					}else{
						list_delete.set(arg2, "0");
					}
					boolean isAll = true;
					// Starts false for an empty list, so an empty list never checks the select-all
					// box.
					isAll = list_delete.size() > 0 ? true : false;
					for (int i = 0; i < list_delete.size(); i++) {
						if("0".equals(list_delete.get(i))){
							isAll = false;
						}
					}
					// When every row is marked, isChoose_all becomes false so the next select-all
					// press clears all.
					if(isAll){
						isChoose_all = false;
						InternetClockActivity.this.item_cb.setChecked(true);
					}else{
						isChoose_all = true;
						InternetClockActivity.this.item_cb.setChecked(false);
					}
					dataChanged();
				}
			}
		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					int location, long arg3) {
				System.out.println("========location=====>>>" + location);
				// A long press enters selection mode and shows the bottom action bar. Returning
				// true consumes the press, so the tap listener does not also fire.
				if(!isChoose){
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
			// While selecting, back clears every mark and leaves selection mode instead of closing
			// the screen.
			if(isChoose){
				isChoose = false;
				isChoose_all = true;
				layout_bom.setVisibility(View.GONE);
				for (int i = 0; i < list_delete.size(); i++) {
					list_delete.set(i, "0");
				}
				dataChanged();
			}else{
				finish();
			}
			break;
		case R.id.image_help:
			MyDialog.showHelpDialog(InternetClockActivity.this,
					InternetClockActivity.this.getResources().getString(
							R.string.help_title), InternetClockActivity.this
							.getResources().getString(R.string.help_text_jzswjh));
			break;
		case R.id.btn_bom_choose://全选操作
			String temp_all_choose;
			// Flips between marking every row and clearing every row, and keeps the checkbox in
			// step with the choice.
			if(isChoose_all){
				isChoose_all = false;
				temp_all_choose = "1";
				item_cb.setChecked(true);
			}else{
				isChoose_all = true;
				temp_all_choose = "0";
				item_cb.setChecked(false);
			}
			for (int i = 0; i < list_delete.size(); i++) {
				list_delete.set(i, temp_all_choose);;
			}
			dataChanged();
			break;
		case R.id.btn_bom_delete://删除操作
			
			ArrayList<String> list_delete_id = new ArrayList<String>();
			// Collects ids from the highest index down, so the request lists ids in reverse row
			// order.
			for (int i = list_delete.size()-1; i >= 0; i--) {
				if("1".equals(list_delete.get(i))){
					list_delete_id.add(list_clock.get(i)
							.getClock_id());
				}
			}

			FunctionUtil.UmengonEvent(InternetClockActivity.this, "delete_forbidPlan_click");
			setClockDelete(list_delete_id);
			break;
		case R.id.layout_colock_bg:
			layout_colock_bg.setVisibility(View.GONE);
			break;
		case R.id.img_add:
			// Leaves selection mode before opening the add screen with type "1" and this
			// activity's child id.
			if(isChoose){
				isChoose = false;
				isChoose_all = true;
				layout_bom.setVisibility(View.GONE);
				for (int i = 0; i < list_delete.size(); i++) {
					list_delete.set(i,"0");
				}
				item_cb.setChecked(false);
				dataChanged();
			}
			FunctionUtil.UmengonEvent(InternetClockActivity.this, "add_forbidPlan_click");
			Intent intent1 = new Intent(InternetClockActivity.this,
					InternetClockAddActivity.class);
			intent1.putExtra("type", "1");// 1 代表新增 2 代表修改或查看
			intent1.putExtra("child_id", child_id);
			startActivityForResult(intent1, 1);
			break;
		case R.id.btn_bom_cencle://取消操作
			if(isChoose){
				isChoose = false;
				isChoose_all = true;
				layout_bom.setVisibility(View.GONE);
				for (int i = 0; i < list_delete.size(); i++) {
					list_delete.set(i,"0");
				}
				item_cb.setChecked(false);
				dataChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("=======requestCode=====" + requestCode);
		switch (requestCode) {
		case 1:
			System.out.println("==================接收回调================================");
			System.out.println("--------resultCode-------:" + resultCode);
			System.out.println("--------RESULT_OK-------:-1");
			// The list is reloaded only when the add/edit screen returns is_add "1".
			String is_add = data.getExtras().getString("is_add");
			if("1".equals(is_add)){
				getClockData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 适配器刷新的方法
	 * */
	private void dataChanged() {
		// The adapter holds the same list objects, so redrawing is enough to show changes made to
		// list_clock or list_delete.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void setSwishAction(int position, CheckBox on_off) {
		FunctionUtil.UmengonEvent(InternetClockActivity.this, "open_forbidPlan_click");
		this.list_item = position;
		changeClockData();

	}

	@Override
	public void setdeleteAction(int position) {
		// Flips the row's delete flag without redrawing the list, and marks the "child_contetx"
		// preference.
		if("0".equals(list_delete.get(position))){
			list_delete.set(position, "1");
		}else{
			list_delete.set(position, "0");
		}
		FunctionUtil.writeSPstr(InternetClockActivity.this, "child_contetx", "1");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the static flag so a later instance does not open in selection mode.
		isChoose = false;
	}

	private void setDialog(){
		Dialog dialog = new Dialog(InternetClockActivity.this,R.style.Dialog_FS);
		dialog.setContentView(R.layout.clock_dialog);
		dialog.show();
	}
	@Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(InternetClockActivity.this, "InternetClockActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(InternetClockActivity.this, "InternetClockActivity");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back mirrors the back image: it leaves selection mode if active, otherwise it closes the
		// screen. Returning true stops default back handling in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
