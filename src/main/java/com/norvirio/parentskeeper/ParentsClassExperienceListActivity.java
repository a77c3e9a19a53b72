/*
 * Shows one course's page: a header built from the first RecommendData passed in the intent, a
 * list of chapters, and a pull-to-refresh grid of the selected chapter's sections. onCreate parses
 * the chapter JSON it was handed, using the chapter path string, through pareStrData. Later
 * requests go through IntentManager with the shared listener, which sends each response back into
 * pareStrData, where the request path picks the handling. Tapping a chapter moves the selection
 * flag and rebuilds the grid. Tapping a section either requests that section, whose response opens
 * the video screen, or shows a subscribe dialog whose confirm requests course detail. onResume
 * asks for the chapters again when either of two shared-preference flags has been set to "1".
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norvirio.parentskeeper.adapter.ClassTitleListviewAdapter;
import com.norvirio.parentskeeper.adapter.ParentsClassExpGridViewsAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.CourseSectionData;
import com.norvirio.parentskeeper.mode.ParentsClassExpMode;
import com.norvirio.parentskeeper.mode.RecommendData;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyBitmapLoader;
import com.norvirio.parentskeeper.util.MyDialog;
import com.norvirio.parentskeeper.util.ShowClassBuyDialog;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentsClassExperienceListActivity extends BaseActivity implements
        ParentsClassExpGridViewsAdapter.ITFParentClassGridviewItem
        ,ClassTitleListviewAdapter.ITFItem
        ,ShowClassBuyDialog.GetClassBuyIterFace {

    /**
     * Pattern used by formatDateTime for the "last updated" labels on both pull-to-refresh
     * widgets.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private PullToRefreshGridView mPullRefreshListView;
    private ParentsClassExpGridViewsAdapter adapter;
    private MyBitmapLoader bitmapLoader;
    private ImageView image_rmtj;
    private TextView text_rmtj_item_title;
    private TextView text_rmtj_item_context;
    private TextView text_rmtj_item_dy;
    private TextView btn_rmtj_item_pay;
    private TextView btn_rmtj_item_type;
    private TextView title;
    private ClassTitleListviewAdapter mAdapters;

    private LinkedList<ParentsClassExpMode> mListItems;
    // 自定义下拉刷新ListView控件
    private ListViewPullToRefresh mPullListView;
    // ListView控件
    private ListView mListView;
    // 用于标志，令其进行从头开始数据加载
    private boolean mIsStart = true;
    // 当前总数据量达到的index，即已经加载到用户列表当中的数据
    private int mCurIndex = 0;
    // 一次加载的数据量
    private static final int mLoadDataCount = 10;
    private boolean is_first=true;
    
    /**
     * pageIndex is reset to 1 by a grid pull-down and incremented on each pull-up, but the grid
     * tasks only refresh the existing adapter and never read it.
     */
    int pageSize = 10;
    int pageIndex = 1;
    /**
     * Chapter JSON body received through the intent, parsed once in onCreate as if it had arrived
     * from the chapter request.
     */
    private String result_temp="";
    /**
     * Course id taken from the first RecommendData; it is the id used for the detail and chapter
     * requests.
     */
    private String class_id_temp="";
    private  int co_id_num =0;
    /**
     * se_id, se_title_num and se_position_num are written by goGridViewItemActivity before a
     * section request and read back when its response arrives, so the video intent always
     * describes the most recently tapped section.
     */
    private String se_id="";
    private String se_title_num="";
    private int se_position_num=0;
    private String se_isHas_css="0";
    private String type="2";
    /**
     * Reassigned for every chapter during parsing, so after a parse it holds only the last
     * chapter's sections; each chapter keeps its own list reference.
     */
    private ArrayList<CourseSectionData>  list_CourseSectionData=null;
    /**
     * Chapters from the latest successful chapter response; it is the list behind the chapter
     * adapter and the source of each grid.
     */
    private LinkedList<ParentsClassExpMode> mListItemstr;
    /**
     * "1" means the course is subscribed. Because it is static, one value is shared by every
     * instance and visible to other classes; initView sets it from the intent and every chapter
     * response overwrites it.
     */
    public static String isHas_css = "";
    ArrayList<RecommendData> list_rd_temp = new ArrayList<RecommendData>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parents_class_experiences);
        // Both flags are reset so that onResume, which runs right after onCreate, does not
        // re-request chapters the intent already supplied; only a later write of "1" triggers a
        // refetch.
        FunctionUtil.writeSPstr(ParentsClassExperienceListActivity.this,"parents_class_isvip_pay","0");
        FunctionUtil.writeSPstr(ParentsClassExperienceListActivity.this,"parents_class_is_see","0");
        bitmapLoader = MyBitmapLoader.create(ParentsClassExperienceListActivity.this);
        // The intent must carry extras with a non-empty "data" list, because element 0 is read on
        // the next line without a check.
        list_rd_temp = (ArrayList<RecommendData>) getIntent().getExtras().getSerializable("data");
        class_id_temp = list_rd_temp.get(0).getId();
        result_temp = getIntent().getStringExtra("result");
        type = getIntent().getStringExtra("type");
        System.out.println("==========list_rd_temp======"+list_rd_temp);
        System.out.println("==========class_id_temp======"+class_id_temp);
        System.out.println("==========result_temp======"+result_temp);
        // initView has to run first, because pareStrData writes into the header views and calls
        // setAdapter on the grid that initView looks up.
        initView();
        pareStrData("lesson/provider/course/chapter", result_temp);
    }

    @SuppressLint("NewApi")
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        text_rmtj_item_title = (TextView) findViewById(R.id.text_rmtj_item_title);
        text_rmtj_item_context = (TextView) findViewById(R.id.text_rmtj_item_context);
        text_rmtj_item_dy = (TextView) findViewById(R.id.text_rmtj_item_dy);
        btn_rmtj_item_pay = (TextView) findViewById(R.id.btn_rmtj_item_pay);
        btn_rmtj_item_type = (TextView) findViewById(R.id.btn_rmtj_item_type);
        image_rmtj = (ImageView) findViewById(R.id.image_rmtj);

        // The header is filled from the first RecommendData; pareStrData later overwrites the
        // subscription part from the server response.
        if(list_rd_temp!=null&&list_rd_temp.size()>0) {

            bitmapLoader.display(image_rmtj, list_rd_temp.get(0).getCo_cover_img_url(), null, FunctionUtil.setDrawableToBitmap(ParentsClassExperienceListActivity.this, R.drawable.pc_test));
            title.setText(list_rd_temp.get(0).getCo_name());
            text_rmtj_item_title.setText(list_rd_temp.get(0).getCo_name());
            text_rmtj_item_context.setText(list_rd_temp.get(0).getCo_title());
            text_rmtj_item_dy.setText(list_rd_temp.get(0).getCo_subscribe_num() + "人已学习");
            String css_end_datetime = list_rd_temp.get(0).getCss_end_datetime();
            // A non-empty end time is parsed as a long and formatted by
            // FunctionUtil.formatDate_sfmss; an empty string stays empty and leaves the
            // subscription text unfinished.
            if (!("").equals(css_end_datetime)) {
                css_end_datetime = FunctionUtil.formatDate_sfmss(Long.valueOf(css_end_datetime));
            }
           isHas_css = list_rd_temp.get(0).getHas_css();
            if ("1".equals(isHas_css)){//已订阅
                btn_rmtj_item_type.setVisibility(View.GONE);
                btn_rmtj_item_pay.setText("您的学习有限期至"+css_end_datetime);
            }else {
                btn_rmtj_item_type.setVisibility(View.VISIBLE);
                // For example, an Android price of "30" is shown as "¥30/月".
                btn_rmtj_item_pay.setText("¥" + list_rd_temp.get(0).getAndroid_price() + "/月");
            }
        }

        mPullRefreshListView = (PullToRefreshGridView)findViewById(R.id.pull_refresh_grid);
        // Neither pull direction fetches data. Pull-down updates the label and runs the refresh
        // task; pull-up bumps pageIndex. Both tasks only notify the adapter and end the refresh
        // animation.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                Log.e("TAG", "onPullDownToRefresh");
                String label = formatDateTime(System.currentTimeMillis());
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新: "+ label);
                new GridviewGetDataTaskRefresh().execute("1");
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                Log.e("TAG", "onPullUpToRefresh");
                pageIndex += 1;
                new GridviewGetDataTaskMore().execute(pageIndex + "");
            }
        });
    }
    /**
     * A new adapter is built for each chapter instead of swapping its data; the grid tasks notify
     * whichever adapter this field holds.
     */
    private void setGridView(ArrayList<CourseSectionData> list_CourseSectionDatas) {
        adapter = new ParentsClassExpGridViewsAdapter(
                ParentsClassExperienceListActivity.this,list_CourseSectionDatas);
        mPullRefreshListView.setAdapter(adapter);
    }
    @Override
    public void onClick(View paramView) {
        // The subscribe button and the details link both record an analytics event and then
        // request course detail; that response opens the detail screen from pareStrData.
        switch (paramView.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_rmtj_item_type:
                FunctionUtil.UmengonEvent(ParentsClassExperienceListActivity.this,"umeng_parentsclass_subscription_click");
                getProviderHomeDetail(MainpagesInternetActivity.parent_id,class_id_temp);
                break;

            case R.id.text_top_xq:
                FunctionUtil.UmengonEvent(ParentsClassExperienceListActivity.this,"umeng_parentsclass_understand_details_click");
                getProviderHomeDetail(MainpagesInternetActivity.parent_id, class_id_temp);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every chapter response that has at least one chapter, so the list view is
     * reconfigured and gets a new adapter each time.
     */
    private void setListView() {
        mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
        // Pull-down, pull-up and scroll loading are all turned off, so the chapter list simply
        // shows mListItemstr.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(false);
        mPullListView.setPullRefreshEnabled(false);
        mCurIndex = mLoadDataCount;
        // The adapter shares the mListItemstr reference, so selection flags changed in
        // goItemActivity appear after notifyDataSetChanged. The activity is passed in as its
        // ClassTitleListviewAdapter.ITFItem.
        mAdapters = new ClassTitleListviewAdapter(mListItemstr,ParentsClassExperienceListActivity.this);
        mListView = mPullListView.getRefreshableView();
        mListView.setAdapter(mAdapters);
        mListView.setFadingEdgeLength(0);
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            }
        });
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
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }
    /**
     * A time of 0 yields an empty label; any other value is formatted as yyyy-MM-dd HH:mm:ss in
     * the default time zone.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
    /**
     * Waits one second off the main thread and then hands mListItemstr to onPostExecute, which
     * does the paging on the main thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, LinkedList<ParentsClassExpMode>> {
        @Override
        protected LinkedList<ParentsClassExpMode> doInBackground(Void... params) {
            try {
                // Simulates a background job.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return mListItemstr;
        }
        @Override
        protected void onPostExecute(LinkedList<ParentsClassExpMode> result) {
            boolean hasMoreData = true;
            // A pull-down only checks connectivity and shows a toast when offline; no list data
            // changes on this branch.
            if (mIsStart) {
                boolean is_network_statu = NetworkCheck.isConnect(ParentsClassExperienceListActivity.this);
                if (is_network_statu) {
                    is_first = false;
                } else {
                    Toast.makeText(ParentsClassExperienceListActivity.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
                }
            } else {
                // Pages in steps of mLoadDataCount from mCurIndex. With 25 items and mCurIndex 10:
                // end becomes 20 and items 10–19 are appended. The next pull has end 30 ≥ 25, so
                // end is 25, the list is replaced by all items and hasMoreData turns false. After
                // that start equals 25 and a "no more data" toast appears.
                int start = mCurIndex;
                int end = mCurIndex + mLoadDataCount;
                if (start == result.size()) {
                    Toast.makeText(ParentsClassExperienceListActivity.this, "没有更多的数据", Toast.LENGTH_LONG).show();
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
            // Both refresh-complete calls are made whatever the pull direction, so the indicator
            // that started this task is always reset.
            mAdapters.notifyDataSetChanged();
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            mPullListView.setHasMoreData(hasMoreData);
            setLastUpdateTime();
            super.onPostExecute(result);
        }
    }
    /**
     * Shared by every IntentManager request made here. The loading dialog is dismissed on success
     * and on failure, and each successful body is passed on with its path so pareStrData can
     * dispatch on it.
     */
    private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
        @Override
        public void requestDidSuccess(String path, String result) {
            ShowLoadingDialog.dismissDialog();
            System.out.println("====requestDidSuccess====method========" + path);
            System.out.println("====requestDidSuccess====result========" + result);
            pareStrData(path, result);
        }

        @Override
        public void requestDidFailed(String path, String result) {
            ShowLoadingDialog.dismissDialog();
            System.out.println("====requestDidFailed====method========" + path);
            System.out.println("====requestDidFailed====result========" + result);
            // A failure only shows a toast; no view or field is changed.
            Toast.makeText(ParentsClassExperienceListActivity.this, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
        }

        @Override
        public void requestDidStart(String path) {
            System.out.println("====requestDidStart====method========" + path);
        }

    };
    /**
     * Each request helper first checks connectivity. When offline it shows a toast and returns, so
     * no request is sent and no listener callback follows.
     */
    private void getProviderHomeSection(String parent_id,String se_id){
        if(!NetworkCheck.isConnect(ParentsClassExperienceListActivity.this)){
            Toast.makeText(ParentsClassExperienceListActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
            return;
        }
        new IntentManager().getProviderHomeSection(ParentsClassExperienceListActivity.this,parent_id,se_id,listener);
    }
    private void getProviderHomeChapter(String parent_id,String co_id){
        if(!NetworkCheck.isConnect(ParentsClassExperienceListActivity.this)){
            Toast.makeText(ParentsClassExperienceListActivity.this,"网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
            return;
        }
        new IntentManager().getProviderHomeChapter(ParentsClassExperienceListActivity.this,parent_id,co_id,listener);
    }
    private void getProviderHomeDetail(String parent_id,String id){
        if(!NetworkCheck.isConnect(ParentsClassExperienceListActivity.this)){
            Toast.makeText(ParentsClassExperienceListActivity.this,"网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
            return;
        }
        new IntentManager().getProviderHomeDetail(ParentsClassExperienceListActivity.this,parent_id,id,listener);
    }
    /**
     * Paths other than the three compared below are parsed and then ignored. A body missing any of
     * the words "returnCode", "data" or "desc" produces the load-failure toast. A JSONException
     * from any step is printed and ends the method, leaving the views as they were.
     */
    private void pareStrData(String method, String result) {
        try {
            if (result.contains("returnCode")
                    && result.contains("data")
                    && result.contains("desc")) {
                JSONObject json = new JSONObject(result);
                // The value is thrown away. Reading it still makes a body without a top-level
                // "desc" key throw and fall to the catch, even though the word appears somewhere
                // in the text.
                json.getString("desc");
                String returnCode = json.getString("returnCode");
                // Any returnCode other than "200" is ignored without a toast.
                if ("200".equals(returnCode)) {
                    if (method.equals("lesson/provider/course/chapter")) {
                        System.out.println("=======家长课堂——课程章====");
                        // Resetting both flags here means the refetch started in onResume happens
                        // once per flag write, not on every resume.
                        FunctionUtil.writeSPstr(ParentsClassExperienceListActivity.this,"parents_class_isvip_pay","0");
                        FunctionUtil.writeSPstr(ParentsClassExperienceListActivity.this,"parents_class_is_see","0");
                        LinkedList<ParentsClassExpMode> listItems = new LinkedList<ParentsClassExpMode>();
                        JSONObject json_data = json.getJSONObject("data");
                        String css_end_datetime = FunctionUtil.pareJsonObj(result,json_data,"css_end_datetime");
                        if (!("").equals(css_end_datetime)) {
                            css_end_datetime = FunctionUtil.formatDate_sfmss(Long.valueOf(css_end_datetime));
                        }
                        isHas_css = FunctionUtil.pareJsonObj(result,json_data,"has_css");
                        // Same header switch as in initView, plus the layout_text_top_xq details
                        // link, which is hidden once subscribed. The price still comes from the
                        // intent's first RecommendData.
                        if ("1".equals(isHas_css)){//已订阅
                            btn_rmtj_item_type.setVisibility(View.GONE);
                            findViewById(R.id.layout_text_top_xq).setVisibility(View.GONE);
                            btn_rmtj_item_pay.setText("您的学习有限期至"+css_end_datetime);
                        }else {
                            btn_rmtj_item_type.setVisibility(View.VISIBLE);
                            findViewById(R.id.layout_text_top_xq).setVisibility(View.VISIBLE);
                            btn_rmtj_item_pay.setText("¥" + list_rd_temp.get(0).getAndroid_price() + "/月");
                        }

                        // Chapters are read only if "ch_title" appears anywhere in the raw body;
                        // otherwise listItems stays empty and the no-chapters view is shown below.
                        if (result.contains("ch_title")) {
                            JSONArray json_data_courseChapters = json_data.getJSONArray("courseChapters");
                            for (int i = 0; i < json_data_courseChapters.length(); i++) {
                                ParentsClassExpMode datas = new ParentsClassExpMode();
                                datas.setId(FunctionUtil.pareJsonObj(result,json_data_courseChapters.getJSONObject(i),"id"));
                                datas.setCh_title(FunctionUtil.pareJsonObj(result,json_data_courseChapters.getJSONObject(i),"ch_title"));
                                String has_free = FunctionUtil.pareJsonObj(result,json_data_courseChapters.getJSONObject(i),"has_free");
                                // Any value other than "False", "false", "" or null counts as
                                // true, so "true" or "1" set the free-chapter flag.
                                if(!"False".equals(has_free)&&!"false".equals(has_free)&&!"".equals(has_free)&&has_free!=null){
                                    datas.setHasFreeZhang(true);
                                }else{
                                    datas.setHasFreeZhang(false);
                                }
                                // The first chapter starts selected, matching the grid that is
                                // built from chapter 0 further down.
                                if(i==0){
                                    datas.setChooseItem(true);
                                }else{
                                    datas.setChooseItem(false);
                                }
                                list_CourseSectionData =new ArrayList<CourseSectionData>();
                                boolean hasFreeJie = false;
                                // The test is on the whole body. Once it passes, every chapter
                                // must carry a "courseSection" array, or getJSONArray throws and
                                // the rest of the parse is skipped.
                                if (result.contains("courseSection")) {
                                    JSONArray json_data_courseSection = json_data_courseChapters.getJSONObject(i).getJSONArray("courseSection");
                                    for (int j = 0; j < json_data_courseSection.length(); j++) {
                                        CourseSectionData csd = new CourseSectionData();
                                        csd.setId(FunctionUtil.pareJsonObj(result,json_data_courseSection.getJSONObject(j),"id"));
                                        csd.setRead(FunctionUtil.pareJsonObj(result,json_data_courseSection.getJSONObject(j),"read"));
                                        csd.setSe_cover_img_url(FunctionUtil.pareJsonObj(result,json_data_courseSection.getJSONObject(j),"se_cover_img_url"));
                                        // 是否收费
                                        String se_free = FunctionUtil.pareJsonObj(result,json_data_courseSection.getJSONObject(j),"se_free");
                                        csd.setSe_free(se_free);
                                        // The chapter's flag is set when any of its sections is
                                        // free.
                                        if(!"False".equals(se_free)&&!"false".equals(se_free)&&!"".equals(se_free)&&se_free!=null){
                                            hasFreeJie = true;
                                            datas.setHasFreeJie(true);
                                        }else{
                                            datas.setHasFreeJie(hasFreeJie);
                                        }
                                        csd.setSe_title(FunctionUtil.pareJsonObj(result,json_data_courseSection.getJSONObject(j),"se_title"));
                                        csd.setSe_type(FunctionUtil.pareJsonObj(result,json_data_courseSection.getJSONObject(j),"se_type"));
                                        list_CourseSectionData.add(csd);
                                    }
                                }
                                datas.setCourseSectionList(list_CourseSectionData);
                                listItems.add(datas);
                            }
                        }
                        // Assigned only after all chapters have parsed, so a parse that fails
                        // partway leaves the previous chapters in place.
                        mListItemstr = listItems;
                        System.out.println("=============mListItemstr======"+mListItemstr);
                        System.out.println("=============list_CourseSectionData======"+list_CourseSectionData);

                        // text_null_w marks a course with no chapters; text_null marks a selected
                        // chapter with no sections.
                        if (mListItemstr.size() > 0) {
                            findViewById(R.id.text_null_w).setVisibility(View.GONE);
                            setListView();
                            if(mListItemstr.get(0).getCourseSectionList().size()>0){
                                findViewById(R.id.text_null).setVisibility(View.GONE);
                            }else{
                                findViewById(R.id.text_null).setVisibility(View.VISIBLE);
                            }
                            setGridView(mListItemstr.get(0).getCourseSectionList());
                        } else {
                            findViewById(R.id.text_null).setVisibility(View.GONE);
                            findViewById(R.id.text_null_w).setVisibility(View.VISIBLE);
                        }
                    } else if (method.equals("lesson/provider/course/section")) {
                        System.out.println("==========家长课堂——课程节===========");
                        startActivity(new Intent(ParentsClassExperienceListActivity.this,ParentsClassVideoItemActivity.class)
                                        .putExtra("result",result)
                                        .putExtra("title",se_title_num)
                                        .putExtra("position",se_position_num)
                                        .putExtra("se_id",se_id)
                        );
                    }else if(method.equals("lesson/provider/course/detail")){
                        // Opens the course detail screen with the detail body and the
                        // RecommendData list from the intent.
                        startActivity(new Intent(ParentsClassExperienceListActivity.this,PareantsClassChCulItemActivity.class)
                                .putExtra("result",result)
                                .putExtra("data",list_rd_temp)
                        );
                    }
                }
            } else {
                Toast.makeText(ParentsClassExperienceListActivity.this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void goItemActivity(String title,int position) {
         for(int i=0;i<mListItemstr.size();i++){
             if(i==position){
                 mListItemstr.get(i).setChooseItem(true);
             }else{
                 mListItemstr.get(i).setChooseItem(false);
             }
         }
        dataChanged();
        if(mListItemstr.get(position).getCourseSectionList().size()>0){
            findViewById(R.id.text_null).setVisibility(View.GONE);
        }else{
            findViewById(R.id.text_null).setVisibility(View.VISIBLE);
        }
        setGridView(mListItemstr.get(position).getCourseSectionList());

    }
    private void dataChanged() {
        mAdapters.notifyDataSetChanged();
    }
    /**
     * doInBackground resets pageIndex to 1 on the worker thread. onPostExecute only re-notifies
     * the current grid adapter, if there is one, and ends the refresh animation.
     */
    private class GridviewGetDataTaskRefresh extends AsyncTask<String, Integer, String> {
        private String s = "";

        @Override
        protected String doInBackground(String... params) {
            pageIndex = 1;
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            mPullRefreshListView.onRefreshComplete();
        }
    }
    /**
     * Same as the refresh task without the pageIndex reset, so a pull-up adds no items.
     */
    private class GridviewGetDataTaskMore extends AsyncTask<String, Integer, String> {
        private String s = "";

        @Override
        protected String doInBackground(String... params) {
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            mPullRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void goGridViewItemActivity(CourseSectionData csd,int position) {
        se_id = csd.getId();
        se_position_num = position;
        se_title_num = csd.getSe_title();
        // Subscribed users can open any section. Otherwise a section whose se_free is "0" shows
        // the subscribe dialog, and any other value, including an empty one, is requested
        // directly.
        if("1".equals(isHas_css)){
            getProviderHomeSection(MainpagesInternetActivity.parent_id,se_id);
        }else{
            if("0".equals(csd.getSe_free())){
                MyDialog.showClassBuyDialog(ParentsClassExperienceListActivity.this,"温馨提示","该课程未订阅，订阅后才能观看","去订阅","取消");
            }else{
                getProviderHomeSection(MainpagesInternetActivity.parent_id, se_id);
            }
        }
    }

    //ClassBuy dialog 跳转 接口
    @Override
    public void getClassBuyAction() {
        // Confirming the subscribe dialog requests course detail, the same request the subscribe
        // button sends.
        getProviderHomeDetail(MainpagesInternetActivity.parent_id, class_id_temp);
    }
    @Override
    protected void onResume() {
        super.onResume();
        FunctionUtil.UmengonResume(ParentsClassExperienceListActivity.this,"ParentsClassExperienceListActivity");
        // Chapters are re-requested when another screen has set either flag to "1"; pareStrData
        // sets both back to "0" once a successful chapter response arrives.
        if("1".equals(FunctionUtil.readSPstr(ParentsClassExperienceListActivity.this,"parents_class_isvip_pay"))||
                "1".equals(FunctionUtil.readSPstr(ParentsClassExperienceListActivity.this,"parents_class_is_see"))){
            getProviderHomeChapter(MainpagesInternetActivity.parent_id,class_id_temp);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        FunctionUtil.UmengonPause(ParentsClassExperienceListActivity.this,"ParentsClassExperienceListActivity");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back finishes the activity. Every key, back included, returns false from this override,
        // and super.onKeyDown is never called.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finish();
            }
            break;
            default:
        }
        return false;
    }
}
