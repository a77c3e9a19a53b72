/*
 * Lets the user place a circular safe area on a map, either a new one (id "0") or an existing one
 * whose center, address, name and radius come in as intent extras. A location client reports fixes
 * to myListener, and the first fix moves the camera and draws the marker and circle through
 * setNowLoaction and initMapFoolow. Map taps, POI detail results and the locate button all rewrite
 * the shared pending center (latChange, lngChange, addressChange) and then redraw. The radius
 * buttons step addressJL and redraw via handler message 1. Confirming a non-empty name in the
 * dialog sends the pending area to the server, and a 200 reply to the save method closes the
 * screen.
 */
package com.norvirio.parentskeeper;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.norvirio.parentskeeper.adapter.EaraPoiAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.AddressListMode;
import com.norvirio.parentskeeper.mode.EaraPoiMode;
import com.norvirio.parentskeeper.spiner.AbstractSpinerAdapter;
import com.norvirio.parentskeeper.spiner.CustemObject;
import com.norvirio.parentskeeper.util.EaraAddDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyDialog;
import com.norvirio.parentskeeper.view.Safe_Eara_LocationView;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the POI dropdown and as the callback target that receives the
 * name typed in the area dialog.
 */
public class MapSafeEreaAddActivity extends BaseActivity implements AdapterView.OnItemClickListener, EaraAddDialog.GetEditTextValueIterFace{
	private MapView mMapView = null; // 地图控件对象
	private BaiduMap mBaiduMap = null;// 管理地图对象

	private String child_id = ""; // 儿童ID
	private String token = ""; // 登录时的返回值
	/**
	 * Overwritten in initView by the "state" extra and sent unchanged with the save request.
	 */
	private String state = "0"; // 状态

	/**
	 * "0" marks a new area; any other value makes initView read the stored area extras and makes
	 * the first fix center on them instead of the device.
	 */
	private String id = "0"; // 围栏的id
	private String safearea_name = ""; // 围栏的名称
	private String login_name = ""; // 用户登录名
	private String nick_name = ""; // 用户的昵称
	/**
	 * Replaced by the "fence_id" extra only in edit mode, and passed through unchanged to the save
	 * request.
	 */
	private String fence_id = "0";
	private String create_date = "";// 设置的时间

	/**
	 * Latest device fix, refreshed on every location callback; used by the locate button and
	 * stamped onto each POI list entry.
	 */
	private double latNow;
	private double lngNow;
	private String addressNow = ""; // 当前位置
	/**
	 * Together with latChange and lngChange, this is the pending area center that initMapFoolow
	 * draws and addMapLocationList submits.
	 */
	private String addressChange = ""; // 变化位置地址
	/**
	 * Empty until the first fix arrives, so any POI search started before then is sent with an
	 * empty city.
	 */
	private String city = "";

	private boolean isNowLat = true;
	/**
	 * Radius in meters, drawn as the circle radius and sent as a string; the buttons step it by
	 * 500 between 500 and 2500.
	 */
	private int addressJL = 500;
	/**
	 * Tracks whether the bottom panel is shown, so that setMapIsView knows whether to hide and
	 * clear or to show and redraw.
	 */
	private boolean isBomView = true;


	private AutoCompleteTextView mACTV ; // POI检索的输入框
	private RelativeLayout layout_spiner_view; // 显示列表的父layout
	/**
	 * Backs the dropdown adapter; onItemClick indexes into it by position, so it must match the
	 * adapter's item order.
	 */
	private List<EaraPoiMode> mList; // POI检索集合的对象
	private EaraPoiAdapter mEaraPoiAdapter = null;
	private AbstractSpinerAdapter mAdapter;
	private List<CustemObject> nameList = new ArrayList<CustemObject>();// 检索集合list
	private ArrayList<AddressListMode> addList = new ArrayList<AddressListMode>();
	/**
	 * Carries the newest search result from the search callback to handleMessage, which reads it
	 * when handling what 2.
	 */
	private PoiResult poiResultT = null;
	private EditText edit_search;
	private ImageView image_search;

	private TextView text_map_juli;
	private Marker marker;
	/**
	 * Used for every camera move, so the view returns to this zoom each time the map is redrawn.
	 */
	private int zoom = 15;// 地图缩放级别

	private LocationManager locationManager;
	private String locationProvider;
	private BDLocationListener mBDLocationListener;
	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map_location);
		// initView reads the extras, sets up the map and starts locating; findPoiView then assigns
		// mACTV. The map click handlers that use mACTV are registered only after the first fix.
		initView();
		findPoiView();

	}

	/**
	 * 初始化UI对象
	 */
	private void initView() {
		// Reset on entry; only a successful save in pareStrData sets it to "1".
		FunctionUtil.writeSPstr(this, "function_anqianqiyu_change", "0");
		child_id = getIntent().getStringExtra("child_id");
		state = getIntent().getStringExtra("state");
		id = getIntent().getStringExtra("id");
		token = getIntent().getStringExtra("token");

		login_name = FunctionUtil.readSPstr(this, "user_name");
		nick_name = getIntent().getStringExtra("nick_name");

		// Edit mode: the numeric extras go through Double.valueOf and Integer.valueOf, which throw
		// on null or non-numeric text, so all of them must be present.
		if (!"0".equals(id)) {
		
			latChange = Double.valueOf(getIntent().getStringExtra("safearea_latitude"));
			lngChange = Double.valueOf(getIntent().getStringExtra("safearea_longitude"));
			addressChange = getIntent().getStringExtra("safearea_address");
			safearea_name = getIntent().getStringExtra("safearea_name");
			addressJL = Integer.valueOf(getIntent().getStringExtra("safearea_radius"));
			create_date = getIntent().getStringExtra("create_date");
			fence_id = getIntent().getStringExtra("fence_id");
		
		}
		System.out.println("=====initView()====latChange=====" + latChange);
		System.out.println("=====initView()====lngChange=====" + lngChange);
		System.out.println("=====initView()====addressChange=====" + addressChange);
		System.out.println("=====initView()====safearea_name=====" + safearea_name);
		System.out.println("=====initView()====addressJL=====" + addressJL);
		System.out.println("=====initView()====create_date=====" + create_date);

		image_search = (ImageView) findViewById(R.id.image_search);
		image_search.setBackgroundResource(R.drawable.search_icon);

		layout_spiner_view = (RelativeLayout) findViewById(R.id.layout_spiner_view);

		edit_search = (EditText) findViewById(R.id.edit_search);

		text_map_juli = (TextView) findViewById(R.id.text_map_juli);
		// With the default radius of 500, a new area shows 500 meters here.
		text_map_juli.setText("当前半径距离" + addressJL + "米");

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false); // 去除缩放控件
		// Sets only the zoom level; the target is set later, when the first fix arrives.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build()));
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		getAddressL();

	}

	/**
	 * The listener is registered before start() so that no fix is delivered without a receiver.
	 */
	private void getAddressL() {
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(myListener); // 注册监听函数
		setLocationOption();
		// 开始定位
		locationClient.start();

	}

	/**
	 * 设置相关参数
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll is the map's own coordinate type, so fix latitudes and longitudes can be drawn
		// without conversion. A scan span of 5000 ms means myListener is called about every five
		// seconds, and the address is requested because addressNow comes from getAddrStr.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
	}

	BitmapDescriptor mCurrentMarker = null;

	/**
	 * 设置当前位置
	 * 
	 * @param latNows 纬度
	 * @param lngNows 经度
	 * @param addressNows 地址
	 * @param citys 城市
	 */
	private void setNowLoaction(double latNows, double lngNows, String addressNows, String citys) {
		// Copies the given point into the pending center. The first animation targets the latest
		// device fix (latNow, lngNow), and initMapFoolow then animates to the pending center. The
		// citys argument is not read.
		latChange = latNows;
		lngChange = lngNows;
		addressChange = addressNows;

		LatLng ll = new LatLng(latNow, lngNow);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, zoom);
		mBaiduMap.animateMapStatus(u);
		initMapFoolow();

	}

	/**
	 * Draws the marker and circle for the pending center and radius without clearing the map, so
	 * callers must clear first or the overlays pile up. Each call also registers the map click
	 * listener again, replacing the previous one.
	 */
	private void initMapFoolow() {
		System.out.println("======initMapFoolow=====latChange=====" + latChange);
		System.out.println("======initMapFoolow=====lngChange=====" + lngChange);
		System.out.println("======initMapFoolow=====addressChange=====" + addressChange);

		LatLng ll = new LatLng(latChange, lngChange);// 传入经纬度
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(ll);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.zoom(zoom).build()));

		// fromView renders the view into a bitmap once, so changing the address later means
		// building a new marker rather than editing this one.
		Safe_Eara_LocationView location = new Safe_Eara_LocationView(this);
		location.getTextViewTime().setText(addressChange);
		BitmapDescriptor bd = BitmapDescriptorFactory.fromView(location);
		MarkerOptions oo = new MarkerOptions().position(ll).icon(bd).draggable(true);
		oo.animateType(MarkerOptions.MarkerAnimateType.drop);
		// The marker is kept so that later redraws can remove it before clearing.
		marker = (Marker) mBaiduMap.addOverlay(oo);

		LatLng llCircle = new LatLng(latChange, lngChange);// 传入经纬度
		// 构建圆形覆盖物的Option对象
		OverlayOptions ooCircle = new CircleOptions().fillColor(getResources().getColor(R.color.map_quan_n))
				.center(llCircle).stroke(new Stroke(5, getResources().getColor(R.color.map_quan_w)))
				.radius(addressJL);

		mBaiduMap.addOverlay(ooCircle);
		
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				// A tapped POI replaces the pending center, and its address text comes from
				// FunctionUtil.getCityFromLngAndlat for the tapped coordinates.
				latChange = arg0.getPosition().latitude;
				lngChange = arg0.getPosition().longitude;
				addressChange = FunctionUtil.getCityFromLngAndlat(String.valueOf(latChange), String.valueOf(lngChange));
				
				// Clearing the search text triggers onTextChanged with empty text, which only
				// resets the icon and starts no search.
				mACTV.setText("");
				
				System.out.println("===MapPoi===latChange======"+latChange);
				System.out.println("===MapPoi===lngChange======"+lngChange);
				System.out.println("===MapPoi===addressChange======"+addressChange);
				
				changeLocatio();
				
				return false;
			}
			
			@Override
			public void onMapClick(LatLng arg0) {
				latChange = arg0.latitude;
				lngChange = arg0.longitude;
				addressChange = FunctionUtil.getCityFromLngAndlat(String.valueOf(latChange), String.valueOf(lngChange));
				
				mACTV.setText("");
				
				System.out.println("===latitude===latChange======"+latChange);
				System.out.println("===longitude===lngChange======"+lngChange);
				System.out.println("===MapPoi===addressChange======"+addressChange);
				
				changeLocatio();
				
			}
		});
	}

	/**
	 * Called after the pending center has changed: it removes the old overlays, redraws, and
	 * reopens the bottom panel.
	 */
	private void changeLocatio() {
		isNowLat = false;

		// marker is assigned only in initMapFoolow, which first runs after a location fix, so it is
		// still null before that fix. clear() also removes the circle, and initMapFoolow then
		// adds a fresh marker and circle.
		if (marker != null) {
			marker.remove();
		}
		mBaiduMap.clear();
		initMapFoolow();
		isBomView = true;
		findViewById(R.id.relativeLayout_bom).setVisibility(View.VISIBLE);
	}

	// POI检索对象
	private PoiSearch mPoiSearch = null;

	/**
	 * 启动根据城市关键字检索
	 */
	private void startSearchPOI(final String city, final String keyword, int pageNum) {
		System.out.println("========city=======" + city);
		System.out.println("========keyword=======" + keyword);
		System.out.println("========pageNum=======" + pageNum);
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		mPoiSearch = PoiSearch.newInstance();
		OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult poiResult) {
				System.out.println("====onGetPoiResult===获取POI检索列表数据结果====PoiResult.getSuggestCityList()=====" + poiResult.getSuggestCityList());
				System.out.println("====onGetPoiResult===获取POI检索列表数据结果====PoiResult.getCurrentPageCapacity()=====" + poiResult.getCurrentPageCapacity());
				System.out.println("====onGetPoiResult===获取POI检索列表数据结果====PoiResult.getCurrentPageNum()=====" + poiResult.getCurrentPageNum());
				System.out.println("====onGetPoiResult===获取POI检索列表数据结果====PoiResult.getTotalPageNum()=====" + poiResult.getTotalPageNum());
				System.out.println("====onGetPoiResult===获取POI检索列表数据结果====PoiResult.getTotalPoiNum()=====" + poiResult.getTotalPoiNum());
				int currentPageNum = poiResult.getCurrentPageNum();
				int totalPoiNum = poiResult.getTotalPoiNum();
				int totalPageNum = poiResult.getTotalPageNum();
				// A result is handed on only when its total count and page count are both
				// nonzero and it holds at least one POI. poiResultT carries the newest result
				// to the handler, and the adapter is built in handleMessage as what 2.
				if (totalPoiNum != 0 && totalPageNum != 0) {
					System.out.println("====onGetPoiResult===获取POI检索列表数据结果====PoiResult=====" + poiResult);
					System.out.println("====onGetPoiResult===获取POI检索列表数据结果====PoiResult.getAllPoi()=====" + poiResult.getAllPoi());
					System.out.println("=======PoiResult==getAllPoi().size()===" + poiResult.getAllPoi().size());
					if (poiResult.getAllPoi().size() > 0) {
						poiResultT = poiResult;
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);					
					}
				}
			}

			@Override
			public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
				System.out.println("===onGetPoiIndoorResult====获取POI检索列表数据结果=========");
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult arg0) {
				System.out.println("===111=onGetPoiDetailResult====获取Place详情页检索列表数据结果===getFavoriteNum=====" + arg0.getFavoriteNum());
				System.out.println("===111=onGetPoiDetailResult====获取Place详情页检索列表数据结果===getCommentNum=====" + arg0.getCommentNum());
				System.out.println("===111=onGetPoiDetailResult====获取Place详情页检索列表数据结果===getGrouponNum=====" + arg0.getGrouponNum());

				// A detail result with an empty trimmed address is only logged, and the pending
				// center stays unchanged.
				String address = arg0.getAddress().trim();
				if (!"".equals(address)) {
					System.out.println("====onGetPoiDetailResult=====有地址=======" + address);
					System.out.println("====onGetPoiDetailResult=====有名称=======" + arg0.getName());
					System.out.println("====onGetPoiDetailResult=====有经度=======" + arg0.getLocation().latitude);
					System.out.println("====onGetPoiDetailResult=====有纬度=======" + arg0.getLocation().longitude);
					// A chosen POI's exact location becomes the pending center. The keyboard is
					// hidden and the map redrawn around it.
					latChange = arg0.getLocation().latitude;
					lngChange = arg0.getLocation().longitude;
					addressChange = address;
					mACTV.setText("");
					setkeybody(mACTV);
					changeLocatio();

				} else {
					System.out.println("====onGetPoiDetailResult=====无地址=======" + address);
					System.out.println("====onGetPoiDetailResult=====无名称=======" + arg0.getName());

				}
			}
		};
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		// pageNum selects which page of results is returned; the text watcher always asks for page
		// 0.
		mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(keyword).pageNum(pageNum));
	}

	private void setkeybody(View edit_text) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
	}

	/**
	 * 根据uid检索POI详情
	 * 
	 * @param uid
	 */
	private void getPOIAddressItem(String uid) {
		// mPoiSearch is set here because a dropdown item can exist only after typing has started
		// at least one search.
		mPoiSearch.searchPoiDetail((new PoiDetailSearchOption()).poiUid(uid));
	}

	/**
	 * Logs whether a detail lookup failed by comparing its error code with NO_ERROR.
	 */
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			System.out.println("=======检索失败===result==" + result);
		} else {
			System.out.println("=======检索成功=====" + result);
		}
	}

	/**
	 * 提交安全区域数据
	 */
	private void addMapLocationList() {
		// Without a connection, only a toast is shown and nothing is sent.
		if (!NetworkCheck.isConnect(MapSafeEreaAddActivity.this)) {
			Toast.makeText(MapSafeEreaAddActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			// String.valueOf keeps the double's full digits, so 39.915126 is sent as "39.915126".
			String latStr = String.valueOf(latChange);
			String lngStr = String.valueOf(lngChange);
			// Sends the pending center, radius and address along with the intent values; the reply
			// comes back through listener.
			new IntentManager().addMapLocationList(MapSafeEreaAddActivity.this, child_id, state, id, latStr, lngStr, safearea_name, String.valueOf(addressJL), addressChange, token,
					login_name, nick_name, fence_id, listener);
		}

	}

	/**
	 * Both outcomes dismiss the loading dialog; only success goes on to parsing, and failure shows
	 * a retry toast.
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
			Toast.makeText(MapSafeEreaAddActivity.this, "操作失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}
	};

	/**
	 * 转换double类型
	 * 
	 * @param dou
	 * @return
	 */
	private double changeStr(double dou, int num) {
		// new BigDecimal(double) takes the exact binary value before rounding, so 2.675 with num 2
		// becomes 2.67, not 2.68, while 39.915126 with num 4 becomes 39.9151.
		BigDecimal bd = new BigDecimal(dou);
		BigDecimal bd1 = bd.setScale(num, BigDecimal.ROUND_HALF_UP); // 第一个參數就是你要取到的小位数，如。4，就是取4个小数
		double f1 = bd1.doubleValue();
		return f1;

	}

	/**
	 * 解析数据
	 * 
	 * @param result
	 */
	private void pareStrData(String method, String result) {
		// A plain substring check: a reply missing any of the three keys gets the generic failure
		// toast and is never parsed.
		if (!(result.contains("returnCode") && result.contains("data") && result.contains("desc"))) {
			Toast.makeText(MapSafeEreaAddActivity.this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		} else {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");

				// Any returnCode other than "200" shows the server's desc text to the user.
				if (!"200".equals(json.getString("returnCode"))) {
					Toast.makeText(MapSafeEreaAddActivity.this, desc, Toast.LENGTH_LONG).show();
				} else {
					// Only the save method is acted on; a 200 reply to any other method does
					// nothing.
					if (method.equals("business/safearea/saveandupdate")) {
						Toast.makeText(MapSafeEreaAddActivity.this, "操作成功", Toast.LENGTH_LONG).show();
						// Here this is the activity, because pareStrData is an activity method
						// rather than part of the anonymous listener.
						FunctionUtil.writeSPstr(this, "function_anqianqiyu_change", "1");
						finish();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public LocationClient locationClient = null;
	/**
	 * Receives a fix about every five seconds until onDestroy stops the client.
	 */
	public BDLocationListener myListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			System.out.println("===定位回调===location=====" + location);

			// 自定义定位数据（百度地图上的兰点）
			if (location == null || mMapView == null) {
				return;
			}

			// Draws the blue dot with the fix's accuracy radius and a fixed heading of 100.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			// Only the first fix moves the camera and draws the area. Later fixes just refresh the
			// device fields used by the locate button.
			if (isFirstLoc) {
				isFirstLoc = false;
				isNowLat = true;
				latNow = location.getLatitude();
				lngNow = location.getLongitude();
				addressNow = location.getAddrStr();
				city = location.getCity();

				System.out.println("===111=获取定位信息=====latNow=====" + latNow);
				System.out.println("===111=获取定位信息=====lngNow=====" + lngNow);
				System.out.println("===111=获取定位信息=====addressNow=====" + addressNow);
				System.out.println("===111=获取定位信息=====city=====" + city);

				// A new area starts at the device position. In edit mode, latChange and lngChange
				// already hold the stored center, so they are passed back to themselves.
				if ("0".equals(id)) {
					setNowLoaction(latNow, lngNow, addressNow, city);
				} else {
					setNowLoaction(latChange, lngChange, addressChange, city);
				}

			} else {
				latNow = location.getLatitude();
				lngNow = location.getLongitude();
				addressNow = location.getAddrStr();
				city = location.getCity();

			}

		}
	};

	boolean isFirstLoc = true;
	/**
	 * Created as a field while the activity is built on the main thread, so messages are handled
	 * there: what 1 redraws with the new radius, what 2 fills the dropdown, and what 3 clears the
	 * search box.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				System.out.println("==调整距离更新====addressJL=======" + addressJL);
				text_map_juli.setText("当前半径距离" + addressJL + "米");
				if (marker != null) {
					marker.remove();
				}
				// clear() also drops the old circle, so the redraw shows only the circle for the
				// new radius.
				mBaiduMap.clear();
				initMapFoolow();
			} else if (msg.what == 2) {
				buildEaraPoiAdapterData(poiResultT);
			} else if (msg.what == 3) {
				// Clearing non-empty text resets the search icon; empty text needs no change.
				String editStr = mACTV.getText().toString().trim();
				if (!"".equals(editStr)) {
					System.out.println("=====if=editStr==========" + editStr);
					mACTV.setText("");
					image_search.setBackgroundResource(R.drawable.search_icon);
				} else {
					System.out.println("=====else=editStr==========" + editStr);

				}

			}

		};

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.image_map_add:
			// Steps run 500 → 1000 → … → 2500. At 2500 a toast is shown and the value stays, yet
			// the redraw message is still sent.
			if (addressJL == 2500) {
				Toast.makeText(MapSafeEreaAddActivity.this, "半径最大为2500米", Toast.LENGTH_LONG).show();
			} else {
				addressJL += 500;
			}

			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
			break;
		case R.id.image_map_jian:
			if (addressJL == 500) {
				Toast.makeText(MapSafeEreaAddActivity.this, "半径最小为500米", Toast.LENGTH_LONG).show();
			} else {
				addressJL -= 500;
			}
			Message msg2 = new Message();
			msg2.what = 1;
			handler.sendMessage(msg2);
			break;
		case R.id.image_map_dw:
			// Clears the map, shows the panel, and makes the latest device fix the pending center.
			// Before any fix, that is 0.0, 0.0 with an empty address.
			isNowLat = true;
			if (marker != null) {
				marker.remove();
			}
			mBaiduMap.clear();

			isBomView = true;
			mACTV.setText("");
			findViewById(R.id.relativeLayout_bom).setVisibility(View.VISIBLE);
			setNowLoaction(latNow, lngNow, addressNow, city);
			break;
		case R.id.image_map_clean:
			setMapIsView();
			break;
		case R.id.test_sure:
			// The activity is passed in, and it implements the dialog's text callback interface.
			MyDialog.showEaraAddDialog(this, "设置名称", id, safearea_name);
			
			break;
		case R.id.layout_image_search:
			System.out.println("=======layout_image_search===========");
			Message msg3 = new Message();
			msg3.what = 3;
			handler.sendMessage(msg3);
			break;

		default:
			break;
		}

	}
	
	/**
	 * Hiding clears the overlays; showing redraws from the pending state, which clearing leaves
	 * untouched.
	 */
	private void setMapIsView() {
		if (isBomView) {
			isBomView = false;
			findViewById(R.id.relativeLayout_bom).setVisibility(View.GONE);
			if (marker != null) {
				marker.remove();
			}
			mBaiduMap.clear();
		} else {
			isBomView = true;
			findViewById(R.id.relativeLayout_bom).setVisibility(View.VISIBLE);
			 initMapFoolow();
		}
	}

	@Override
	public void getEditTextAction(String editStr) {
		// The name is stored even when empty, but only a non-empty name triggers the save request.
		safearea_name = editStr;
		System.out.println("===dialogSureAction===str====" + safearea_name);
		if ("".equals(safearea_name)) {
			Toast.makeText(MapSafeEreaAddActivity.this, "输入框不能为空", Toast.LENGTH_LONG).show();
		} else {
			addMapLocationList();
		}
		
	}
	
	private double latChange;
	private double lngChange;

	/**
	 * Keeps only POIs whose trimmed address is non-empty. Each entry carries the device's latest
	 * position, not the POI's; the real location comes later from the uid detail lookup.
	 */
	private void buildEaraPoiAdapterData(PoiResult poiResultT) {
		mList = new ArrayList<EaraPoiMode>();

		for (int i = 0; i < poiResultT.getAllPoi().size(); i++) {
				System.out.println("=======PoiResult==getAllPoi=address==" + poiResultT.getAllPoi().get(i).address);
				System.out.println("=======PoiResult==getAllPoi=city==" + poiResultT.getAllPoi().get(i).city);
				System.out.println("=======PoiResult==getAllPoi=phoneNum==" + poiResultT.getAllPoi().get(i).phoneNum);
				System.out.println("=======PoiResult==getAllPoi=name==" + poiResultT.getAllPoi().get(i).name);
				System.out.println("=======PoiResult==getAllPoi=postCode==" + poiResultT.getAllPoi().get(i).postCode);
				System.out.println("=======PoiResult==getAllPoi=uid==" + poiResultT.getAllPoi().get(i).uid);
				String addressPOI = poiResultT.getAllPoi().get(i).address.trim();
				String idPOI = poiResultT.getAllPoi().get(i).uid;
				String cityPOI = poiResultT.getAllPoi().get(i).city;
				String namePOI = poiResultT.getAllPoi().get(i).name;

				if (addressPOI != null && !"".equals(addressPOI)) {
					EaraPoiMode pc  = new  EaraPoiMode(addressPOI,latNow,lngNow,idPOI,cityPOI,namePOI);
					mList.add(pc);
				}

		}
		// A fresh adapter replaces the old one for every result, so the dropdown shows only the
		// latest search.
		mEaraPoiAdapter = new EaraPoiAdapter(mList, getApplicationContext());
		mACTV.setAdapter(mEaraPoiAdapter);
		mEaraPoiAdapter.notifyDataSetChanged();
	}

	private void findPoiView() {
		mACTV = (AutoCompleteTextView) findViewById(R.id.mACTV);
		// The dropdown may open after a single typed character.
		mACTV.setThreshold(1);
		// findPoiView runs in onCreate before any fix, so city is still empty when this hint is
		// set.
		mACTV.setCompletionHint("当前城市："+city);
		// 下拉列表高度为屏幕高度的一半
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		// On a display 1920 pixels high, the dropdown is 960 pixels tall.
		mACTV.setDropDownHeight(height / 2);
		// 背景
		mACTV.setDropDownBackgroundResource(R.drawable.mainpage_menu_bg);
		mACTV.setOnItemClickListener(MapSafeEreaAddActivity.this);

		mACTV.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String newText = s.toString().trim();
				// Empty text only swaps the icon back, so clearing the box never starts a search.
				if ("".equals(newText)) {
					image_search.setBackgroundResource(R.drawable.search_icon);
				} else {
					image_search.setBackgroundResource(R.drawable.search_icon_off);
					String keyword = newText.trim();

					// Every non-empty edit starts a city search. city stays empty until the first
					// location fix. The first page, 0, is requested.
					startSearchPOI(city, keyword, 0);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The uid from the list entry drives a detail search, whose result moves the pending
		// center.
		String uid = mList.get(position).getIdPOI();
		System.out.println("========POI检索下拉Item监听====uid===" + uid);
		getPOIAddressItem(uid);

	}

	/**
	 * 重写Activity生命周期方法
	 */
	@Override
	protected void onDestroy() {
		// Locating is stopped before the map is torn down. mMapView is nulled so that a late fix
		// returns early in myListener.
		locationClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		super.onDestroy();
		mMapView.onDestroy();
		mMapView = null;
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView gets the activity's resume and pause calls so it can follow the activity
		// lifecycle.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}


}
