/*
 * Shows one child's position on a map as a single marker, drawn from a LocationView that holds the
 * child's avatar and a time caption. The first position comes from the Intent extras. Later
 * positions arrive through getMessageAdr, or from the getPositionChild request sent by the refresh
 * button and parsed in pareStrUpdatetype. The fields lat, lng, address, address_poi and log_time
 * carry the current state between these paths. An empty address starts reverse geocoding in
 * getCityFromLngAndlat and the ten-second TimeCount, which shows a failure text if no address
 * arrives. The marker is cleared and rebuilt after each change, so it reflects the newest caption
 * and avatar.
 */
package com.norvirio.parentskeeper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.util.DealStateDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyDialog;
import com.norvirio.parentskeeper.util.RoundImageViewUtil;
import com.norvirio.parentskeeper.view.LocationView;
import com.norvirio.parentskeeper.view.MarqueeTextView;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements two callbacks: one receives pushed positions from MainpagesInternetActivity, and the
 * other reports whether the one-time hint dialog was acknowledged.
 */
public class MainpageMapActivity extends BaseActivity implements
		MainpagesInternetActivity.GetMesageAdrITF,
		DealStateDialog.GetChangeValueIterFace {
	private MapView mapView = null;
	/**
	 * An empty address means it is not resolved yet; TimeCount and the geocoder paths both test
	 * for this.
	 */
	private String child_id, pic_path, child_name, log_time, address_poi,
			address;
	/**
	 * These keep their previous values, 0.0 at first, when parsing throws NumberFormatException.
	 */
	private double lat, lng;// 经纬度
	/**
	 * The current overlay; it is replaced by a new Marker each time the map is cleared and
	 * redrawn.
	 */
	private Marker marker;
	private TextView text_title;
	private MarqueeTextView text_address_mar;
	/**
	 * A countdown that is started whenever a position arrives without an address.
	 */
	private TimeCount time;
	/**
	 * fromView takes a snapshot of the view when it is called, so the marker placed in loadAvatar
	 * before the image arrives lacks the avatar; onLoadingComplete redraws the marker once the
	 * image is in place.
	 */
	private ImageLoadingListener listener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Clearing first keeps exactly one marker on the map.
			mapView.getMap().clear();// 清除所有已有marker
			bd = BitmapDescriptorFactory.fromView(location);// 动态生成地标视图
			LatLng ll = new LatLng(lat, lng);// 设置图标的经度纬度
			MarkerOptions oo = new MarkerOptions().position(ll).icon(bd)
					.draggable(true);
			marker = (Marker) (mapView.getMap().addOverlay(oo));
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainpage_map);
		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		// These three action strings are the only ones SDKReceiver compares against.
		iFilter.addAction("permission check ok");
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);
		// 进入地图界面的标识
		FunctionUtil.writeSPstr(MainpageMapActivity.this, "isMap", "1");
		// Registers this activity on a static instance, so pushed positions reach getMessageAdr.
		MainpagesInternetActivity.MainpagesIA.setGetMesageAdrITF(this);
		initView();
	}

	/**
	 * Created during field setup on the main thread, so handleMessage redraws there using the
	 * current field values; the message content is not read.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			setLocation(lat, lng, address, address_poi, log_time);
		}

	};

	private void initView() {
		// 10000 ms in total with 1000 ms ticks, so onTick checks the address once per second.
		time = new TimeCount(10000, 1000);// 构造CountDownTimer对象
		text_address_mar = (MarqueeTextView) findViewById(R.id.text_address_mar);
		text_title = (TextView) findViewById(R.id.text_title);
		mapView = (MapView) findViewById(R.id.bmapView);
		pic_path = getIntent().getStringExtra("pic_path");
		child_id = getIntent().getStringExtra("child_id");
		child_name = getIntent().getStringExtra("child_name");
		// Decodes only when the name contains "%", so a plain name stays as it is; for example
		// "a%20b" becomes "a b".
		if (child_name.contains("%")) {
			child_name = URLDecoder.decode(child_name);
		}
		log_time = getIntent().getStringExtra("log_time");
		// The placeholder text contains "正在努力获取", which loadAvatar and setLocation look for when
		// choosing the caption format.
		if ("".equals(log_time)) {
			log_time = "正在努力获取" + child_name + "的位置中";
		}
		address_poi = getIntent().getStringExtra("address_poi");
		if (!"".equals(address_poi) && address_poi != null) {
			if (address_poi.contains("%")) {
				try {
					address_poi = URLDecoder.decode(address_poi);
				} catch (IllegalArgumentException e) {
				}
			}
			// The suffix check stops "附近" from being added twice when the value already contains
			// it.
			if (!address_poi.contains("附近")) {
				address_poi = address_poi + "附近";
			}
		}
		String lat_push = getIntent().getStringExtra("lat");
		String lng_push = getIntent().getStringExtra("lng");
		try {
			lat = Double.parseDouble(lat_push);
			lng = Double.parseDouble(lng_push);
		} catch (NumberFormatException e) {
		}

		address = getIntent().getStringExtra("address");
		// An empty address starts the timer and calls the geocoder directly on this thread;
		// otherwise the given address is shown at once.
		if ("".equals(address)) {
			time.start();// 开始计时
			getCityFromLngAndlat(lat_push, lng_push);
		} else {// 有地址，直接显示
			if (address.contains("%")) {
				try {
					address = URLDecoder.decode(address);
				} catch (IllegalArgumentException e) {
				}
			}
			// Address and point of interest are joined with one space.
			text_address_mar.setText(address + " " + address_poi);
		}
		text_title.setText(child_name + "的位置");
		// 设置地图缩放等级
		LatLng ll = new LatLng(lat, lng);
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(ll);
		// Centres the map on the extras' position at zoom level 18.
		mapView.getMap().animateMapStatus(
				MapStatusUpdateFactory.newMapStatus(builder.zoom(18).build()));
		loadAvatar();
		// 编写提示信息，只显示一次
		String isShowDialog = FunctionUtil.readSPstr(MainpageMapActivity.this,
				"function_map_isshowdialog");
		// The hint keeps appearing until getChangeValueAction stores "1" under this key.
		if (!"1".equals(isShowDialog)) {
			MyDialog.showDealStateDialog(MainpageMapActivity.this,
					"孩子位置将根据孩子的移动轨迹显示，打开此界面或者刷新此界面时，将会耗费一定的电量与流量，请您在使用后及时关闭或者退出孩子位置功能。");
		}
		// Map and POI taps only print their coordinates; onMapPoiClick returns false.
		mapView.getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				System.out.println("===MapPoi===arg0======"
						+ arg0.getPosition().latitude);
				System.out.println("===MapPoi===arg0======"
						+ arg0.getPosition().longitude);
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				System.out.println("===latitude===arg0======" + arg0.latitude);
				System.out
						.println("===longitude===arg0======" + arg0.longitude);
			}
		});
	}

	private BitmapDescriptor bd;
	private ImageLoader mImageLoader;
	private LocationView location;

	/**
	 * Builds a new LocationView and starts the avatar load without waiting. It then places a
	 * marker with the caption straight away, and the listener redraws it when the image finishes
	 * loading.
	 */
	private void loadAvatar() {
		location = new LocationView(MainpageMapActivity.this);
		// 动态加载头像
		RoundImageViewUtil rivu = new RoundImageViewUtil();
		// Passes the current mImageLoader, which is null on the first call, and keeps whatever
		// loader comes back.
		mImageLoader = rivu.initImageLoader(MainpageMapActivity.this,
				mImageLoader, "test");
		mImageLoader.displayImage(pic_path, location.getAvatarView(), null,
				listener, null);
		// The placeholder is shown on its own; a real time becomes "time， name的位置".
		if ("".equals(log_time) || log_time.contains("正在努力获取")) {
			location.getTextViewTime().setText(log_time);
		} else {
			location.getTextViewTime().setText(log_time + "， " + child_name + "的位置");
		}
		bd = BitmapDescriptorFactory.fromView(location);// 动态生成地标视图
		LatLng ll = new LatLng(lat, lng);// 设置图标的经度纬度
		MarkerOptions oo = new MarkerOptions().position(ll).icon(bd)
				.draggable(true);
		marker = (Marker) (mapView.getMap().addOverlay(oo));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:// 返回
			finish();
			break;
		case R.id.image_help:
			MyDialog.showHelpDialog(MainpageMapActivity.this, getResources()
					.getString(R.string.help_title), getResources().getString(
					R.string.help_text_hzwz));
			break;
		case R.id.img_clean:
			// The refresh button asks the server for the child's latest position.
			setAddress();
			break;
		default:
			break;
		}
	}

	/**
	 * 通信监听者返回数据的接口回调
	 */
	@Override
	public void getMessageAdr(String lat_meg, String lng_meg,
			String address_meg, String log_time_meg, String address_poiss) {
		// Converts the pushed strings to doubles; a NumberFormatException from these calls is not
		// caught here.
		setLocation(Double.parseDouble(lat_meg), Double.parseDouble(lng_meg),
				address_meg, address_poiss, log_time_meg);
	}

	/**
	 * The parameters lat, lng and address hide the fields of the same names, so the lat and lng
	 * fields stay unchanged and only address_poi and log_time are written back. Any exception ends
	 * the update silently, and the steps already done remain applied.
	 */
	private void setLocation(double lat, double lng, String address,
			String address_poiss, String log_time_meg) {
		System.out
				.println("==============setLocation===========================");
		System.out.println("======setLocation====lat=====" + lat);
		System.out.println("======setLocation====lng=====" + lng);
		System.out.println("======setLocation====address=====" + address);
		System.out.println("======setLocation====address_poiss=====" + address_poiss);
		System.out.println("======setLocation====log_time_meg=====" + log_time_meg);
		try {
			address_poi = address_poiss;
			if (!"".equals(address_poi) && address_poi != null) {
				if (address_poi.contains("%")) {
					address_poi = URLDecoder.decode(address_poi);
				}
				if (!address_poi.contains("附近")) {
					address_poi = address_poi + "附近";
				}
			}
			if ("".equals(address)) {
				time.start();// 开始计时
			}
			LatLng ll = new LatLng(lat, lng);
			// Moves the old marker at once; it is then replaced at the clear and addOverlay below.
			marker.setPosition(ll);

			// The geocoder does blocking network I/O, so it runs on a worker thread and posts its
			// text back through runOnUiThread.
			if ("".equals(address)) {// 无地址，在后台线程里反解析出地址
				new Thread() {
					public void run() {
						getCityFromLngAndlat(String.valueOf(lat), String.valueOf(lng));
					}
				}.start();
			} else {
				// 有地址，直接显示
				if (address.contains("%")) {
					address = URLDecoder.decode(address);
				}
				text_address_mar.setText(address + " " + address_poi);
			}
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(ll);
			BaiduMap baiduMap = mapView.getMap();
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
					.zoom(18).build()));
			log_time = log_time_meg;
			if ("".equals(log_time)) {
				log_time = "正在努力获取" + child_name + "的位置中";
			}
			// Chooses the caption in the same way as loadAvatar.
			if (!"".equals(log_time) && !log_time.contains("正在努力获取")) {
				System.out.println("======获取到孩子位置=====");
				location.getTextViewTime().setText(log_time + "， " + child_name + "的位置");
			} else {
				System.out.println("=====未获取到孩子位置======");
				location.getTextViewTime().setText(log_time);
			}
			// Rebuilding the marker is needed because its bitmap was captured before the caption
			// changed.
			mapView.getMap().clear();// 清除所有已有marker
			bd = BitmapDescriptorFactory.fromView(location);// 动态生成地标视图
			MarkerOptions oo = new MarkerOptions().position(ll).icon(bd)
					.draggable(true);
			marker = (Marker) (mapView.getMap().addOverlay(oo));
		} catch (Exception e) {
		}
	}

	/**
	 * 通信获取地址
	 */
	private void setAddress() {
		// The dialog is dismissed in requestDidSuccess, requestDidFinished or requestDidFailed.
		ShowLoadingDialog.showRoundProcessDialog(MainpageMapActivity.this,
				R.layout.loading_process_dialog_anim05, true, true);
		// Posts childId asynchronously; the reply comes back through requestDidSuccess or
		// requestDidFailed.
		YFHttpRequest request = initRequestTransit(
				"business/parents/getPositionChild", false);
		request.addPostValue("childId", child_id);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();

		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);
		pareStrUpdatetype(method, result);
	}

	private void pareStrUpdatetype(String method, String result) {
		// These are substring tests on the raw text. A response lacking "returnCode", "data" or
		// "desc" anywhere is dropped with no toast, and only returnCode "200" counts as success.
		if (result.contains("returnCode") && result.contains("data")) {
			if (result.contains("desc")) {
				try {
					JSONObject json = new JSONObject(result);
					// The value is discarded; getString throws JSONException when the key is
					// missing.
					json.getString("desc");
					if ("200".equals(json.getString("returnCode"))) {
						Toast.makeText(MainpageMapActivity.this, "获取成功",
								Toast.LENGTH_LONG).show();
						String isShowDialog = FunctionUtil
								.readSPstr(MainpageMapActivity.this,
										"function_map_isshowdialog");
						if (!"1".equals(isShowDialog)) {
							MyDialog.showDealStateDialog(
									MainpageMapActivity.this,
									"孩子位置将根据孩子的移动轨迹显示，打开此界面或者刷新此界面时，将会耗费一定的电量与流量，请您在使用后及时关闭或者退出孩子位置功能。");
						}
						// The keys are also tested as substrings of the whole response. If any is
						// missing, the success toast still shows but the position is left
						// unchanged.
						if (result.contains("log_time")
								&& result.contains("poi")
								&& result.contains("lat")
								&& result.contains("lng")
								&& result.contains("address")) {// 获取到了孩子的位置
							JSONObject json_data = json.getJSONObject("data");
							log_time = json_data.getString("log_time");
							if ("".equals(log_time)) {
								log_time = "正在努力获取" + child_name + "的位置中";
							}
							address_poi = json_data.getString("poi");
							if (!"".equals(address_poi) && address_poi != null) {
								if (address_poi.contains("%")) {
									try {
										address_poi = URLDecoder.decode(address_poi);
									} catch (IllegalArgumentException e) {
									}
								}
								if (!address_poi.contains("附近")) {
									address_poi = address_poi + "附近";
								}
							}
							String lat_push = json_data.getString("lat");
							String lng_push = json_data.getString("lng");
							try {
								// The coordinates change only when both strings are non-empty.
								if (!"".equals(lat_push)
										&& !"".equals(lng_push)) {
									lat = Double.parseDouble(lat_push);
									lng = Double.parseDouble(lng_push);
								}
							} catch (NumberFormatException e) {
							}
							address = json_data.getString("address");
							// Geocoding starts only when both coordinates are present; the timer
							// starts in either case.
							if ("".equals(address)) {
								time.start();// 开始计时
								if (!"".equals(lat_push)
										&& !"".equals(lng_push)) {// 无地址，在后台线程里反解析出地址
									new Thread() {
										public void run() {
											getCityFromLngAndlat(lat_push, lng_push);
										}
									}.start();
								}
							} else {
								if (address.contains("%")) {
									try {
										address = URLDecoder.decode(address);
									} catch (IllegalArgumentException e) {
									}
								}
								text_address_mar.setText(address + " "
										+ address_poi);
							}
							// Queues a redraw on the main thread, which runs after this method
							// returns and passes the updated fields to setLocation.
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					} else {
						Toast.makeText(MainpageMapActivity.this, "获取位置失败，请重试",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		// The dialog is dismissed on each outcome callback, so it does not stay open.
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========" + method);
		System.out
				.println("====requestDidFinished====result========" + result);
	}

	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		Toast.makeText(MainpageMapActivity.this, "获取位置失败，请重试", Toast.LENGTH_LONG)
				.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view needs the activity's lifecycle calls passed on to it, here and in onPause
		// and onResume.
		mapView.onDestroy();
		FunctionUtil.writeSPstr(MainpageMapActivity.this, "isMap", "0");
		// 取消监听 SDK 广播
		unregisterReceiver(mReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		FunctionUtil.UmengonPause(MainpageMapActivity.this,
				"MainpageMapActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		FunctionUtil.UmengonResume(MainpageMapActivity.this,
				"MainpageMapActivity");
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			// Each known action is only logged; other actions are ignored.
			if (s.equals("permission check error")) {
				System.out
						.println("================key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置=======");
			} else if (s.equals("permission check ok")) {
				System.out
						.println("================key 验证成功! 功能可以正常使用=======");
			} else if (s.equals("network error")) {
				System.out.println("================网络出错=======");
			}
		}
	}

	private SDKReceiver mReceiver;

	/**
	 * 经纬度解析地址
	 * 
	 * @param lat_str
	 * @param lng_str
	 * @return
	 */
	private String getCityFromLngAndlat(String lat_str, String lng_str) {
		// Returns the formatted address, and also stores the address and point of interest in the
		// fields and in the marquee text.
		System.out.println("=========getCityFromLngAndlat===========");
		System.out.println("=========lat_str===========" + lat_str);
		System.out.println("=========lng_str===========" + lng_str);
		String address_str = "";
		// The host can be overridden by the "parentskeeper.geocoder" system property and defaults
		// to the public Baidu map API. The location is sent in the order latitude, comma,
		// longitude, and pois=1 asks for nearby points of interest.
		String url2 = System.getProperty("parentskeeper.geocoder", "https://api.map.baidu.com/") + "geocoder/v2/?ak=YOUR_BAIDU_MAP_AK"
				+ "&callback=renderReverse&location="
				+ lat_str
				+ ","
				+ lng_str
				+ "&output=json&pois=1&mcode=9C:CC:22:AF:D8:94:D7:A2:16:09:E9:16:06:3D:6F:53:3F:B7:65:99;com.norvirio.parentskeeper";
		URL myURL2 = null;
		try {
			myURL2 = new URL(url2);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			URLConnection httpsConn2 = myURL2.openConnection();
			if (httpsConn2 != null) {
				InputStreamReader insr2 = new InputStreamReader(
						httpsConn2.getInputStream(), "UTF-8");
				BufferedReader br2 = new BufferedReader(insr2);
				// Only the first line is read, because the reply is expected on a single line.
				String data2 = br2.readLine();
				try {
					// Strips the JSONP callback wrapper, so "renderReverse&&renderReverse({...})"
					// becomes "{...}"; every ")" in the line is removed.
					String data2_result = data2
							.replace("renderReverse&&renderReverse(", "")
							.replace(")", "");
					JSONObject dataJson = new JSONObject(data2_result);
					JSONObject resultJson = dataJson.getJSONObject("result");
					address_str = resultJson.getString("formatted_address");
					// The field is written from the calling thread, and only the TextView update
					// is posted to the UI thread.
					address = address_str;
					JSONArray pois_arr = resultJson.getJSONArray("pois");
					String address_pois = "";
					// Uses the first point of interest's name, or "" when the list is empty.
					if (pois_arr.length() != 0) {
						JSONObject pois_first = (JSONObject) pois_arr
								.getJSONObject(0);
						address_pois = pois_first.getString("name");
					}
					address_poi = address_pois;
					// Decoding the address and adding the suffix both happen only when a point of
					// interest was found.
					if (!"".equals(address_poi) && address_poi != null) {
						if (address.contains("%")) {
							try {
								address = URLDecoder.decode(address);
							} catch (IllegalArgumentException e) {
							}
						}
						if (!address_poi.contains("附近")) {
							address_poi = address_poi + "附近";
						}
					}
					runOnUiThread(new Runnable() {
						public void run() {
							// Joins the two parts with two spaces, unlike the single space used on
							// the other paths.
							text_address_mar.setText(address + "  " + address_poi);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Closes the readers whether or not parsing succeeded.
					if (insr2 != null) {
						insr2.close();
					}
					if (br2 != null) {
						br2.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the formatted address, or "" if the request or parsing fails; the fields are
		// updated as a side effect, and the address text on the UI thread.
		return address_str;
	}

	/**
	 * 提示的接口回调
	 */
	@Override
	public void getChangeValueAction(boolean isFinsh) {
		System.out.println("===========isFinsh============" + isFinsh);
		// Storing "1" stops initView and pareStrUpdatetype from showing the hint again.
		if (isFinsh) {
			FunctionUtil.writeSPstr(MainpageMapActivity.this,
					"function_map_isshowdialog", "1");
		}
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * For example, (10000, 1000) gives ten ticks one second apart.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// time is the outer field and is this same timer.
			time.cancel();
			// The failure text shows only if no address arrived within the ten seconds.
			if ("".equals(address)) {
				text_address_mar.setText("获取地理位置失败，请重新刷新获取");
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Once any path fills address, the next tick cancels the timer, so onFinish never
			// runs; for example, an address that lands at 3.5 s stops the timer at the 4 s tick.
			if (!"".equals(address)) {
				time.cancel();
			}
		}
	}
}
