/*
 * Shows a child's answer statistics: one HTTPS POST to "business/course/studyCount" fills two
 * summary lines, a circle chart and a paged pull-to-refresh list of papers. The request is sent
 * from onCreate and from the refresh button. Success reaches pareStrData through
 * requestDidSuccess, and each non-empty result replaces the cache mListItemstr and rebuilds the
 * list through setListView. Pulling down repeats the request. Pulling up copies the next ten
 * cached rows into mListItems, the list the adapter shows. Tapping a row opens a HomePopupWindow
 * whose confirm button opens SubjectAnswerListActivity for that row's paper_no.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.BouEduListViewPullToAdapter;
import com.norvirio.parentskeeper.adapter.SubjectCountListViewPullToAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.mode.SubjectCountList;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyDialog;
import com.norvirio.parentskeeper.view.CircleChartView;
import com.norvirio.parentskeeper.view.HomePopupWindow;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BouEduListViewPullToAdapter.IntEdica, whose setDownloadAction override below opens a
 * URL.
 */
public class StudySubjectCountActivity extends BaseActivity implements
		BouEduListViewPullToAdapter.IntEdica {
	private ListViewPullToRefresh mPullListView;
	/**
	 * Used only on the UI thread, for the label shown in the pull-to-refresh header.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Rows backing the adapter; always a prefix of mListItemstr in the same order, so a list
	 * position also indexes the cache.
	 */
	private LinkedList<SubjectCountList> mListItems;
	/**
	 * Full parsed list from the last non-empty response; the popup and its confirm button read
	 * rows from it by position.
	 */
	private LinkedList<SubjectCountList> mListItemstr;
	private ListView mListView;
	private SubjectCountListViewPullToAdapter mAdapters;
	/**
	 * Page size for pull-up paging; setListView also uses the literal 10 for the first page.
	 */
	private static final int mLoadDataCount = 10;
	/**
	 * True for a pull-down and false for a pull-up; set just before GetDataTask runs and read in
	 * its onPostExecute.
	 */
	private boolean mIsStart = true;
	/**
	 * Number of cached rows copied into mListItems so far, which is also the start index of the
	 * next page.
	 */
	private int mCurIndex = 0;
	private boolean is_first=true;
	private boolean is_set=false;
	/**
	 * Stays null until the first successful parse draws the chart; pareStrData tests it so the
	 * chart is built only once.
	 */
	private CircleChartView chartView;
	private TextView text_dct;
	private TextView text_ddt;
	/**
	 * Position of the last tapped row, read later by the popup's confirm button.
	 */
	private int subjectID=0;
	private HomePopupWindow menuWindow=null;
	private String child_id="";
	private String child_name="宝宝";  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_study_subject_count);
		   // initView must run first because getData posts child_id, which initView reads from the
		   // intent.
		   initView();
		   getData();  
	
	}
	
	/**
	 * The chart receives percentages with the error share first, e.g. "25%" and "75%" become 25.0
	 * and 75.0.
	 */
	private void initChartView(double sub_error,double sub_right) {
		  chartView = (CircleChartView)findViewById(R.id.circle_view);
	        List<Double> numList = new ArrayList<Double>(); // 第一个为错误，第二个为正确
	        numList.add(sub_error);
	        numList.add(sub_right);
	        chartView.setNumbers(numList);
	}
	
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		// getStringExtra returns null when the extra is absent, and that null is then posted as
		// childid.
		child_id=getIntent().getStringExtra("child_id");
		child_name=getIntent().getStringExtra("child_name");
		text_dct=(TextView)findViewById(R.id.text_dct);
		text_ddt=(TextView)findViewById(R.id.text_ddt);
		mPullListView =(ListViewPullToRefresh)findViewById(R.id.lstv);
	}
	


	/**
	 * Dispatches header button clicks by view id; any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();		
			break;
		case R.id.image_help:
				MyDialog.showHelpDialog(this,getResources().getString(R.string.help_title),getResources().getString(R.string.help_text_ckdtqk));
			break;
		case R.id.img_add:
			Intent intent = new Intent(this, AppWhiteListAddActivity.class);		
			this.startActivity(intent);
			break;
		case R.id.image_refresh:
			// The chart is drawn from the first successful response; later responses
			// update only the two text lines and the list.
			is_first=false;
			getData();
			break;
		default:
			break;
		}
	}
	
	

	/**
	 * listview相关设置
	 */
	private void setListView() {
		// Called after every non-empty parse: it builds a new first page and a new adapter and
		// resets paging, so earlier pages are dropped.
		mPullListView= (ListViewPullToRefresh)findViewById(R.id.lstv);
		// The load modes are set only on the first call, while no adapter exists yet.
		if(mAdapters==null){
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		}
		// 每次加载数据条数
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<SubjectCountList>();
		// Example: with 23 cached rows, rows 0 to 9 are shown and mCurIndex is 10; with 7 rows,
		// all 7 are shown but mCurIndex is still 10.
		if (mListItemstr.size() >= 10)
			mListItems.addAll(mListItemstr.subList(0, 10));
		else
			mListItems.addAll(mListItemstr);
		mAdapters = new SubjectCountListViewPullToAdapter(mListItems, this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("==========position=========="+position);
				// The position indexes mListItemstr directly, which works because mListItems is
				// kept as its prefix.
				phonePopupwinder(position);
			}
		});
		// 上拉加载更多，下拉刷新必须实现的接口
		mPullListView
				.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							ListViewPullToRefreshBase<ListView> refreshView) {
						// A pull-down does not reload locally; onPostExecute sends a new server
						// request instead.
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
	 * Waits one second off the UI thread, then hands the cache to onPostExecute, where all list
	 * changes happen on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, LinkedList<SubjectCountList>> {

		@Override
		protected LinkedList<SubjectCountList> doInBackground(Void... params) {
			try {
				// An interrupted sleep is ignored, and the task goes on to return the cache.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			// Returns the cache object itself, so result and mListItemstr refer to the same list.
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<SubjectCountList> result) {
			int start = 0;
			int end = 0;
			boolean hasMoreData = true;
			if (mIsStart) {
				// Without a network only a toast is shown, and the refresh indicators are still
				// cleared below.
				if (NetworkCheck.isConnect(StudySubjectCountActivity.this)) {
					is_first=false;
					getData();
				} else {
					Toast.makeText(StudySubjectCountActivity.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				// Trace with 23 rows: the first pull adds rows 10 to 19 and sets mCurIndex to 20.
				// The second sets end to 23, refills with all rows and turns hasMoreData off. The
				// third finds start equal to size and shows the no-more-data toast.
				start = mCurIndex;
				end = mCurIndex + mLoadDataCount;
				// 判断刷新数据是否大于数据源
				if (start == result.size()) {
					Toast.makeText(StudySubjectCountActivity.this, "没有更多的数据", Toast.LENGTH_LONG)
							.show();
				} else {
					// With 7 rows and mCurIndex 10, end 20 exceeds the size, so the list is
					// refilled with all 7 rows and mCurIndex becomes 7.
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
			mAdapters.notifyDataSetChanged();
			// Both completions are called whatever the pull direction, so the header and footer
			// indicators both stop.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			// A pull-down leaves hasMoreData true, which re-enables loading more from the footer.
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}

	}

	private void dataChanged() {
		mAdapters.notifyDataSetChanged();
	}

	/**
	 * 更新头部时间
	 */
	private void setLastUpdateTime() {
		// Produces a label such as "yyyy-MM-dd HH:mm:ss" filled with the current time.
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * 获取更新时间
	 * 
	 * @param time
	 * @return
	 */
	private String formatDateTime(long time) {
		// A zero time gives an empty label.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	
	/*********************************************************************
	 * 请求数据
	 */
	private void getData(){
		// The loading dialog is dismissed by each of the request callbacks below.
		ShowLoadingDialog.showRoundProcessDialog(StudySubjectCountActivity.this, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request=initRequestTransit("business/course/studyCount",false);
		request.addPostValue("childid", child_id);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
/**
 * requestDidSuccess
 */
	@Override
	public void requestDidSuccess(String method,String result) {
		super.requestDidSuccess(method,result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========"+method);
		System.out.println("====requestDidSuccess====result========"+result);
		// Only the success callback parses; the finished callback just dismisses the dialog and
		// logs.
		pareStrData(method,result);
	}
	/** 
	 * requestDidFinished
	 */
	@Override
	public void requestDidFinished(String method,String result) {
		super.requestDidFinished(method,result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========"+method);
		System.out.println("====requestDidFinished====result========"+result);
	}
	/**
	 * requestDidFailed
	 */
	@Override
	public void requestDidFailed(String method,String result) {
		super.requestDidFailed(method,result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFailed====method========"+method);
		System.out.println("====requestDidFailed====result========"+result);
		// A failure shows a toast and leaves the current list and chart unchanged.
		Toast.makeText(StudySubjectCountActivity.this,"加载数据失败，请重试!", Toast.LENGTH_LONG).show();
	}
	/**
	 * 解析Json数据
	 * 
	 * @param result
	 */
	private void pareStrData(String method,String result) {
		// A quick substring check runs before parsing; if any key is missing, the generic failure
		// toast is shown. A returnCode other than "200" shows nothing.
		if (result.contains("returnCode") && result.contains("data") && result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				// The value is not used, but getString throws when "desc" is absent, which ends
				// the parse in the catch below.
				json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					// Each successful response builds a new list, which becomes the cache once fully
					// parsed and not empty. Items are added in the order the server lists them.
					LinkedList<SubjectCountList> items = new LinkedList<SubjectCountList>();
	    			JSONObject json_data = json.getJSONObject("data"); 
	    		    String correctlyTitle=json_data.getString("correctlyTitle");
	    		    String correctlyTitlePe=json_data.getString("correctlyTitlePe");
	    		    String errorTitle=json_data.getString("errorTitle");
	    		    String errorTitlePe=json_data.getString("errorTitlePe");
	    		    Drawable drawable= getResources().getDrawable(R.drawable.study_ddt_cl);  
	    		    // setCompoundDrawables draws a drawable within its bounds, so the bounds are
	    		    // set to its minimum size first; without them the icon would have zero size.
	    		    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	    		    text_dct.setCompoundDrawables(drawable, null, null, null);
	    		    // Example: correctlyTitle "18" and correctlyTitlePe "75%" give "正确：18题
	    		    // 占75%".
	    		    text_dct.setText("正确："+correctlyTitle+"题   占"+correctlyTitlePe);
	    		    Drawable drawable2= getResources().getDrawable(R.drawable.study_dct_cl);    
	    		    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight()); 
	    		    text_ddt.setCompoundDrawables(drawable2, null, null, null);  
	    		    text_ddt.setText("错误："+errorTitle+"题   占"+errorTitlePe);
	    		    if(chartView==null){
	    		    	//错误 正确
	    		    initChartView(Double.valueOf(errorTitlePe.replaceAll("%", "")), Double.valueOf(correctlyTitlePe.replaceAll("%", "")));
	    		    }
	    			// Each titlelis entry must have all six fields. A missing one throws, ends the
	    			// parse and keeps the previous cache, but the two text lines set above keep
	    			// the new values.
	    			JSONArray json_data_titlelis = json_data.getJSONArray("titlelis");
	    			for (int i = 0; i < json_data_titlelis.length(); i++) {
	    			    String paper_no = json_data_titlelis.getJSONObject(i).getString("paper_no");
	    			    String begin_time = json_data_titlelis.getJSONObject(i).getString("begin_time");
	    			    String score = json_data_titlelis.getJSONObject(i).getString("score");
	    			    String right_num = json_data_titlelis.getJSONObject(i).getString("right_num");
	    			    String error_num = json_data_titlelis.getJSONObject(i).getString("error_num");
	    			    String times = json_data_titlelis.getJSONObject(i).getString("times");
	    				SubjectCountList awl = new SubjectCountList();
	    				awl.setSub_count_paper_no(paper_no);
	    				awl.setSub_count_begin_time(begin_time);
	    				awl.setSub_count_score(score);
	    				awl.setSub_count_right_num(right_num);
	    				awl.setSub_count_error_num(error_num);
	    				awl.setSub_count_times(times);
	    				items.add(awl);
	    			}
					// An empty list only shows a toast, and the previous cache and adapter stay in
					// place.
					if(items.size()==0)
					Toast.makeText(StudySubjectCountActivity.this, "暂无数据",Toast.LENGTH_LONG).show();
					else {
					mListItemstr = items;
					setListView();
					}
					} 
			  } catch (JSONException e) {
				e.printStackTrace();
			}
			}else{
			Toast.makeText(StudySubjectCountActivity.this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		}
		
	}
	@Override
	public void setDownloadAction(String position) {
		// An empty position or the literal string "null" gives the no-resource toast. Any other
		// value is parsed as a URI and opened with ACTION_VIEW.
		if(!"".equals(position)&&!"null".equals(position)){
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(position));
			startActivity(i);
		}else{
			Toast.makeText(StudySubjectCountActivity.this, "暂无资源", Toast.LENGTH_LONG).show();
		}
		
	}
	private void phonePopupwinder(int position){
		// Stored for the confirm button, which runs later in itemsOnClick.
		subjectID=position;
		menuWindow = new HomePopupWindow(this, itemsOnClick,position,mListItemstr);
		// Anchored bottom-centre on the popupwinder_study view; the popup receives the whole cache
		// and the tapped position.
		menuWindow.showAtLocation((View) findViewById(R.id.popupwinder_study), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.text_pp_cencl:
				menuWindow.dismiss();
			break;
			case R.id.text_pp_sure:
				// Passes the child id and name through and adds the paper_no of the row tapped
				// last.
				startActivity(new Intent(StudySubjectCountActivity.this, SubjectAnswerListActivity.class).putExtra("child_id", child_id).putExtra("child_name", child_name).putExtra("paper_no",mListItemstr.get(subjectID).getSub_count_paper_no()));
				menuWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Passes a fixed screen name to the FunctionUtil hook, paired with the call in onPause.
		FunctionUtil.UmengonResume(this, "StudySubjectCountActivity");
	}
	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "StudySubjectCountActivity");

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. For every key the method returns false, so the event is not
		// marked consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

		}
		return false;
	}	

}
