/*
 * Shows a child's location trail with a header for the binding date and day count, an avatar, and
 * a list that pages in ten entries at a time. It fetches the trail over HTTPS, and BaseActivity
 * calls back into requestDidSuccess, requestDidFinished or requestDidFailed. pareStrData turns the
 * JSON into mListItemstr. setListView then copies the first page into mListItems, which backs the
 * adapter. Pulling down fetches everything again, and scrolling up appends the next slice of
 * mListItemstr. A delete request clears the messages on the server and then reloads the trail. The
 * mIsStart flag tells the response handler whether to rebuild the list or leave it as it is.
 */
package com.norvirio.parentskeeper;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvirio.parentskeeper.adapter.LoveTrailListViewAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.map.MainMapActivity;
import com.norvirio.parentskeeper.mode.LoveTrail;
import com.norvirio.parentskeeper.util.CustomDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyDialog;
import com.norvirio.parentskeeper.util.RoundImageView;
import com.norvirio.parentskeeper.util.RoundImageViewUtil;
import com.norvirio.parentskeeper.view.ListViewLoveTrailPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoveTrailActivity extends BaseActivity {
	private ListViewLoveTrailPullToRefresh mPullListView;
	private LoveTrailListViewAdapter mAdapters;
	/**
	 * Every entry parsed from the last successful trail response; it is replaced as a whole on
	 * each parse.
	 */
	private LinkedList<LoveTrail> mListItemstr;
	/**
	 * The slice of mListItemstr currently shown; the adapter holds this same list, so any change
	 * must be followed by notifyDataSetChanged.
	 */
	private LinkedList<LoveTrail> mListItems;
	private ListView mListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private ImageLoader mImageLoader;
	/**
	 * True for the first load, a pull-down or a reload after delete, which makes pareStrData
	 * rebuild the list; false after a scroll-up page load.
	 */
	private boolean mIsStart = true;// 记录起始;
	private static final int mLoadDataCount = 10;
	/**
	 * Index in mListItemstr of the next entry to show; it equals mListItems.size() after each page
	 * step.
	 */
	private int mCurIndex = 0;
	private TextView text_null,text_time,textV_day;
	/**
	 * Cleared on the first pull-down, so the pull and scroll load modes are set only by the first
	 * setListView.
	 */
	private boolean is_first=true;
	private String child_id="";
	private String phone_type="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_trail);
		getData();
	}
	
	/**
	 * Reads the child id and phone type from the launching Intent before initView, since
	 * getMessage posts child_id.
	 */
	private void getData() {
		child_id=getIntent().getStringExtra("child_id");
		phone_type=getIntent().getStringExtra("phone_type");
		
		((LinearLayout) findViewById(R.id.love_trail_ios)).setVisibility(View.GONE);
		((RelativeLayout) findViewById(R.id.love_trail_android))
					.setVisibility(View.VISIBLE);
		initView();
	}
	
	
	private void initView() {
		text_time=(TextView) findViewById(R.id.text_time);
		textV_day=(TextView) findViewById(R.id.textV_day);
		text_time.setText("绑定设备");
		textV_day.setText("0");
		
		RoundImageViewUtil rivu=new RoundImageViewUtil();
		// The loader must exist before the avatar below can be displayed.
		mImageLoader=rivu.initImageLoader(this, mImageLoader, "test");
		
		RoundImageView avatar=(RoundImageView)this.findViewById(R.id.imageView1);
		String avatarUri=getIntent().getStringExtra("avatar");
		mImageLoader.displayImage(avatarUri, avatar);
		
		mPullListView = (ListViewLoveTrailPullToRefresh) findViewById(R.id.lstv);
		text_null=(TextView) findViewById(R.id.text_null);
		
		// With no network, nothing is fetched, so mListItemstr stays null and the clean button
		// shows its empty toast.
		if (NetworkCheck.isConnect(this)) {
			getMessage();
		} else {
			Toast.makeText(this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.image_help:
			MyDialog.showHelpDialog(this, getResources().getString(
					R.string.help_title), getResources().getString(
					R.string.help_text_adgj));
			break;
		case R.id.img_clean:
			// Only asks for confirmation when there is a trail; a null list means no successful
			// load has happened yet.
			if (mListItemstr==null||mListItemstr.size()==0) {
				Toast.makeText(this, "暂无消息", Toast.LENGTH_LONG).show();
				return;
			}
			showAlertDialog();
			break;
		case R.id.image_address:
			startActivity(new Intent(this, MainMapActivity.class));
			break;
		case R.id.back_ios:
			finish();
			break;
		}
	}

	public void showAlertDialog() {

		CustomDialog.Builder builder = new CustomDialog.Builder(this);

		builder.setTitle("温馨提示");
		builder.setMessage("确定要删除消息吗？");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
				// The dialog is dismissed first so it is not left over the loading dialog that
				// deleteMessage opens.
				deleteMessage("2");
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * Posts the user id saved in shared preferences; requestDidSuccess matches this method path to
	 * reload the trail afterwards.
	 */
	private void deleteMessage(String type) {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit(
				"business/messagelog/deleMessage", false);
		request.addPostValue("pid", FunctionUtil.readSPstr(this, "user_id"));
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	private void setListView() {

		// The view is looked up again so this method works on its own after each reload.
		mPullListView = (ListViewLoveTrailPullToRefresh) findViewById(R.id.lstv);
		if(is_first){
			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);
		}
		
		// Shows at most one page: with 25 entries, items 0 to 9 are copied and mCurIndex becomes
		// 10; with 4 entries, all 4 are copied.
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<LoveTrail>();
		if (mListItemstr.size()>=mLoadDataCount) {
			mListItems.addAll(mListItemstr.subList(0, mLoadDataCount));
		} else {
			mListItems.addAll(mListItemstr);
		}
		System.out.println("----setListView()------mListItems.size()------"+mListItems.size());
		mAdapters = new LoveTrailListViewAdapter(mListItems,LoveTrailActivity.this);
		mPullListView.setSelected(false);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);

		mListView.setClickable(false);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setSelector(android.R.color.transparent);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				System.out.println("------setOnItemClickListener----------"+ position);
			}
		});
		// Pull-down reloads from the server; pull-up pages through the entries already held in
		// mListItemstr.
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

	/**
	 * Loads no data of its own: after a one-second pause it returns mListItemstr, so the refresh
	 * animation is shown before the list changes.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, LinkedList<LoveTrail>> {
		@Override
		protected LinkedList<LoveTrail> doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<LoveTrail> result) {
			int start = 0;
			int end = 0;
			boolean hasMoreData = true;
			// A pull-down only starts a new request; the list is rebuilt later in pareStrData, and
			// the calls below just end the refresh animation.
			if (mIsStart) {
				if (NetworkCheck.isConnect(LoveTrailActivity.this)) {
					is_first=false;
					getMessage();
				} else {
					Toast.makeText(LoveTrailActivity.this, "网络不通，请检查网络再试",
							Toast.LENGTH_LONG).show();
				}
			} else {
				// Example with 25 entries: start 10, end 20 appends items 10 to 19; the next step
				// has end 30 ≥ 25, so the whole list is shown, end becomes 25 and hasMoreData
				// turns false; after that start equals 25 and a toast reports no more data.
				start = mCurIndex;
				end = mCurIndex + mLoadDataCount;
				if (start == result.size()) {
					Toast.makeText(LoveTrailActivity.this, "没有更多的数据",
							Toast.LENGTH_LONG).show();
				} else {
					if (end >= result.size()) {
						end = result.size();
						hasMoreData = false;
						// On the last page the shown list is replaced with a full copy rather than
						// appended to, so the tail is added only once.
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
			// Runs on every path, including a pull-down and the no-more-data toast, so the refresh
			// indicators are always reset.
			mAdapters.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * A time of 0 gives an empty label instead of the epoch date.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/**
	 * Posts child_id to the orbit endpoint behind a loading dialog; the callbacks dismiss the
	 * dialog.
	 */
	private void getMessage() {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/child/childOrbits", false);
		request.addPostValue("child_id", child_id);
				request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);
		// Callbacks are routed by method path: a successful delete triggers a reload with mIsStart
		// set, and every other success is parsed as trail data.
		if ("business/messagelog/deleMessage".equals(method)) {
			// 清除后重新取轨迹，列表随之重建
			mIsStart = true;
			getMessage();
		} else {
			pareStrData(method, result);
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
		Toast.makeText(LoveTrailActivity.this, "加载数据失败，请重试!",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * A substring check for the three keys comes before parsing; if it fails, or if parsing throws
	 * JSONException, the same failure toast is shown.
	 */
	private void pareStrData(String method, String result) {
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				// Any returnCode other than "200" shows the server's desc text and leaves the
				// current list untouched.
				if ("200".equals(json.getString("returnCode"))) {
					// The list is replaced before the entries are read, so a JSONException partway
					// through leaves a partly filled list.
					mListItemstr=new LinkedList<LoveTrail>();
					JSONObject json_data=json.getJSONObject("data");
					String create_date=json_data.getString("create_date");
					if (""==create_date||"".equals(create_date)||"null".equals(create_date)) {
						create_date="";
					}else{
						// Takes the text before the first space and expects three dash-separated
						// fields, for yyyy-MM-dd, which are joined with Chinese year, month and
						// day characters.
						String[] create_date_arr=create_date.split(" ")[0].split("-");
						create_date=create_date_arr[0]+"年"+create_date_arr[1]+"月"+create_date_arr[2]+"日";
					}
					String sofar=json_data.getString("sofar");
					// An empty or "null" day count is shown as 0.
					if (""==sofar||"".equals(sofar)||"null".equals(sofar)) {
						sofar="0";
					}
					json_data.getString("photo");
					
					text_time.setText(create_date+"绑定设备");
					textV_day.setText(sofar);
					
					JSONArray json_dataorbits=json_data.getJSONArray("dataorbits");
					for (int i = 0; i < json_dataorbits.length(); i++) {
						LoveTrail ltl=new LoveTrail();
						String poi = json_dataorbits.getJSONObject(i).getString("poi");
						// Only values containing '%' are URL-decoded; other values are stored as
						// they are.
						if (poi.contains("%")) {
							try {
								poi=URLDecoder.decode(poi);
							} catch (IllegalArgumentException e) {
								// Not valid percent-encoding; the poi is kept as sent.
							}
						}
						ltl.setLove_poi(poi);
						ltl.setLove_time(json_dataorbits.getJSONObject(i).getString("time"));
						ltl.setLove_time_length(json_dataorbits.getJSONObject(i)
										.getString("time_length"));
						ltl.setLove_log_time(json_dataorbits.getJSONObject(i)
								.getString("log_time"));
						
						mListItemstr.add(ltl);
					}
					// A scroll-up page load leaves the adapter as it is; a first load, a pull-down
					// or a reload after delete rebuilds it from the new data.
					if (mIsStart) {
						setListView();
					}
					// The empty label follows the parsed count, even when the list was not
					// rebuilt.
					if (mListItemstr.size() == 0) {
						text_null.setVisibility(View.VISIBLE);
					} else {
						text_null.setVisibility(View.GONE);
					}
					System.out.println("-----------mListItemstr.size()-------"+ mListItemstr.size());
				} else {
					Toast.makeText(LoveTrailActivity.this, desc, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(LoveTrailActivity.this, "加载数据失败，请重试!",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(LoveTrailActivity.this, "加载数据失败，请重试!",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this, "LoveTrailActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "LoveTrailActivity");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back closes the screen directly and returns false, so no other handling happens for any
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	
}
