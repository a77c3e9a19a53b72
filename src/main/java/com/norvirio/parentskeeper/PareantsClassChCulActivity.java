/*
 * Shows one parent-class subject as swipeable tabs, one tab per child subject, and opens course
 * screens from tab items. The child-subject JSON arrives in the launching Intent and goes through
 * the same parser, pareStrUpdatetype, that later handles server replies. Taps on course items call
 * back into goItemActivity or goDingYueActivity, which store the chosen id or item in fields and
 * start a request. The shared listener sends each reply back to the parser, which picks the next
 * screen by request method name and reads those fields.
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.ClassListviewAdapter;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.ParentsClassChCulTopItemData;
import com.norvirio.parentskeeper.mode.RecommendData;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;
import com.norvirio.parentskeeper.viewpager.CategoryTabStrip;
import com.norvirio.parentskeeper.viewpager.NewsFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: PareantsClassChCulActivity
 * @Description: 家长课堂—课堂子类别分页列表
 * 
 */
public class PareantsClassChCulActivity extends FragmentActivity implements
		ClassListviewAdapter.ITFItem {

	/**
	 * Created only after the child-subject list has been parsed, so it always reads the current
	 * catalogsList.
	 */
	private MyPagerAdapter adapter;

	private CategoryTabStrip tabs;
	private ViewPager pager;

	private String result_temp = "";
	/**
	 * Parent subject id from the Intent; it is the id of the leading "全部" tab and is passed on to
	 * the search screen.
	 */
	private String subject_id_temp_all = "";
	private String subject_id_temp = "";
	/**
	 * Course id saved when a detail request starts, then read when the detail reply arrives so the
	 * next screen gets the same id.
	 */
	private String class_pay_id_temp = "";
	private String class_co_id_temp = "";
	private String title_temp = "";

	private TextView title;

	/**
	 * Tab model: index 0 is always the synthetic "全部" entry, then one entry per child subject in
	 * server order.
	 */
	private ArrayList<ParentsClassChCulTopItemData> catalogsList = new ArrayList<ParentsClassChCulTopItemData>();
	/**
	 * Holds only the item last tapped in goItemActivity; it is forwarded to the chapter screen
	 * when the chapter reply arrives.
	 */
	ArrayList<RecommendData> list_rd_temp = new ArrayList<RecommendData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pareants_class_ch_cul);
		initView();
	}

	private void initView() {
		tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
		pager = (ViewPager) findViewById(R.id.view_pager);
		title = (TextView) findViewById(R.id.title);

		// All three extras are required, because pareStrUpdatetype calls contains on result_temp
		// directly.
		subject_id_temp_all = getIntent().getStringExtra("id");
		result_temp = getIntent().getStringExtra("result");
		title_temp = getIntent().getStringExtra("title");

		title.setText(title_temp);

		System.out.println("==========subject_id_temp======"
				+ subject_id_temp_all);
		System.out.println("==========result_temp======" + result_temp);

		// The method name tells the parser to treat the Intent payload as a getChildSubject reply
		// and build the tabs.
		pareStrUpdatetype("lesson/provider/home/getChildSubject", result_temp);
	}

	@SuppressLint("NewApi")
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_search:
			// 查看全部搜索
			FunctionUtil.UmengonEvent(this,
					"umeng_parentsclass_enter_search_click");
			System.out
					.println("=====列表搜索=======" + tabs.getPagePosition());
			// Searching is allowed only once the tab list has been built.
			if (catalogsList.size() > 0) {
				startActivity(new Intent(this,
						ParentsClassChCulSearchActivity.class).putExtra("id",
						subject_id_temp_all));
			} else {
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(this, "暂无内容搜索", 0).show();
			}

			break;
		default:
			break;
		}
	}

	private void getProviderHomeDetail(String parent_id, String id) {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			return;
		}
		// The id is stored only after the network check passes, so a failed check leaves the
		// previous id in place.
		class_pay_id_temp = id;
		new IntentManager().getProviderHomeDetail(this, parent_id, id, listener);
	}

	private void getProviderHomeChapter(String parent_id, String co_id) {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			return;
		}
		class_co_id_temp = co_id;
		new IntentManager().getProviderHomeChapter(this, parent_id, co_id,
				listener);
	}

	/**
	 * Single entry point for every reply, both the initial Intent payload and the listener
	 * callbacks. It first checks that the raw text contains the substrings returnCode, data and
	 * desc, then requires returnCode "200"; any other code shows the server's desc. A parse error
	 * is only printed, so the screen simply stays as it was.
	 */
	private void pareStrUpdatetype(String method, String result) {
		System.out
				.println("==================pareStrUpdatetype()===============");
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					if (method.equals("lesson/provider/home/getChildSubject")) {
						System.out
								.println("=======首页查看全部获取课堂子类别====");
						if (result.contains("data")) {
							JSONArray json_data = json.getJSONArray("data");
							// The list is replaced, not appended to. For example, a data array of
							// 2 subjects gives 3 tabs: 全部 (parent id), then the two children.
							catalogsList = new ArrayList<ParentsClassChCulTopItemData>();
							ParentsClassChCulTopItemData dataF = new ParentsClassChCulTopItemData();
							dataF.setId(subject_id_temp_all);
							dataF.setCs_title("全部");
							dataF.setCs_icon_url("");
							catalogsList.add(dataF);
							for (int i = 0; i < json_data.length(); i++) {
								ParentsClassChCulTopItemData datas = new ParentsClassChCulTopItemData();
								datas.setId(FunctionUtil.pareJsonObj(result,
										json_data.getJSONObject(i), "id"));
								datas.setCs_title(FunctionUtil.pareJsonObj(
										result, json_data.getJSONObject(i),
										"cs_title"));
								datas.setCs_icon_url(FunctionUtil.pareJsonObj(
										result, json_data.getJSONObject(i),
										"cs_icon_url"));
								catalogsList.add(datas);
							}
							System.out.println("=============catalogsList====="
									+ catalogsList);
							if (catalogsList.size() > 0) {
								// The strip must be bound after the pager has its adapter so that
								// it can read page titles and the page count.
								adapter = new MyPagerAdapter(
										getSupportFragmentManager());
								pager.setAdapter(adapter);
								tabs.setViewPager(pager);
							}
						}
					} else if (method
							.equals("lesson/provider/course/detail")) {
						System.out.println("=======家长课堂——课程订阅详情====");
						// Passes the raw reply together with the id saved in
						// getProviderHomeDetail.
						startActivity(new Intent(this,
								PareantsClassChCulItemActivity.class).putExtra(
								"result", result).putExtra("id",
								class_pay_id_temp));
					} else if (method
							.equals("lesson/provider/course/chapter")) {
						System.out.println("=======家长课堂——课程章详情====");
						Intent intent2 = new Intent(this,
								ParentsClassExperienceListActivity.class);
						Bundle bundleObject = new Bundle();
						// list_rd_temp was filled in goItemActivity before the request was sent,
						// so it holds the tapped course.
						bundleObject.putSerializable("data", list_rd_temp);
						intent2.putExtras(bundleObject);
						intent2.putExtra("result", result);
						// Marks this launch as coming from a chapter request.
						intent2.putExtra("type", "2");
						startActivity(intent2);
					}
				} else {
					Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
		}
	}

	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {

		@Override
		public void requestDidSuccess(String method, String result) {
			// The dialog is dismissed before parsing, so a parse failure cannot leave it on
			// screen.
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========"
					+ method);
			System.out.println("====requestDidSuccess====result========"
					+ result);
			pareStrUpdatetype(method, result);
		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
			Toast.makeText(PareantsClassChCulActivity.this, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void requestDidStart(String method) {
			System.out
					.println("====requestDidStart====method========" + method);
		}

	};

	/**
	 * One page per catalogsList entry, with its title taken from cs_title.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return catalogsList.get(position).getCs_title();
		}

		@Override
		public int getCount() {
			return catalogsList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each fragment gets its position, the whole list and this activity, which is the
			// ClassListviewAdapter.ITFItem that receives item taps.
			return new NewsFragment(position, catalogsList,
					PareantsClassChCulActivity.this);
		}
	}

	@Override
	public void goItemActivity(ArrayList<RecommendData> strItems, int position) {
		System.out.println("=========goItemActivity==============="
				+ strItems.get(position).getCo_name());
		System.out
				.println("=========goItemActivity===============" + position);
		System.out.println("=======家长课堂——课程章详情====");
		// Reset to hold only the tapped item before the request, so the chapter reply forwards
		// that course and no earlier one.
		list_rd_temp = new ArrayList<RecommendData>();
		list_rd_temp.add(strItems.get(position));
		// The parent id comes from a static field on MainpagesInternetActivity.
		getProviderHomeChapter(MainpagesInternetActivity.parent_id,
				strItems.get(position).getId());
	}

	@Override
	public void goDingYueActivity(ArrayList<RecommendData> strItems,
			int position) {
		System.out.println("=========goDingYueActivity==============="
				+ strItems.get(position).getCo_name());
		System.out.println("=========goDingYueActivity===============" + position);
		System.out.println("=======家长课堂——课程订阅详情====");
		getProviderHomeDetail(MainpagesInternetActivity.parent_id,
				strItems.get(position).getId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call under the same page name string.
		FunctionUtil
				.UmengonResume(this, "PareantsClassChCulActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil
				.UmengonPause(this, "PareantsClassChCulActivity");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly; false is returned for every key, so no key event is
		// marked as consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
