/*
 * Shows the user's order history as a paged pull-to-refresh list and lets the user select orders
 * and delete them on the server. The JSON from the "result" intent extra is parsed into
 * mListItemstr, the full list. The first mLoadDataCount entries are copied into mListItems, which
 * backs the adapter, so mListItems stays a prefix of mListItemstr holding the same objects and an
 * index is valid in both. Pulling down asks the server again through getPayOrderList, pulling up
 * pages in more local items, and both server requests report through one listener that routes
 * responses by method path in pareStrData.
 */
package com.norvirio.parentskeeper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.PayVipHistorysAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.HttpJsonParseManager;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.PayVIPData;
import com.norvirio.parentskeeper.mode.PayVipHistoryData;
import com.norvirio.parentskeeper.util.AnimationUtil;
import com.norvirio.parentskeeper.util.CustomDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单
 * 类描述：我的订单
 */
public class PayVipHistoryActivity extends BaseActivity implements PayVipHistorysAdapter.ITFPayVipList{

	private ListViewPullToRefresh mPullListView;
	private ListView mListView;
	private LinkedList<PayVipHistoryData> mListItems;//下拉上拉加载显示的数据列表
	private LinkedList<PayVipHistoryData> mListItemstr;//全部数据列表
	private PayVipHistorysAdapter mAdapters;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * True after a downward pull (server refresh), false after an upward pull (next page); it must
	 * be set before GetDataTask runs because onPostExecute reads it.
	 */
	private boolean mIsStart = true;
	/**
	 * Number of mListItemstr entries already copied into mListItems; the next page starts at this
	 * index.
	 */
	private int mCurIndex = 0;
	private int mLoadDataCount = 10;
	private TextView text_null;
	
	/**
	 * Static, so it outlives this instance; it is reset in onDestroy and, being public, other
	 * classes can read it.
	 */
	public static boolean isOpenHis = false;//判断是否展开了编辑界面
	private CheckBox item_cb;//全选框
	private boolean isAllChoose = false;//全选有否被选中
	/**
	 * Holds order ids, not positions; it is emptied whenever edit mode closes, a delete succeeds
	 * or select-all rebuilds it.
	 */
	private ArrayList<String> childsList = new ArrayList<String>();//需要操作的子项
	private String result = "";
	/**
	 * Guards the one-time setup of load modes, because setListView runs again after every
	 * successful refresh.
	 */
	private boolean is_first=true;
	
	private int deletePosition = 0;//当前删除或者选择的位置
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_vip_history_list);
		
		text_null = (TextView) findViewById(R.id.text_null);
		LinearLayout layout_bom = (LinearLayout) findViewById(R.id.layout_bom);
		layout_bom.setVisibility(View.GONE);
		item_cb = (CheckBox) findViewById(R.id.item_cb);
		item_cb.setChecked(false);
		
		// The first page of orders arrives with the launching intent, so opening the screen needs
		// no request.
		result = getIntent().getStringExtra("result");
		
		try {
			setView(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
	
	/**
	 * 根据数据显示列表
	 * @param results void
	 */
	private void setView(String results) throws JSONException {
		mListItemstr = new LinkedList<PayVipHistoryData>();
		mListItemstr = new HttpJsonParseManager().getPayVIPHistoryList(results);

		// An empty result clears any list already shown and hides the edit button; mAdapters is
		// only touched when mListItems exists, which setListView creates.
		if(mListItemstr.size() == 0){
			Toast.makeText(this,"暂无数据", Toast.LENGTH_LONG).show();
			if(mListItems != null){
				mListItems.clear();
				mAdapters.notifyDataSetChanged();
			}
			text_null.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.text_bianji)).setVisibility(View.GONE);
		}else{
			((TextView) findViewById(R.id.text_bianji)).setVisibility(View.VISIBLE);
			text_null.setVisibility(View.GONE);
			// A non-empty result rebuilds the list and adapter from the first page.
			setListView();
		}
	
	}
	
	
	/**
	 * 判断数据是否合理
	 * @return boolean
	 */
	private boolean changeData(){
		// Returns false with a toast when there is no data or nothing is selected, true otherwise.
		if(mListItemstr.size() == 0){
			FunctionUtil.showToast(this, "暂无孩子，无法操作");
			return false;
		}else{
			if(childsList.size() == 0){
				FunctionUtil.showToast(this, "没有选择孩子，请选择之后再操作");
				return false;
			}else{
				return true;
			}
			
		}
	}
	
	
	/**
	 * 获取全选的字符串
	 * @return String
	 */
	private String getStr(){
		// Joins the selected ids with commas, so [a, b, c] gives "a,b,c" and an empty selection
		// gives "".
		String childsLists = "";
		for(int i = 0;i < childsList.size();i ++){
			if(i == childsList.size() - 1){
				childsLists = childsLists + childsList.get(i);
			}else{
				childsLists = childsLists + childsList.get(i) + ",";
			}
		}
		
		System.out.println("==========获取批量操作的字符串=====childsLists=====:" + childsLists);
		
		return childsLists;
		
	}
	
	
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				AnimationUtil.animationCSXL(this);
				break;
			case R.id.btn_bom_choose: //全选
				if(mListItemstr.size() == 0){
					FunctionUtil.showToast(this, "暂无孩子，无法操作");
				}else{
					setAllChooseView();
				}
				
				break;
			case R.id.btn_bom_delete: //删除
				// Deletion only proceeds after the confirmation dialog, and only when something is
				// selected.
				if(childsList.size() == 0){
					FunctionUtil.showToast(this, "没有选择删除的孩子");
				}else{
					showAlerDeltDialog();
				}
				
				break;
				
			case R.id.text_bianji: // 编辑点击
				if(mListItemstr.size() == 0){
					FunctionUtil.showToast(this, "暂无孩子，无法操作");
				}else{
					item_cb.setChecked(false);
					// Closing edit mode discards the whole selection; the loop runs over the
					// loaded items only, and the same index is valid in both lists by the prefix
					// rule.
					if (isOpenHis) {
						childsList = new ArrayList<String>();
						isOpenHis = false;
						isAllChoose = false;
						for(int i = 0;i < mListItems.size();i ++){
							mListItemstr.get(i).setChoose(false);
							mListItems.get(i).setChoose(false);
						}
						LinearLayout layout_bom = (LinearLayout) findViewById(R.id.layout_bom);
						layout_bom.setVisibility(View.GONE);
					} else {
						isOpenHis = true;
						LinearLayout layout_bom = (LinearLayout) findViewById(R.id.layout_bom);
						layout_bom.setVisibility(View.VISIBLE);
					}
					mAdapters.notifyDataSetChanged();
				}
				
				break;
			// Cancel resets the same state as closing edit mode through the edit button.
			case R.id.btn_bom_cencle:  //取消
				item_cb.setChecked(false);
				childsList = new ArrayList<String>();
				isOpenHis = false;
				isAllChoose = false;
				for(int i = 0;i < mListItems.size();i ++){
					mListItemstr.get(i).setChoose(false);
					mListItems.get(i).setChoose(false);
				}
				LinearLayout layout_bom = (LinearLayout) findViewById(R.id.layout_bom);
				layout_bom.setVisibility(View.GONE);
				mAdapters.notifyDataSetChanged();
				break;
				
		}
	
	}
	
	
	/**
	 * 设置列表并加载数据
	 * void
	 */
	private void setListView() {
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		// Load modes are set once; later rebuilds keep the first setting.
		if(is_first){
			is_first=false;
			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);
		}
		
		// mCurIndex is set to a full page even when fewer items exist: with 4 items it becomes 10
		// while mListItems holds 4.
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<PayVipHistoryData>();
		// 需要判断开始显示数据是否大于总数据
		if (mListItemstr.size() >= mLoadDataCount)
			mListItems.addAll(mListItemstr.subList(0, mLoadDataCount));
		else
			mListItems.addAll(mListItemstr);
		
		System.out.println("=====1111====mListItemstr.size()=================:" + mListItemstr.size());
		System.out.println("=====1122====mListItems.size()=================:" + mListItems.size());
		// A new adapter is created on each rebuild, replacing the one set earlier.
		mAdapters = new PayVipHistorysAdapter(mListItems, this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			}
	      });
		
		mPullListView.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(ListViewPullToRefreshBase<ListView> refreshView) {
				mIsStart = true;
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(ListViewPullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				new GetDataTask().execute();
			}
		});
		
		setLastUpdateTime();
	}
	
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 yields an empty label instead of the epoch date.
		if (0 == time) {
			return "";
		}
		
		return mDateFormat.format(new Date(time));
	}
	
	/**
	 * Completes a pull in either direction: the background step only waits, and onPostExecute on
	 * the UI thread does the work chosen by mIsStart.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, LinkedList<PayVipHistoryData>> {



		@Override
		protected LinkedList<PayVipHistoryData> doInBackground(Void... params) {

			try {
				// Holds the background thread for one second before returning the full list;
				// nothing is fetched here.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<PayVipHistoryData> result) {

			boolean hasMoreData = true;

			if (mIsStart) {

				// The server response later replaces the list through setView; this pass only
				// resets the refresh indicators.
				if (NetworkCheck.isConnect(PayVipHistoryActivity.this)) {
					getPayOrderList();
				} else {
					Toast.makeText(PayVipHistoryActivity.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				}

				
			} else {

				// Paging example with 25 orders: from 10, end is 20, so items 10 to 19 are added
				// and mCurIndex becomes 20. Next, end 30 is at least 25, so end is 25, the whole
				// list is copied and hasMoreData turns false. A further pull finds start equal to
				// the size and shows "no more data".
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;

				if (start == result.size()) {
					Toast.makeText(PayVipHistoryActivity.this, "没有更多的数据", Toast.LENGTH_LONG).show();

				} else {

					if (end >= result.size()) {
						end = result.size();
						hasMoreData = false;

						mListItems.clear();
						mListItems.addAll(mListItemstr);
					} else {

						for (int i = start; i < end; i++) {
								mListItems.add(result.get(i));
						}

					}

					mCurIndex = end;
				}
			}

			// Both indicators are completed whichever direction ran, so neither stays spinning.
			mAdapters.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();

			super.onPostExecute(result);
		}
	}
	
	
	/**
	 * Shared by the list and delete requests; each callback dismisses the loading dialog, and
	 * successes are routed by method path.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {

		@Override
		public void requestDidSuccess(String method, String result) {
			
			ShowLoadingDialog.dismissDialog();

			System.out.println("====requestDidSuccess====method========" + method);
			System.out.println("====requestDidSuccess====result========" + result);
			
			pareStrData(method, result);
		}

		@Override
		public void requestDidFailed(String method, String result) {

			ShowLoadingDialog.dismissDialog();
			
			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
			Toast.makeText(PayVipHistoryActivity.this,"获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}

		@Override
		public void requestDidStart(String method) {

			
			System.out.println("====requestDidStart====method========" + method);

		}
	};
	
	
	/**
	 * 获取数据列表
	 * void
	 */
	private void getPayOrderList(){
		// Checks connectivity before sending; the reply arrives through listener.
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getPayOrderList(this, listener);
		}
	}
	
	/**
	 * 删除订单
	 * @param ids void
	 */
	private void deletePayOrderList(String ids){
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			// ids is the colon-joined selection built by deleteAction.
			new IntentManager().deletePayOrderList(this, ids, listener);
		}
	}
	
	
	/**
	 * 解析数据
	 * @param method
	 * @param result void
	 */
	private void pareStrData(String method,String result){
		String desc,returnCode = "";
		// The body must contain all three key names as text before it is parsed; otherwise a
		// generic failure toast is shown, and a JSONException is only printed.
		if(result.contains("returnCode")&&result.contains("data")&&result.contains("desc")){
			try {
				JSONObject json = new JSONObject(result);
				desc = json.getString("desc");
				returnCode = json.getString("returnCode");
				
				// Only returnCode "200" is handled, split by request path: the list request
				// rebuilds the view from the whole body, and the delete request removes the
				// selected rows locally.
				if("200".equals(returnCode)){
					if("business/pays/selebill".equals(method)){
						setView(result);
					}else if("business/pays/closeorders".equals(method)){
						Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
						
						// Walks backwards so each removal leaves the indices still to visit
						// unchanged, and removes the same index from both lists, which stay
						// aligned by the prefix rule. With ids {b} and rows [a, b, c], index 1 is
						// removed from both, leaving [a, c].
						for(int i = mListItems.size() - 1;i >= 0;i --){
							mListItemstr.get(i).setChoose(false);
							mListItems.get(i).setChoose(false);
							for(int j = childsList.size() - 1;j >= 0;j --){
								if(childsList.get(j).equals(mListItems.get(i).getId())){
									mListItems.remove(i);
									mListItemstr.remove(i);
									break;
								}
							}
						}
						
						// The next page must start right after the remaining loaded rows, which is
						// their count.
						mCurIndex = mListItems.size();
						item_cb.setChecked(false);
						isOpenHis = false;
						LinearLayout layout_bom = (LinearLayout) findViewById(R.id.layout_bom);
						layout_bom.setVisibility(View.GONE);
						isAllChoose = false;
						childsList = new ArrayList<String>();
						mAdapters.notifyDataSetChanged();
					}
				}else{
					Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}else{
			Toast.makeText(this,"加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		}
		
	}
	
	
	
	/**
	 *  设置全选是否被选中
	 *  void
	 */
	private void setAllChooseView(){
		// The selection is rebuilt from scratch, so toggling never leaves duplicate ids.
		childsList = new ArrayList<String>();
		
		if(isAllChoose){
			item_cb.setChecked(false);
			isAllChoose = false;
			for(int i = 0;i < mListItems.size();i ++){
				mListItemstr.get(i).setChoose(false);
				mListItems.get(i).setChoose(false);
			}
		}else{
			item_cb.setChecked(true);
			isAllChoose = true;
			
			// Only loaded rows are selected; rows not yet paged in stay unselected and their ids
			// are not sent.
			for(int i = 0;i < mListItems.size();i ++){
				mListItemstr.get(i).setChoose(true);
				mListItems.get(i).setChoose(true);
				childsList.add(mListItemstr.get(i).getId());
				
			}
			
		}
		
		mAdapters.notifyDataSetChanged();
		
		
	}


	@Override
	public void setDeleteAction(int position) {
		System.out.println("============position============" + position);
		
		deletePosition = position;
		chooseItemAction();
		
	}


	@Override
	public void setPayAction(int position) {
		System.out.println("============setPayAction============" + position);
		PayVIPData pvd = new PayVIPData();
		pvd.setFess_number(mListItemstr.get(position).getPay_out_trade_no());
		pvd.setFess_finalPrice(mListItemstr.get(position).getPay_total_fee());
		// Only the order number, total and name come from the order; the other price fields are
		// set to "0".
		pvd.setFess_price("0");
		pvd.setFess_survive("0");
		pvd.setFess_name(mListItemstr.get(position).getPay_goods_name());
		Intent intent = new Intent();
		Bundle bundle = new Bundle();  
        bundle.putSerializable("pay_item", pvd);
		intent.setClass(this, PayVipUserTypeActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	
	
	
	/**
	 * 删除的对话框提示
	 * void
	 */
	public void showAlerDeltDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("确定删除所选的订单吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						deleteAction();
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
		
	}
	
	
	private void deleteAction(){
		// Joins ids with colons for the delete request, so [a, b, c] gives "a:b:c".
		String ids = "";
		for(int i = 0;i < childsList.size();i ++){
			if((childsList.size() - 1) == i){
				ids = ids + childsList.get(i);
			}else{
				ids = ids + childsList.get(i) + ":";
			}
			
		}
		
		System.out.println("======ids=====" + ids);
		deletePayOrderList(ids);
		
		
	}
	
	
	
	/**
	 * 选中当前选中的
	 * void
	 */
	private void chooseItemAction(){
		// Toggles the row at deletePosition; deselecting removes only the first matching id from
		// childsList.
		String tempId = mListItems.get(deletePosition).getId();
		
		if(mListItems.get(deletePosition).isChoose()){//需要变为不选中的状态
			mListItems.get(deletePosition).setChoose(false);
			
			for(int i = 0;i < childsList.size();i ++){
				if(tempId.equals(childsList.get(i))){
					childsList.remove(i);
					break;
				}
					
			}
		}else{//需要变为选中状态
			mListItems.get(deletePosition).setChoose(true);
			childsList.add(tempId);
		}
		
		mAdapters.notifyDataSetChanged();
		
	}
	
	
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this, "PayVipHistoryActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "PayVipHistoryActivity");
	}

	protected void onDestroy() {
		super.onDestroy();
		// Resets the static flag so the next instance starts with edit mode closed.
		isOpenHis = false;
	}
	
	/**
	 * Back finishes without the exit animation used by the img_back button and reports the key as
	 * handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			status = super.onKeyDown(keyCode, event);
			break;
		}
		return status;
	}
}
