/*
 * Searches courses by keyword within a subject id taken from the launching Intent, shows the
 * results in a pull-to-refresh list ten rows at a time, and opens a chapter screen for a tapped
 * course. The search button, or onResume when the shared preference "parent_pay_contetx" reads
 * "1", calls getProviderHomeSearch. That method sets moreNetWorkData and sends the request, and
 * the shared listener routes each response to pareStrData by its method path. A page-1 response
 * rebuilds mListItemstr and calls setListView, which shows a window of it in mListItems; a later
 * page appends rows and widens the window. Pull gestures run GetDataTask, whose onPostExecute
 * either reloads page 1 or widens the window, asking the server for page PageNum+1 once every
 * local row is shown.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvirio.parentskeeper.adapter.ClassListviewAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.HttpJsonParseManager;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.RecommendData;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.RoundImageViewUtil;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Implements the adapter's item callbacks: goItemActivity requests chapter data for the tapped
 * course, and goDingYueActivity opens another screen.
 */
public class ParentsClassChCulSearchActivity extends BaseActivity implements ClassListviewAdapter.ITFItem{
    private ImageLoader mImageLoader;
    private RoundImageViewUtil rivu;
    /**
     * Step size of the visible window: for example, 23 fetched rows show as 10, then 20, then 23
     * over successive pull-ups.
     */
    private static final int mLoadDataCount = 10;
    /**
     * Every row fetched so far across pages; it is replaced on a page-1 response and extended by
     * the parser on later pages.
     */
    private ArrayList<RecommendData> mListItemstr = new ArrayList<RecommendData>();
    /**
     * Rows handed to the adapter, always a prefix of mListItemstr; it is created in setListView,
     * so it stays null until the first page-1 response arrives.
     */
    private ArrayList<RecommendData> mListItems;
    private ListView mListView;
    private ListViewPullToRefresh mPullListView;
    private ClassListviewAdapter mAdapters;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * True for a pull-down, which reloads page 1, and false for a pull-up, which widens the window
     * or fetches the next page.
     */
    private boolean mIsStart = true;
    /**
     * Number of rows from mListItemstr already copied into mListItems, used as the start index of
     * the next window step.
     */
    private int mCurIndex = 0;
    /**
     * setListView configures the load modes only while this is true; a pull-down reload clears it.
     */
    private boolean is_first = true;
    private EditText edit_search;
    private String edtKeyword = "";
    private String subject_id_temp = "";
    private String pageSize = "";
    private String pageNumber="";
    /**
     * Total row count reported by the server, compared with the size of mListItemstr to decide
     * whether another page exists.
     */
    private int totalRow = 0;
    private String totalPage="";
    /**
     * Number of the last page received; a page-1 response resets it to 1 and each appended page
     * increments it.
     */
    private int PageNum = 1;
    /**
     * Set before each search request so pareStrData knows whether the response appends a page or
     * replaces the whole list.
     */
    private boolean moreNetWorkData = false;
    private TextView text_null;
    private String class_pay_id_temp = "";
    /**
     * Id of the course whose chapters were last requested; it is forwarded to the chapter screen.
     */
    private String class_co_id_temp = "";
    private String moderTypeName = "";
    /**
     * Single-item list holding the last tapped course, passed to the chapter screen along with the
     * chapter response.
     */
    ArrayList<RecommendData> list_rd_temp = new ArrayList<RecommendData>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parents_class_chcul_search);
        // Writes "0" to the flag onResume checks, so the first resume does not start a search by
        // itself.
        FunctionUtil.writeSPstr(this,"parent_pay_contetx","0");
        initView();

    }
    private void initView() {
        edit_search = (EditText)findViewById(R.id.edit_search);
        text_null = (TextView)findViewById(R.id.text_null);

        // Subject id from the launching Intent, sent with every search request.
        subject_id_temp = getIntent().getStringExtra("id");
        System.out.println("==========subject_id_temp======="+subject_id_temp);
    }

    /**
     * Resets the fetched rows to an empty list and rebuilds the list view from it, so no rows are
     * shown.
     */
    private void setTextData() {
        mListItemstr = new ArrayList<RecommendData>();
        for(int i = 0;i < 12;i++){
        }
        setListView();
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen; search reads the trimmed keyword, shows a toast if it is
        // empty, and otherwise requests page 1.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.image_search_top:
                FunctionUtil.UmengonEvent(this, "umeng_parentsclass_search_data_click");
                edtKeyword = edit_search.getText().toString().trim();
                if ("".equals(edtKeyword)){
                    Toast.makeText(ParentsClassChCulSearchActivity.this,"输入框不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    // Page 1 always starts a fresh result set: PageNum is at least 1, so 1 is
                    // never greater than it and moreNetWorkData becomes false.
                    getProviderHomeSearch(MainpagesInternetActivity.parent_id, edtKeyword, subject_id_temp, 1);
                }

                break;

        }
    }

    private void getProviderHomeSearch(String parent_id, String keyword, String subject_id,int page_num) {
        // Example: with PageNum at 2, asking for page 3 marks the response as an append and asking
        // for page 1 marks it as a replacement. The flag is set before the network check, so it
        // changes even when no request is sent.
        if (page_num>PageNum){
            moreNetWorkData = true;
        }else {
            moreNetWorkData = false;
        }
        if (!NetworkCheck.isConnect(ParentsClassChCulSearchActivity.this)) {
            Toast.makeText(ParentsClassChCulSearchActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
            return;
        }
        IntentManager intentManager = new IntentManager();
        // The response comes back through listener under the method path
        // "lesson/provider/course/search".
        intentManager.getProviderHomeSearch(this, parent_id, keyword,subject_id,page_num, listener);

    }
    private void getProviderHomeChapter(String parent_id, String co_id) {
        if (!NetworkCheck.isConnect(ParentsClassChCulSearchActivity.this)) {
            Toast.makeText(ParentsClassChCulSearchActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
            return;
        }
        // Stored before the request because the chapter response carries only the method and the
        // body, not the course id.
        class_co_id_temp = co_id;
        IntentManager intentManager = new IntentManager();
        intentManager.getProviderHomeChapter(this, parent_id, co_id,listener);

    }
    /**
     * Shared by both request kinds; success and failure both dismiss the loading dialog, and only
     * success goes on to parsing.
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
            Toast.makeText(ParentsClassChCulSearchActivity.this,"获取数据失败，请检测网络之后重试",Toast.LENGTH_LONG).show();
        }

        @Override
        public void requestDidStart(String method) {
            System.out.println("====requestDidStart====method========" + method);
        }
    };

    private void pareStrData(String method, String result) {
        // A body lacking any of the three keys gets an error toast instead of parsing; any
        // exception thrown while parsing is printed and the response is dropped.
        if (result.contains("returnCode")&&result.contains("data")&&result.contains("desc")){
            try {
                JSONObject json = new JSONObject(result);
                // org.json's getString throws when the key is absent, so a response without "desc"
                // ends in the catch block.
                json.getString("desc");
                // Only returnCode "200" is handled; a response with any other code changes nothing
                // on screen.
                if ("200".equals(json.getString("returnCode"))) {
                    if (method.equals("lesson/provider/course/search")) {
                        System.out.println("=======家长课堂——首页课程搜索====");
                        System.out.println("=====请求前====="+"mListItemstr.size()==="+mListItemstr.size());
                        // Append path: the page number is advanced before the new page is parsed.
                        if (moreNetWorkData){
                            PageNum++;
                            FunctionUtil.writeSPstr(ParentsClassChCulSearchActivity.this, "parent_pay_contetx", "0");
                            //解析
                            if (result.contains("data")&&result.contains("subject_id")){
                                JSONObject json_data = json.getJSONObject("data");
                                pageSize = json_data.getString("pageSize");
                                pageNumber = json_data.getString("pageNumber");
                                totalRow = Integer.valueOf(json_data.getString("totalRow"));
                                totalPage = json_data.getString("totalPage");
                                // The parser is given the current list and its return value
                                // replaces mListItemstr.
                                mListItemstr = new HttpJsonParseManager().parsePareentListItem(result, json_data, mListItemstr);

                            }
                            boolean mHasMoreData = true;
                            // A size equal to mCurIndex means the page added no rows beyond those
                            // already shown, so the list is marked as having no more data.
                            if (mListItemstr.size()==mCurIndex){
                                mHasMoreData = false;
                                Toast.makeText(ParentsClassChCulSearchActivity.this,"没有更多的数据",Toast.LENGTH_SHORT).show();
                            }else {
                                System.out.println("=====更多后====="+"mListItemstr.size()==="+mListItemstr.size());
                                System.out.println("==========PageNum=======:"+PageNum);
                                System.out.println("==========mCurIndex=======:"+mCurIndex);
                                System.out.println("==========mLoadDataCount=====:"+mLoadDataCount);
                                int curIndex = mCurIndex;
                                // Example: with mCurIndex at 20 and 27 rows, count 30 is at least
                                // 27, so all 27 rows are shown; with 35 rows, rows 20 to 29 are
                                // appended and mCurIndex becomes 30.
                                int count = curIndex + mLoadDataCount;
                                if (count >= mListItemstr.size()) {
                                    count = mListItemstr.size();
                                    // Refills the existing mListItems object in place with every
                                    // fetched row instead of creating a new list.
                                    mListItems.clear();
                                    mListItems.addAll(mListItemstr);
                                } else {
                                    for (int i = curIndex; i < count; i++) {
                                        mListItems.add(mListItemstr.get(i));
                                    }
                                }

                                mCurIndex = count;
                            }
                            // Both pull indicators are ended, whichever gesture started the
                            // request.
                            mAdapters.notifyDataSetChanged();
                            // Call onRefreshComplete when the list has been refreshed.
                            mPullListView.onPullDownRefreshComplete();
                            mPullListView.onPullUpRefreshComplete();
                            // Set a flag for display the no more items.
                            mPullListView.setHasMoreData(mHasMoreData);
                            setLastUpdateTime();
                        }else {
                            // Replace path: the page counter is reset and the list is rebuilt from
                            // scratch, then setListView creates a new adapter over it.
                            PageNum = 1;
                            FunctionUtil.writeSPstr(ParentsClassChCulSearchActivity.this, "parent_pay_contetx", "0");
                            mListItemstr = new ArrayList<RecommendData>();
                            //解析
                            if (result.contains("data")&&result.contains("subject_id")){
                                JSONObject json_data = json.getJSONObject("data");
                                pageSize = json_data.getString("pageSize");
                                pageNumber = json_data.getString("pageNumber");
                                totalRow = Integer.valueOf(json_data.getString("totalRow"));
                                totalPage = json_data.getString("totalPage");
                                mListItemstr = new HttpJsonParseManager().parsePareentListItem(result, json_data, mListItemstr);

                            }
                            System.out.println("=====刷新后====="+"mListItemstr.size()==="+mListItemstr.size());
                            // The empty-result text is shown only when the search returned no
                            // rows.
                            if (mListItemstr.size()>0){
                                text_null.setVisibility(View.GONE);
                            }else {
                                text_null.setVisibility(View.VISIBLE);
                            }
                            setListView();
                        }
                    }else if (method.equals("lesson/provider/course/chapter")){

                        System.out.println("=======家长课堂——课程章详情====");
                        // The chapter response opens the experience list screen, passing the
                        // tapped course, the raw JSON body, type "2" and the course id.
                        Intent intent2 = new Intent(ParentsClassChCulSearchActivity.this, ParentsClassExperienceListActivity.class);
                        Bundle bundleObject = new Bundle();
                        bundleObject.putSerializable("data", list_rd_temp);
                        intent2.putExtras(bundleObject);
                        intent2.putExtra("result", result);
                        intent2.putExtra("type", "2");
                        intent2.putExtra("id",class_co_id_temp);
                        startActivity(intent2);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            Toast.makeText(this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
            return;
        }


    }
    private void setListView(){
        // Runs on every page-1 response, so the adapter and the refresh listener are created again
        // each time.
        mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
        if (is_first){
            mPullListView.setPullLoadEnabled(false);
            mPullListView.setScrollLoadEnabled(true);
        }
        // The index is set to the number of rows shown, at most the window size. When all rows are
        // shown, the pull-up handler asks the server.
        mCurIndex = Math.min(mLoadDataCount, mListItemstr.size());
        mListItems = new ArrayList<RecommendData>();
        // Example: 25 rows show the first 10 and leave mCurIndex at 10; 4 rows show all 4 and
        // leave mCurIndex at 4.
        if (mListItemstr.size() >= mLoadDataCount) {
            mListItems.addAll(mListItemstr.subList(0, mLoadDataCount));
        } else {
            mListItems.addAll(mListItemstr);
        }
        mAdapters = new ClassListviewAdapter(mListItems,ParentsClassChCulSearchActivity.this);
        mListView = mPullListView.getRefreshableView();
        mListView.setAdapter(mAdapters);
        mListView.setFadingEdgeLength(0);
        mListView.setDividerHeight(0);
        // Clicks on the ListView's own rows do nothing here.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
            }
        });
        // Both gestures run GetDataTask; mIsStart tells onPostExecute which branch to take.
        mPullListView.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    ListViewPullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.

                mIsStart = true;
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(ListViewPullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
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
    /**
     * A time of 0 gives an empty label; any other time is formatted with the "yyyy-MM-dd HH:mm:ss"
     * pattern.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    @Override
    public void goItemActivity(ArrayList<RecommendData> strItems, int position) {
        RecommendData recommendData = new RecommendData();
        recommendData = strItems.get(position);
        list_rd_temp = new ArrayList<RecommendData>();
        list_rd_temp.add(recommendData);
        getProviderHomeChapter(MainpagesInternetActivity.parent_id, recommendData.getId());

    }

    @Override
    public void goDingYueActivity(ArrayList<RecommendData> strItems, int position) {
        Intent intent = new Intent(ParentsClassChCulSearchActivity.this,PareantsClassChCulItemActivity.class);
        startActivity(intent);
    }

    /**
     * Waits one second in the background, then onPostExecute acts on the UI thread using the
     * current fields, not the returned list.
     */
    private class GetDataTask extends AsyncTask<Void, Void, ArrayList<RecommendData>> {
        @Override
        protected ArrayList<RecommendData> doInBackground(Void... params) {
            // Simulates a background job.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return mListItemstr;
        }

        @Override
        protected void onPostExecute(ArrayList<RecommendData> result) {
            boolean mHasMoreData = true;
            // Pull-down: reloads page 1 when connected and clears is_first, so later list rebuilds
            // skip the load-mode setup.
            if (mIsStart) {
                if(NetworkCheck.isConnect(ParentsClassChCulSearchActivity.this)){
                            is_first = false;
                            getProviderHomeSearch(MainpagesInternetActivity.parent_id, edtKeyword, subject_id_temp,1);
                }else {
                    Toast.makeText(ParentsClassChCulSearchActivity.this,"网络不通，请检查网络再试",Toast.LENGTH_SHORT).show();
                }
            } else {
                // Show the next locally loaded page first, then request the next page from the server.
                if (mListItems.size() == 0) {
                    mHasMoreData = false;
                    Toast.makeText(ParentsClassChCulSearchActivity.this, "没有更多的数据", Toast.LENGTH_SHORT).show();
                } else if (mListItems.size() < mListItemstr.size()) {
                    int curIndex = mCurIndex;
                    int count = curIndex + mLoadDataCount;
                    if (count > mListItemstr.size()) {
                        count = mListItemstr.size();
                    }
                    for (int i = curIndex; i < count; i++) {
                        mListItems.add(mListItemstr.get(i));
                    }
                    mCurIndex = count;
                } else {
                    System.out.println("====11"+"======totalRow========="+totalRow);
                    System.out.println("====11"+"======mListItemstr.size()========="+mListItemstr.size());
                    // Every local row is shown, so the next page is requested only if the server
                    // reported more rows; for example, totalRow 45 with 20 fetched and PageNum 2
                    // requests page 3, and the response is appended.
                    if (totalRow>mListItemstr.size()){
                        getProviderHomeSearch(MainpagesInternetActivity.parent_id, edtKeyword, subject_id_temp,PageNum+1);
                    }else {
                        mHasMoreData = false;
                        Toast.makeText(ParentsClassChCulSearchActivity.this, "没有更多的数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Runs at once even when a network request is still pending; the later response
            // updates the list again.
            mAdapters.notifyDataSetChanged();
            // Call onRefreshComplete when the list has been refreshed.
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            // Set a flag for display the no more items.
            mPullListView.setHasMoreData(mHasMoreData);
            setLastUpdateTime();
            super.onPostExecute(result);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        FunctionUtil.UmengonResume(this, "ParentsClassChCulSearchActivity");
        // When the shared flag reads "1", the current keyword search is run again from page 1 as
        // the screen comes back to the foreground.
        if ("1".equals(FunctionUtil.readSPstr(this,"parent_pay_contetx"))){
            edtKeyword = edit_search.getText().toString().trim();
            if ("".equals(edtKeyword)){
                Toast.makeText(ParentsClassChCulSearchActivity.this,"输入框不能为空",Toast.LENGTH_SHORT).show();
            }else {
                getProviderHomeSearch(MainpagesInternetActivity.parent_id, edtKeyword, subject_id_temp,1);
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        FunctionUtil.UmengonPause(this, "ParentsClassChCulSearchActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen; every key returns false, reporting the event as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
