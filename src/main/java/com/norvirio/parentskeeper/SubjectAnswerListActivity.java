/*
 * Shows the question-by-question answer report for one paper. initView reads the child id, child
 * name and paper number from the launching intent and posts the paper number to a report endpoint.
 * The success callback parses the JSON data array into SubjectAnswerList items kept in
 * mListItemstr. setListView then shows the first ten of them through mListItems and wires the pull
 * listeners. Pulling up pages in ten more items via GetDataTask, and pulling down or tapping
 * refresh fetches the report again; setDownloadAction opens a resource address in an external
 * viewer.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.BouEduListViewPullToAdapter;
import com.norvirio.parentskeeper.adapter.SubjectListViewPullToAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.mode.SubjectAnswerList;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectAnswerListActivity extends BaseActivity implements BouEduListViewPullToAdapter.IntEdica{

	private ListViewPullToRefresh mPullListView;
	/**
	 * Rows the adapter actually shows; a new list is built on each setListView call and grows as
	 * pages are added.
	 */
	private LinkedList<SubjectAnswerList> mListItems;
	/**
	 * Every item from the last successful parse; stays null until then, and both setListView and
	 * GetDataTask read it.
	 */
	private LinkedList<SubjectAnswerList> mListItemstr;
	private SubjectListViewPullToAdapter mAdapters;
	private ListView mListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * True for a pull-down and false for a pull-up; onPostExecute reads it to choose between
	 * fetching again and adding the next page.
	 */
	private boolean mIsStart = true;
	private static final int mLoadDataCount = 10;
	/**
	 * Number of items already copied from mListItemstr into mListItems, so the next page starts at
	 * this index.
	 */
	private int mCurIndex = 0;
	/**
	 * The pull settings in setListView are applied only while this is true; both refresh paths
	 * clear it before fetching again.
	 */
	private boolean is_first = true;

	private String child_id = "";
	/**
	 * Replaced in initView by the intent extra, which is null when the extra is absent; string
	 * concatenation then prints "null" as the answer prefix.
	 */
	private String child_name = "宝宝";
	private String paper_no = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_list);
		initView();

	}

	private void initView(){
		child_id = this.getIntent().getStringExtra("child_id");
		child_name = this.getIntent().getStringExtra("child_name");
		paper_no = this.getIntent().getStringExtra("paper_no");
		mPullListView = (ListViewPullToRefresh)findViewById(R.id.lstv);
		// Nothing is displayed here; the list is built later, once requestDidSuccess has parsed
		// the response.
		getNewsList("0");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.img_back:{//返回
				finish();
				break;
			}
			case R.id.img_add:{//添加
				Intent intent = new Intent(this,AppWhiteListAddActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.image_refresh:{//刷新
				// Fetches again only when a connection is reported; otherwise it just shows a
				// toast and keeps the current list.
				if(NetworkCheck.isConnect(this)){
					is_first = false;
					getNewsList("0");
				}else{
					Toast.makeText(this, "网络不通，请检查网络再试",Toast.LENGTH_LONG).show();
				}
			}
			default:
				break;
		}

	}

	/**
	 * Runs after every non-empty parse, so each reload builds a new adapter and restarts paging at
	 * the first page.
	 */
	private void setListView(){
		mPullListView = (ListViewPullToRefresh)findViewById(R.id.lstv);
		if(is_first){
			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);
		}

		// Marks the first page as loaded: with 23 items, rows 0 to 9 show and mCurIndex becomes
		// 10.
		mCurIndex = mLoadDataCount;

		mListItems = new LinkedList<SubjectAnswerList>();
		// subList is a view, so addAll copies those ten items into the new list.
		if(mListItemstr.size()  >= 10){
			mListItems.addAll(mListItemstr.subList(0, 10));
		}else{
			mListItems.addAll(mListItemstr);
		}


		mAdapters = new SubjectListViewPullToAdapter(mListItems, this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
									int position, long id) {
				System.out.println("==========position=========="+position);
			}
		});

		mPullListView.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(ListViewPullToRefreshBase<ListView> refreshView) {
				//下拉刷新页面
				mIsStart = true;
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(ListViewPullToRefreshBase<ListView> refreshView) {
				//加载更多数据
				mIsStart = false;
				new GetDataTask().execute();
			}
		});
		setLastUpdateTime();
	}

	/**
	 * Waits about one second in the background and hands back mListItemstr unchanged; no network
	 * call happens in this task.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, LinkedList<SubjectAnswerList>> {
		@Override
		protected LinkedList<SubjectAnswerList> doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<SubjectAnswerList> result) {
			boolean hasMoreData = true;
			// A pull-down only starts a new asynchronous request; the rows are rebuilt later by
			// setListView, and until then the adapter is refreshed with the old rows.
			if (mIsStart) {
				if(NetworkCheck.isConnect(SubjectAnswerListActivity.this)){
					is_first = false;
					getNewsList("0");
				}else{
					Toast.makeText(SubjectAnswerListActivity.this, "网络不通，请检查网络再试",Toast.LENGTH_LONG).show();
				}
			} else {

				// With 23 items: mCurIndex 10 gives end 20, so items 10 to 19 are added and
				// mCurIndex becomes 20. The next pull gives end 30 ≥ 23, so end is 23, every item
				// is copied and hasMoreData is false. A further pull finds start equal to size and
				// shows a toast.
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				// With exactly ten items, the first pull-up lands here at once, and hasMoreData
				// keeps its true value.
				if (start == result.size()) {
					Toast.makeText(SubjectAnswerListActivity.this, "没有更多的数据",Toast.LENGTH_LONG).show();
				} else {
					if (end >= result.size()) {
						end = result.size();
						hasMoreData = false;
						mListItems.clear();
						mListItems.addAll(mListItemstr);
					}else{
						for (int i = start; i < end; i++) {
							mListItems.add(result.get(i));
						}
					}
					mCurIndex = end;
				}
			}

			// Both pull states are completed whichever way the user pulled, so neither indicator
			// is left spinning.
			mAdapters.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}

	private void dataChanged(){
		mAdapters.notifyDataSetChanged();
	}


	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}


	private String formatDateTime(long time) {
		// setLastUpdateTime always passes the current time, so the empty result only applies to an
		// explicit zero.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	//获取答题报告列表
	private void getNewsList(String number){
		ShowLoadingDialog.showRoundProcessDialog(SubjectAnswerListActivity.this,
				R.layout.loading_process_dialog_anim05 , true, true);
		// The request is asynchronous; the result comes back through the requestDid callbacks
		// below, which close the loading dialog shown above.
		YFHttpRequest request = initRequestTransit("business/course/seleReportlis", false);
		request.addPostValue("paper_no", paper_no);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("===="+"requestDidSuccess"+"===="+"method"+"===="+method);
		System.out.println("===="+"requestDidSuccess"+"===="+"result"+"===="+result);
		// Every successful response is parsed, whatever the method name.
		pareStrData(method,result);
	}

	@Override
	public void requestDidFinished(String method, String result) {
		// Only closes the dialog and logs; it does not touch the list.
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("===="+"requestDidFinished"+"===="+"method"+"===="+method);
		System.out.println("===="+"requestDidFinished"+"===="+"result"+"===="+result);
	}

	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("===="+"requestDidFailed"+"===="+"method"+"===="+method);
		System.out.println("===="+"requestDidFailed"+"===="+"result"+"===="+result);
		// A failed request leaves any list already shown as it was.
		Toast.makeText(SubjectAnswerListActivity.this, "加载数据失败，请重试",Toast.LENGTH_LONG).show();

	}

	//解析数据
	private void pareStrData(String method,String result){
		// A quick substring check on the raw text; if any of the three keys is missing, the
		// failure toast is shown without parsing.
		if(result.contains("returnCode") && result.contains("data") && result.contains("desc")){
			try {
				JSONObject json = new JSONObject(result);
				// The value is discarded, but getString throws when "desc" is absent, which leads
				// to the catch block and its toast.
				json.getString("desc");
				String code = json.getString("returnCode");
				// Any other return code is silently ignored: no toast, and the list stays
				// unchanged.
				if("200".equals(code)){
					LinkedList<SubjectAnswerList> items = new LinkedList<SubjectAnswerList>();
					JSONArray json_data = json.getJSONArray("data");
					// getString throws JSONException when any field is missing. That ends the
					// loop, discards the items parsed so far, and skips
					// setListView.
					for(int i =0;i<json_data.length();i++){
						String sub_answer_d_img = json_data.getJSONObject(i).getString("answer_d_img");
						String sub_answerchild = json_data.getJSONObject(i).getString("answerchild");
						String sub_answer_b_img = json_data.getJSONObject(i).getString("answer_b_img");
						String sub_answer = json_data.getJSONObject(i).getString("answer");
						String sub_answer_c_img = json_data.getJSONObject(i).getString("answer_c_img");
						String sub_file_url = json_data.getJSONObject(i).getString("file_url");
						String sub_file_type = json_data.getJSONObject(i).getString("file_type");
						String sub_problem_type = json_data.getJSONObject(i).getString("problem_type");
						String sub_title = json_data.getJSONObject(i).getString("title");
						String sub_answer_a_img = json_data.getJSONObject(i).getString("answer_a_img");
						String sub_answer_a = json_data.getJSONObject(i).getString("answer_a");
						String sub_answer_b = json_data.getJSONObject(i).getString("answer_b");
						String sub_answer_c = json_data.getJSONObject(i).getString("answer_c");
						String sub_answer_d = json_data.getJSONObject(i).getString("answer_d");

						SubjectAnswerList awl = new SubjectAnswerList();
						// Numbers questions from one, so index 0 becomes "1、" followed by the
						// title.
						awl.setSub_title((i+1)+"、"+sub_title);
						// Both the child's answer and the correct answer are converted the same
						// way, so the equality test below compares the formatted strings.
						sub_answerchild = setAns(sub_answerchild,sub_answer_a,sub_answer_b,sub_answer_c,sub_answer_d);

						awl.setSub_answerchild(child_name+"的答案："+sub_answerchild);
						sub_answer = setAns(sub_answer,sub_answer_a,sub_answer_b,sub_answer_c,sub_answer_d);
						awl.setSub_answer("正确的答案："+sub_answer);

						awl.setSub_answer_a(sub_answer_a);
						awl.setSub_answer_a_img(sub_answer_a_img);
						awl.setSub_answer_b(sub_answer_b);
						awl.setSub_answer_b_img(sub_answer_b_img);
						awl.setSub_answer_c(sub_answer_c);
						awl.setSub_answer_c_img(sub_answer_c_img);
						awl.setSub_answer_d(sub_answer_d);
						awl.setSub_answer_d_img(sub_answer_d_img);
						awl.setSub_file_type(sub_file_type);
						awl.setSub_file_url(sub_file_url);
						awl.setSub_problem_type(sub_problem_type);

						// For example, "B" on both sides with answer_b "x" gives "B、x" twice,
						// which counts as right. Letters outside A to D become "" on both sides,
						// which also compares equal.
						if(sub_answerchild.equals(sub_answer)){
							awl.setSub_is_right(true);
						}else{
							awl.setSub_is_right(false);
						}
						items.add(awl);
					}
					mListItemstr = items;
					// An empty array shows a toast and skips setListView, so any list shown
					// earlier stays on screen.
					if(mListItemstr.size() == 0){
						Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
					}else{
						setListView();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(SubjectAnswerListActivity.this, "加载数据失败，请重试",Toast.LENGTH_LONG).show();
			}

		}else{
			Toast.makeText(SubjectAnswerListActivity.this, "加载数据失败，请重试",Toast.LENGTH_LONG).show();
		}

	}

	//把选项字母转换成"字母、选项内容"，未知选项返回空串
	private String setAns(String answer,String answer_a,String answer_b,String answer_c,String answer_d){
		// Lowercase letters or other values fall through every branch and return the empty string.
		String answers = "";
		if("A".equals(answer)){
			answers = answer+"、"+answer_a;
		}else if("B".equals(answer)){
			answers = answer+"、"+answer_b;
		}else if("C".equals(answer)){
			answers =answer+"、"+answer_c;
		}else if("D".equals(answer)){
			answers =answer+"、"+answer_d;
		}
		return answers;
	}

	@Override
	public void setDownloadAction(String position) {
		// The literal text "null" is treated like an empty address; anything else is parsed as a
		// URI and opened with ACTION_VIEW.
		if(!"".equals(position) && !"null".equals(position)){
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(position));
			startActivity(i);
		}else{
			Toast.makeText(this, "暂无资源", Toast.LENGTH_LONG).show();
		}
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, but the method returns false for every key, back included.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
	}

}
