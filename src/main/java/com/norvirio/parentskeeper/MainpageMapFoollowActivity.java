/*
 * Shows the device's position on a Baidu map and the street address for it. Tapping the refresh
 * button reads the network provider's last known fix. showLocation then stores the coordinates,
 * recentres the map with a new marker, and starts a worker thread that reverse-geocodes them over
 * HTTP. That thread posts the address and nearest point of interest to the marquee view on the UI
 * thread. The lat/lng fields are shared by these steps, and the shared preference "isMap" is "1"
 * while the screen exists and "0" after onDestroy.
 */
package com.norvirio.parentskeeper;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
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
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.MarqueeTextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainpageMapFoollowActivity extends BaseActivity {
	
	private BitmapDescriptor bd;
	private LocationManager locationManager;
	private String locationProvider;
	MapView mapView = null;
	private TextView text_address,text_title;
	/**
	 * Latest coordinates from showLocation; both default to 0.0, so a map drawn before any fix is
	 * centred at (0, 0).
	 */
	double lat,lng;
	/**
	 * Written on the geocoding thread and read inside the runnable it posts to the UI thread.
	 */
	String address,address_poi;
	/**
	 * Holds only the marker from the most recent initMapFoolow call.
	 */
	Marker marker;
	private MarqueeTextView text_address_mar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised before setContentView because the inflated layout contains the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_main_map_foollow);
		FunctionUtil.writeSPstr(MainpageMapFoollowActivity.this, "isMap", "1");
		initView();
	}
	
	/**
	 * Any message redraws the map at whatever lat/lng hold when it is handled.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			initMapFoolow();
		};
	};
	
	private void initView(){
		text_address = (TextView) findViewById(R.id.text_address);
		text_address_mar = (MarqueeTextView) findViewById(R.id.text_address_mar);
		text_title = (TextView) findViewById(R.id.text_title);
		mapView = (MapView) findViewById(R.id.bmapView);
	}
	 /**
	  * Only location updates are acted on, by forwarding them to showLocation; the status
	  * callbacks just log. onDestroy unregisters this listener.
	  */
	 LocationListener locationListener = new LocationListener() {
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				System.out.println("========1111111======");
			}
			
			@Override
			public void onProviderEnabled(String provider) {
				System.out.println("========22222222======");
			}
			
			@Override
			public void onProviderDisabled(String provider) {
				System.out.println("========3333333======");
			}
			
			@Override
			public void onLocationChanged(Location location) {
				System.out.println("========444444444======");
				showLocation(location);
			}
		};
		
		/**
		 * Uses only the network provider and only its cached fix: a disabled provider shows a
		 * toast, while a null fix does nothing at all.
		 */
		private void getLatLng(){
			locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			// getProviders(true) lists only the providers that are currently enabled.
			if (locationManager.getProviders(true).contains(LocationManager.NETWORK_PROVIDER)) {
				locationProvider = LocationManager.NETWORK_PROVIDER;
				System.out.println("============locationProvider====="+locationProvider);
				Location location = locationManager.getLastKnownLocation(locationProvider);
				if (location != null) {
					// 显示地理经度纬度
					showLocation(location);
				}
			} else {
				Toast.makeText(MainpageMapFoollowActivity.this, "获取位置失败，请刷新定位", Toast.LENGTH_SHORT).show();
			}
		}
		
		/**
		 * Animates the map to zoom 18 on (lat, lng), adds a draggable marker with the launcher
		 * icon and sets a click listener that only logs. Each call adds another overlay.
		 */
		private  void initMapFoolow(){
			//定义Maker坐标点  
			LatLng point = new LatLng(lat, lng);  
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(point);
			//改变地图状态 
			mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.zoom(18).build()));
			//构建Marker图标  
			BitmapDescriptor bitmap = BitmapDescriptorFactory  
		            .fromResource(R.drawable.ic_launcher);  
			//定义Maker坐标点  
			LatLng point1 = new LatLng(lat, lng);  
			//构建MarkerOption，用于在地图上添加Marker  
			MarkerOptions oo = new MarkerOptions().position(point1).icon(bitmap).draggable(true);  
			// addOverlay returns the general overlay type; the cast holds because MarkerOptions
			// were passed.
			marker = (Marker) (mapView.getMap().addOverlay(oo));
			
			//地图设置监听事件
			mapView.getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {
							
				@Override
				public void onMapClick(LatLng arg0) {
					System.out.println("===latitude===arg0======"+arg0.latitude);
					System.out.println("===longitude===arg0======"+arg0.longitude);
				}
				
				@Override
				public boolean onMapPoiClick(MapPoi arg0) {
					System.out.println("===MapPoi===arg0======"+arg0.getPosition().latitude);
					System.out.println("===MapPoi===arg0======"+arg0.getPosition().longitude);
					return false;
				}
			});
		}
		
		/**
		 * The coordinates must be stored before initMapFoolow reads them. The geocoder call runs on
		 * its own thread, so this method returns before it answers or fails.
		 */
		private void showLocation(Location location) {
			lat = location.getLatitude();
			lng = location.getLongitude();
			String locationStr = "维度：" + lat + "  经度：" + lng;
			System.out.println("=="+"显示地理经纬度"+"===" + locationStr);
			initMapFoolow();
			// Network I/O runs off the main thread. The thread reads lat and lng when it runs, not
			// when it is created, and its return value is only logged.
			new Thread() {
				public void run() {
					System.out.println("=="+"显示地理"+"===" + getCityFromLngAndlat(lat+"", lng+""));
				}
			}.start();
		}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_clean://重新定位
			getLatLng();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FunctionUtil.writeSPstr(MainpageMapFoollowActivity.this, "isMap", "0");
		// locationManager is set only once getLatLng has run, so it can still be null here.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Passes the same page label as onResume so the two calls stay paired.
		FunctionUtil.UmengonPause(this,
				"MainpageMapActivity");
	}
	
	public void onLocationChanged(Location location) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this,
				"MainpageMapActivity");
	}
	
	//地理经纬度查询地址
		private   String getCityFromLngAndlat(String lat_str,String lng_str ){
			System.out.println("=========getCityFromLngAndlat===========");
			System.out.println("=========lat_str==========="+lat_str);
			System.out.println("=========lng_str==========="+lng_str);
			String result = "";
			String url2 = System.getProperty("parentskeeper.geocoder", "https://api.map.baidu.com/") + "geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse&location="+lat_str+","+lng_str+"&output=json&pois=1&mcode=YOUR_MCODE;com.norvirio.parentskeeper";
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
					String data2 = br2.readLine();
					try {
						// Strips the JSONP wrapper, e.g. "renderReverse&&renderReverse({...})"
						// becomes "{...}". Every ")" in the line is removed, not only the
						// wrapper's.
						data2 = data2.replace("renderReverse&&renderReverse(", "");
						data2 = data2.replace(")", "");
						JSONObject dataJson = new JSONObject(data2);
						JSONObject resultJson= dataJson.getJSONObject("result");
						// result is set before the POI step, so it keeps the undecoded address
						// even if a later step throws.
						result = resultJson.getString("formatted_address");
						address = result;
						JSONArray pois_arr = resultJson.getJSONArray("pois");
						String address_pois = "";
						// With an empty pois array, address_poi stays "" and the decoding and
						// suffix steps below are skipped.
						if (pois_arr.length() != 0) {
							JSONObject data2js = pois_arr.getJSONObject(0);
							address_pois = data2js.getString("name");
						}
						address_poi = address_pois;
						if(!"".equals(address_poi) && address_poi!=null){
							if(address.contains("%")){
								address = URLDecoder.decode(address);
							}
							// Appends "附近" once, e.g. "XX小学" becomes "XX小学附近"; a name that already
							// contains it is left unchanged.
							if(!address_poi.contains("附近")){
								address_poi = address_poi+"附近";
							}
						}
						// Views may only be touched on the UI thread, so the text update is posted
						// there.
						runOnUiThread(new Runnable() {
							public void run() {
								text_address_mar.setText(address+"  "+address_poi);
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						if (insr2 != null) {
							insr2.close();
						}
						if (br2 != null) {
							br2.close();
						}
					}
				}
			} catch (Exception e) {
				// Any I/O failure, including a null URL after a malformed address, is only logged.
				e.printStackTrace();
			}
			return result;
		}

	
}
