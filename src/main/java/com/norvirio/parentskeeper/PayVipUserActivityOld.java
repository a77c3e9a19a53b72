/*
 * Shows the VIP upgrade screen for a server reply passed in the "result" extra. The header shows
 * the user's membership state and a summary of free and paid features, and a pull-to-refresh list
 * shows the purchasable items. onCreate hands the reply to setView, which clears the
 * "parents_isvip_pay" flag, builds both texts through setBomView, parses the items through
 * HttpJsonParseManager and sizes the list. In onResume, a flag of "1" (written by
 * PayVipUserResultActivity on success) triggers a new request, whose reply goes through the shared
 * listener to pareStr. pareStr either opens the payment history or stores the new VIP state and
 * runs setView again.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.PayVIPListViewPullToAdapter;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.HttpJsonParseManager;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.PayVIPData;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayVipUserActivityOld extends Activity implements PayVIPListViewPullToAdapter.ITFPayUpgrade{
	private TextView text_null = null;//无充值项目时显示
	private TextView text_top = null;
	private TextView text_bom = null;//功能说明
	private ListViewPullToRefresh mPullListView;//下拉
	private ListView mListView;//列表
	private PayVIPListViewPullToAdapter mAdapters;//适配器
	private LinkedList<PayVIPData> mListItems;//容器
	private LinkedList<PayVIPData> mListItemstr;//解析的数据
	/**
	 * Formats the current time, as year-month-day hour:minute:second, for the list's last-updated
	 * label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Page size for pull-up loading; mCurIndex is reset to this value after a pull-down.
	 */
	private static final int mLoadDataCount = 10;
	/**
	 * Set by the refresh listener before a GetDataTask runs: true means pull-down, false means
	 * pull-up. onPostExecute reads it to decide whether to append.
	 */
	private boolean mIsStart = true;
	/**
	 * Index in the parsed list of the first item a pull-up would append.
	 */
	private int mCurIndex = 0;
	/**
	 * Stays "" unless the reply's "data" object has these titles.
	 */
	private String openFunction = "";//开放功能
	private String coloseFunction = "";//关闭功能
	private String result = "";
	private LinearLayout linear_list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_vip_user_old);
		// The raw JSON reply handed over by the launching screen; pareStr later hands a fresh
		// reply to setView directly.
		result = getIntent().getStringExtra("result");
		initView();
		// A malformed reply is only logged, so the views keep their layout defaults.
		try {
			setView(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void initView(){
		linear_list = (LinearLayout)findViewById(R.id.linear_list);
		text_top = (TextView)findViewById(R.id.text_top);
		text_null = (TextView)findViewById(R.id.text_null);
		text_bom = (TextView)findViewById(R.id.text_bom);
	}
	private void setView(String results) throws JSONException{
		// Resetting the flag to "0" means onResume fetches again only after something writes "1".
		// Because onCreate runs before onResume, the first launch does not fetch.
		FunctionUtil.writeSPstr(this, "parents_isvip_pay", "0");
		// The reply must contain a "data" object; otherwise the JSONException skips everything
		// below.
		JSONObject jsonData = new JSONObject(results).getJSONObject("data");
		// The key test runs on the whole reply text, not only on the "data" object.
		if (results.contains("chargetitle")) {
			openFunction = jsonData.getString("chargetitle");
		}
		if (results.contains("freetitle")) {
			coloseFunction = jsonData.getString("freetitle");
		}
		// The free titles arrive as setBomView's textOpen and fill the slot after "可免费使用". The
		// paid titles fill the slot after "无法使用".
		setBomView(coloseFunction,openFunction);
		
		mListItemstr = new LinkedList<PayVIPData>();
		// Replaces the empty list built on the previous line with the parsed items.
		mListItemstr = new HttpJsonParseManager().getPayVIPList(results);
		// The container height is changed in place on its existing LayoutParams. For example, 3
		// items give 3 * 200 + 8 = 608.
		ViewGroup.LayoutParams lp = linear_list.getLayoutParams();
		// With no items, setListView is skipped, so no adapter is attached and only text_null
		// shows at a fixed height of 800.
		if (mListItemstr.size() == 0) {
			Toast.makeText(this, "暂无数据", 1).show();
			lp.height = 800;
			text_null.setVisibility(View.VISIBLE);
		}else{
			text_null.setVisibility(View.GONE);
			lp.height = mListItemstr.size() * 200 + 8;
			setListView();
		}
	}
	/**
	 * @param textOpen:需要变色的内容,字符串类型
	 * @param textColose:需要变色的内容,字符串类型
	 */
	private void setBomView(String textOpen,String textColose){
		// The header reads 您目前是 + status + connector + tail. The defaults are the wording for an
		// ordinary user who is not yet VIP.
		String text_top01 = "您目前是";
		String text_top02 = "普通用户";
		String text_top03 = "，尚未升级到";
		String text_top04 = "VIP用户";
		String isVip = FunctionUtil.readSPstr(this, "parents_isvip");//0普通用户，1高级用户，
		String isVipTime = FunctionUtil.readSPstr(this, "parents_isvip_time");//有效日期
		// "0" keeps the defaults and "1" means VIP. Any other value, including a missing
		// preference, is shown as the trial state; both of the latter show the stored expiry time.
		if ("0".equals(isVip)) {
			
		}else if ("1".equals(isVip)) {
			text_top02 = "VIP用户";
			text_top03 = "，有效期至";
			text_top04 = isVipTime;
		}else{
			text_top02 = "VIP试用期用户";
			text_top03 = "，有效期至";
			text_top04 = isVipTime;
		}
		
		// Only the status part and the tail part of the header are coloured.
		int colorStr = getResources().getColor(R.color.pay_vip_text);
		String strTop = text_top01 + text_top02 + text_top03 + text_top04;
		// Spans start at the first occurrence of each part. For "0", "您目前是" is 4 characters, so
		// the status span covers 4 to 8.
		int fstart_top01 = strTop.indexOf(text_top02);
		int fend_top01 = fstart_top01 + text_top02.length();
		int fstart_top02 = strTop.indexOf(text_top04);
		int fend_top02 = fstart_top02 + text_top04.length();
		SpannableStringBuilder styleTop = new SpannableStringBuilder(strTop);
		// SPAN_EXCLUSIVE_INCLUSIVE would also colour text inserted at a span's end. Here the text
		// is built once and not edited.
		styleTop.setSpan(new ForegroundColorSpan(colorStr), fstart_top01, fend_top01, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		styleTop.setSpan(new ForegroundColorSpan(colorStr), fstart_top02, fend_top02, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		text_top.setText(styleTop);
		
		String text01 = "普通用户";
		String text02 = "可免费使用";
		String text03 = textOpen;
		String text04 = "等功能。无法使用";
		String text05 = textColose;
		String text06 = "等功能，这些功能只对";
		String text07 = "VIP用户";
		String text08 = "开放。";
		if (!"".equals(textOpen)) {
			text03 = textOpen;
		}
		if (!"".equals(textColose)) {
			text05 = textColose;
		}
		String str = text01 + text02 + text03 + text04 + text05 + text06 + text07 + text08;
		// Each span starts at the first occurrence of its text. An empty title makes indexOf
		// return 0, which gives a zero-length span.
		int fstart01 = str.indexOf(text01);
		int fend01 = fstart01 + text01.length();
		int fstart02 = str.indexOf(text03);
		int fend02 = fstart02 + text03.length();
		int fstart03 = str.indexOf(text05);
		int fend03 = fstart03 + text05.length();
		int fstart04 = str.indexOf(text07);
		int fend04 = fstart04 + text07.length();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(colorStr), fstart01, fend01, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(colorStr), fstart02, fend02, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(colorStr), fstart03, fend03, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(colorStr), fstart04, fend04, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		text_bom.setText(style);
		
		
	}
	/**
	 * 获取收费项目列表
	 */
	private void getPayMesList(){
		// Without a connection only a toast appears; no request is made and the listener is not
		// called.
		if(!NetworkCheck.isConnect(this)){
			Toast.makeText(this, "网络不流畅，请检测网络", 1).show();
			return;
		}
		IntentManager manager = new IntentManager();
		// Both requests share one listener, and pareStr tells their replies apart by method name.
		manager.getPayMesList(this, listener);
	}
	/**
	 * 获取支付记录
	 */
	private void getPayOrderList(){
		if(!NetworkCheck.isConnect(this)){
			Toast.makeText(this, "网络不流畅，请检测网络", 1).show();
			return;
		}
		IntentManager manager = new IntentManager();
		manager.getPayOrderList(this, listener);
	}	
	/**
	 * Both the success and failure callbacks dismiss the shared loading dialog before handling the
	 * reply.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
		
		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========" + method);
			System.out.println("====requestDidSuccess====result========" + result);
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
			Toast.makeText(PayVipUserActivityOld.this, "获取数据失败，请检测网络之后重试", 1).show();
		}
	};
	/**
	 * A reply is accepted only if its text contains "returnCode", "data" and "desc". With code
	 * "200", "business/pays/selebill" opens the history screen and "business/fess/listingfess"
	 * refreshes this screen; other methods do nothing. Any other code shows desc in a toast.
	 */
	private void pareStr(String method,String result){
		System.out.println("==================pareStr()===============");
		if (result.contains("returnCode")&&result.contains("data")&&result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					if (method.equals("business/pays/selebill")) {
						startActivity(new Intent(PayVipUserActivityOld.this,PayVipHistoryActivity.class).putExtra("result", result));
					}else if (method.equals("business/fess/listingfess")) {
						if (result.contains("data")) {
							JSONObject json_data = json.getJSONObject("data");
							if (result.contains("isVip")) {
								String isVip = json_data.getString("isVip");
								// Stored before setView, because setBomView reads these
								// preferences back to build the header.
								FunctionUtil.writeSPstr(this, "parents_isvip", isVip);	
							}
							if (result.contains("vip_valid_time")) {
								String vip_valid_time  = json_data.getString("vip_valid_time");
								FunctionUtil.writeSPstr(this, "parents_isvip_time", vip_valid_time);
							}						
						}
						// Rebuilds the header and the list, and resets the pay flag to "0" so the
						// next resume does not fetch again.
						setView(result);
					}
				}else {
					Toast.makeText(this, desc, 1).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(this, "获取数据失败，请检测网络之后重试", 1).show();
		}
	}
	/**
	 * Back closes the screen. Order history requests the payment records, which pareStr then opens
	 * in PayVipHistoryActivity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.text_order_history:
				getPayOrderList();
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * Runs on each successful setView and builds a new adapter every time. Pull-load and
	 * scroll-load are turned off, and all parsed items are shown at once.
	 */
	private void setListView(){
		
		/* 初始化数据 */
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<PayVIPData>();
		// subList(0, size) is the whole parsed list, copied into a separate list that the adapter
		// owns and that pull-up appends to.
		mListItems.addAll(mListItemstr.subList(0, mListItemstr.size()));
		/* 设置适配器 */
		mAdapters = new PayVIPListViewPullToAdapter(mListItems,this);
		// The inner ListView is the one that gets the adapter; the outer view only handles the
		// pull gestures.
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			}
		});
		
		/* 加载监听 */
		mPullListView.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onPullDownToRefresh(ListViewPullToRefreshBase<ListView> refreshView) {
				// A pull-down only resets paging in onPostExecute and leaves the displayed items
				// unchanged.
				mIsStart = true;
				new GetDataTask().execute();
			}
			
			@Override
			public void onPullUpToRefresh(ListViewPullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				new GetDataTask().execute();
			}
		});
		
		/* 首次或刷新时更新最后刷新的标签 */
		setLastUpdateTime();
		
	}
	/**
	 * 获取最后更新时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 is treated as no time and gives an empty label.
		if (0 == time) {
			return "";
		}
		
		return mDateFormat.format(new Date(time));
	}

	@Override
	public void setUpgradeAction(int position) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("pay_item", mListItems.get(position));
		intent.setClass(PayVipUserActivityOld.this, PayVipUserTypeActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void setLayoutBgAction(int position) {

	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
	@Override
	protected void onResume() {
		super.onResume();
		// 从服务器接口获取数据
		String isPay = FunctionUtil.readSPstr(this, "parents_isvip_pay");
		// Only "1" triggers a fetch; setView sets the flag back to "0" once the reply is shown.
		if ("1".equals(isPay)) {
			getPayMesList();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
        	// 结束Activity&从栈中移除该Activity
			finish();
        }
        return false;
    }
	/**
	 * 模拟从服务器取出数据类
	 *
	 */
	private class GetDataTask extends AsyncTask<Void, Void, LinkedList<PayVIPData>> {

		@Override
		protected LinkedList<PayVIPData> doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				
			}
			return mListItemstr;
		}
		
		@Override
		protected void onPostExecute(LinkedList<PayVIPData> result) {			
			
			// Pull-up appends result[start, end). For example, with 25 items and mCurIndex 10 it
			// appends 10–19 and moves mCurIndex to 20. The next pull-up caps end at 25, appends
			// 20–24 and sets hasMoreData to false.
			int start = 0;
			int end = 0;//这里写页码
			boolean hasMoreData = true;
			
			if (mIsStart) {
				mCurIndex = mLoadDataCount;
			} else {
				start = mCurIndex;
				end = mCurIndex + mLoadDataCount;
				if (end >= result.size()) {
					end = result.size();
					hasMoreData = false;
				}
				for (int i = start; i < end; i++) {
					mListItems.add(result.get(i));
				}
				mCurIndex = end;
			}
			
			// 通知程序数据集已经改变，如果不做通知，那么将不会刷新mListItems的集合
			mAdapters.notifyDataSetChanged();
			// 主要作用是不在那个预览界面，一直是一个的刷新状态，
			mPullListView.onPullDownRefreshComplete();
			// Both completion calls are made whatever the pull direction, so neither indicator
			// stays spinning.
			mPullListView.onPullUpRefreshComplete();
			
			// After a pull-down hasMoreData stays true, which turns loading back on for the
			// footer.
			mPullListView.setHasMoreData(hasMoreData);
			
			setLastUpdateTime();
			
			super.onPostExecute(result);
		}
		
	}

}
