/*
 * Shows a child's family phone numbers in a pull-to-refresh list, lets the user delete an entry
 * with a long press, and toggles the family-phone switch. The first list comes from a JSON string
 * passed in the intent, which is parsed as if it were a getphonelist reply. Later loads, deletes
 * and switch changes go through IntentManager with the shared listener, and its success callback
 * sends each reply back into pareStrData, which picks a branch by method name. mListItemstr is the
 * list the adapter shows and the one deletion edits, while familynumber_switch holds the switch
 * state that the handler flips after a confirmed change. setListView must run before any refresh
 * or dataChanged call, because it creates the adapter.
 */
package com.norvirio.parentskeeper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.FamilyPhoneListAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.FamilyPhoneList;
import com.norvirio.parentskeeper.util.CustomDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyDialog;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyPhoneListActivity extends BaseActivity {
	private SimpleDateFormat mDateFormat;
	private ListViewPullToRefresh mPullListView;
	/**
	 * Page accumulator that pull-up paging in GetDataTask fills, at most mLoadDataCount entries at
	 * a time.
	 */
	private LinkedList<FamilyPhoneList> mListItems;//用于分页的数据
	/**
	 * Full list from the last successful getphonelist reply; the adapter is built over it, long
	 * press reads from it and deletion removes from it.
	 */
	private LinkedList<FamilyPhoneList> mListItemstr;
	private ListView mListView;
	private FamilyPhoneListAdapter mAdapters;
	// 是否为下拉刷新
	private boolean mIsStart = true;
	// 设置一个当前ListView的最后一条索引
	private int mCurIndex = 0;

	/**
	 * Page size for pull-up paging.
	 */
	private final static int mLoadDataCount = 10;
	
	private ImageView image_kg;
	private TextView text_bom_text,text_title;
	
	private boolean is_first = true;	 	//是否首次加载
	
	private String child_id = "";
	private String id = "0";
	
	private String result = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_phone_list);
		
		//从Intent中取值
		child_id = getIntent().getStringExtra("child_id");
		// "1" means on; initView, the handler and setFamilyList treat every other value, including
		// null, as off.
		familynumber_switch = getIntent().getStringExtra("familynumber_switch");
		// A reply string handed over by the caller, parsed in initView so the list can show
		// without a first request.
		result = getIntent().getStringExtra("result");
		
		initView();
	}
	
	private void initView(){
		mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		image_kg = (ImageView)findViewById(R.id.image_kg);
		text_bom_text = (TextView)findViewById(R.id.text_bom_text);
		// The initial labels use a full-width colon and get no colored span, unlike the labels the
		// handler sets later.
		if("1".equals(familynumber_switch)){
			text_bom_text.setText("亲情电话：开");
			image_kg.setBackgroundResource(R.drawable.clock_on);
		}else{
			text_bom_text.setText("亲情电话：关");
			image_kg.setBackgroundResource(R.drawable.clock_off);
		}
		
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		// Any exception while parsing the passed string is printed and swallowed, and the list
		// view is then not built.
		try {
			pareStrData("business/family/getphonelist",result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				
				finish();
				
				break;
			case R.id.image_help:
				
				MyDialog.showHelpDialog(FamilyPhoneListActivity.this, getResources().getString(R.string.help_title), getResources().getString(R.string.help_text_qqdh));
				
				break;
			case R.id.img_edit:
				
				FunctionUtil.UmengonEvent(this, "familyPhone_add_click");
				
				startActivity(new Intent(FamilyPhoneListActivity.this, FamilyPhoneAddActivity.class)
				.putExtra("child_id", child_id));
				
				break;
			case R.id.layout_image_kg:	
				
				// Only sends the request; the label and familynumber_switch change later, when the
				// success reply reaches the handler.
				setFamilyList(child_id);	
				
				break;
		}
	}
	
	private void setListView(){
		System.out.println("==========setListView()=======");
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		// Pull-up and scroll loading are turned off; only the refresh listener set below drives
		// reloads.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);

		// A new adapter is created on each call over the current mListItemstr, because pareStrData
		// replaces that list object on every load.
		mAdapters = new FamilyPhoneListAdapter(mListItemstr, this);
		mListView = mPullListView.getRefreshableView();
		
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				System.out.println("==========position=========="+position);
			}
		});
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// The position indexes mListItemstr directly; the id and name are kept in fields
				// so the confirm dialog and the later delete reply can use them.
				deleItemId = mListItemstr.get(arg2).getId();
				deleItemName = mListItemstr.get(arg2).getPhone_name();
				System.out.println("==========deleItemId======="+deleItemId);
				System.out.println("==========deleItemName======="+deleItemName);
				showAlerDeltDialog();
				
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		
		// 刷新监听
		mPullListView
				.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							ListViewPullToRefreshBase<ListView> refreshView) {
						mIsStart = true;
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							ListViewPullToRefreshBase<ListView> refreshView) {
						mIsStart = false;
						new GetDataTask().execute();
					}
				});

		setLastUpdateTime();
	}
	
	private class GetDataTask extends
			AsyncTask<Void, Void, LinkedList<FamilyPhoneList>> {

		@Override
		protected LinkedList<FamilyPhoneList> doInBackground(Void... params) {

				try {
					// One-second pause on the background thread before onPostExecute runs; an
					// interrupt only cuts it short.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<FamilyPhoneList> result) {
			// 分页的关键算法
			boolean hasMoreData = true;
			// Pull down reloads from the server; the new entries are applied when pareStrData
			// handles the listener's reply, not by this task.
			if (mIsStart) {
				if (NetworkCheck.isConnect(FamilyPhoneListActivity.this)) {
					is_first = false;
					getFamilyList();
				}else{
					Toast.makeText(FamilyPhoneListActivity.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				}
				
			} else {
				// Example with 25 entries: mCurIndex 10 gives end 20, so entries 10 to 19 are
				// appended and mCurIndex becomes 20; the next pull gives end 30 >= 25, which is
				// clamped to 25, and hasMoreData becomes false; a third pull has start == 25 and
				// only shows a toast.
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				// 判断是否到尾部
				if (start == result.size()) {
					Toast.makeText(FamilyPhoneListActivity.this, "没有更多的数据", Toast.LENGTH_LONG)
							.show();
				} else {
					if (end >= result.size()) {
						end = result.size();
						// 没有更多的数据了
						hasMoreData = false;
						// On the last page mListItems is rebuilt from the whole list instead of
						// having just the tail appended.
						mListItems.clear();
						mListItems.addAll(mListItemstr);
					} else {
						// 还能加载更多的数据, 假设已经加载了n条, 总共有m条, 从n到n+10的数据
						for (int i = start; i < end; i++) {
							mListItems.add(result.get(i));
						}
					}
					// 将结束的位置设置为当前的索引
					mCurIndex = end;
				}
			}

			// Runs on every path, so both refresh indicators are closed whichever one started the
			// task.
			dataChanged(); // 数据源发生改变
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}

	private void dataChanged() {
		mAdapters.notifyDataSetChanged();
	}

	/**
	 * 更新下拉刷新时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label instead of the epoch date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	private String deleItemId = "";
	private String deleItemName = "";
	//单项删除警告框
	public void showAlerDeltDialog(){
		
		CustomDialog.Builder builder = new CustomDialog.Builder(FamilyPhoneListActivity.this);
		builder.setTitle("温馨提示");
		
		builder.setMessage("确定要删除 "+deleItemName+" 的电话号码吗？");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();	
						// deleItemId still holds the id from the most recent long press when the
						// user confirms.
						deleteFamilyList(deleItemId);
					}
				});
		
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		
		builder.create().show();
	}
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
		
		@Override
		public void requestDidSuccess(String method, String result) {
			// The loading dialog is dismissed before parsing, so it closes even when the reply
			// then fails to parse.
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========" + method);
			System.out.println("====requestDidSuccess====result========" + result);
			
			// The method string is the request path, and pareStrData uses it to choose between
			// list, delete and switch handling.
			pareStrData(method,result);
			
		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			
			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
			// Failure only shows a toast; the list and the switch state stay unchanged.
			Toast.makeText(FamilyPhoneListActivity.this, "操作失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}

	};
	//获得
	private void getFamilyList(){
		
		if (!NetworkCheck.isConnect(FamilyPhoneListActivity.this)) {
			Toast.makeText(FamilyPhoneListActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getFamilyList(FamilyPhoneListActivity.this,child_id,listener);
		}
	}
	//删除
	private void deleteFamilyList(String ids){
		
		if (!NetworkCheck.isConnect(FamilyPhoneListActivity.this)) {
			Toast.makeText(FamilyPhoneListActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().deleteFamilyList(FamilyPhoneListActivity.this, ids,child_id,listener);
		}
	}
	//设置
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                	// Reached only after the server has confirmed setswitchtype, so the local
                	// state is flipped to match the request setFamilyList sent.
                	if("1".equals(familynumber_switch)){	
            			familynumber_switch = "0";
            			setBtnSta(text_bom_text,R.drawable.clock_off, "亲情电话 : 关",R.color.mainpage_text);
            		}else{
            			familynumber_switch = "1";
            			setBtnSta(text_bom_text,R.drawable.clock_on, "亲情电话 : 开",R.color.main_bottom_btn_text02);
            		}
                    break;
                default:
                    break;
            }
        }
    };
     
   
    private String familynumber_switch = "";
	private void setFamilyList(String childid){
		String switch_type = "0";
		// The request asks for the opposite of the current state. Only "1" sends "0". Any other
		// value, including "" or null, sends "1".
		if(!"1".equals(familynumber_switch)){
			switch_type = "1";
		}
		if (!NetworkCheck.isConnect(FamilyPhoneListActivity.this)) {
			Toast.makeText(FamilyPhoneListActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().setFamilyList(FamilyPhoneListActivity.this,childid, switch_type,listener);
		}
	}
	private void pareStrData(String method,String result){
		//解析服务器返回数据
		if (result.contains("returnCode") && result.contains("data") && result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					
					if(method.equals("business/family/getphonelist")){
						
						// Each successful load replaces the whole list. When it is empty, the
						// empty-state text is shown and the list view is rebuilt only if it was built before.
						mListItemstr = new LinkedList<FamilyPhoneList>();
						JSONArray json_data = json.getJSONArray("data");

			            for (int i = 0; i < json_data.length(); i++) {
			            
			            	FamilyPhoneList awl = new FamilyPhoneList();
			            	
			            	// Every entry needs id, familyphone and phone_name; getString throws
			            	// on a missing key, which ends parsing at that entry, so setListView
			            	// is not reached and the old adapter stays on screen.
			            	awl.setId(json_data.getJSONObject(i).getString("id"));
			            	awl.setFamilyphone(json_data.getJSONObject(i).getString("familyphone"));
			            	awl.setPhone_name(json_data.getJSONObject(i).getString("phone_name"));
			            	
			            	mListItemstr.add(awl);
			            }
			            
			            // An empty first load leaves mAdapters null, so only the empty-state text
			            // is shown; later empty loads rebuild the adapter so the old rows
			            // disappear.
			            if(mListItemstr.size() == 0){
			            	
			            	findViewById(R.id.text_null).setVisibility(View.VISIBLE);
			            	if(mAdapters != null){
			            		setListView();
			            	}
			            }else{
			            	findViewById(R.id.text_null).setVisibility(View.GONE);
			            	
			            	setListView();
			            }
		            	
					}else if(method.equals("business/family/delephone")){
						
						// Entries are matched by comparing their id string with deleItemId.
						for(int i = 0;i<mListItemstr.size();i++){
							if(mListItemstr.get(i).getId().equals(deleItemId)){
								mListItemstr.remove(i);
							}
						}
						
						// The local list is edited and the adapter notified, so the deleted row
						// goes away without another getphonelist request.
						dataChanged();
						Toast.makeText(FamilyPhoneListActivity.this, "删除成功", Toast.LENGTH_LONG).show();
						
					}else if(method.equals("business/family/setswitchtype")){
						Message msg2 = new Message();
						 msg2.what = 1;
						 // Message 1 makes the handler flip familynumber_switch and update the
						 // label.
						 handler.sendMessage(msg2);
						 Toast.makeText(FamilyPhoneListActivity.this, "设置成功", Toast.LENGTH_LONG).show();
						 FunctionUtil.writeSPstr(FamilyPhoneListActivity.this, "child_contetx", "1");
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(FamilyPhoneListActivity.this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		}
	}
	private void setBtnSta(TextView text,int drawable, String sta,int col) {
		image_kg.setBackgroundResource(drawable);
		text.setText(sta);
		
		SpannableStringBuilder builder = new SpannableStringBuilder(text.getText()
				.toString());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(col));
		// 为开关状态文字着色
		builder.setSpan(redSpan, 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(builder);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset to "0" before reloading, so each time it is set to "1" the list is
		// fetched once on resume.
		String is_change = FunctionUtil.readSPstr(this, "function_anqianqiyu_familyphone");
		if("1".equals(is_change)){
			FunctionUtil.writeSPstr(this, "function_anqianqiyu_familyphone","0");
			
			getFamilyList();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity; every key returns false, and super.onKeyDown is never
		// called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

}
