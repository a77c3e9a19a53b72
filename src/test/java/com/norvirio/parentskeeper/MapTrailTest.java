/*
 * Exercises the love trail, the map screens and the safe-area list and editor under Robolectric.
 * The server from StubServerSupport holds each child's areas, trail and positions, and the tests
 * feed the Baidu location and POI-search classes themselves. Each test starts logged in with one
 * bound child from ControlsRun and points the reverse geocoder at the same server through a system
 * property. Tests that save an area build the list screen from the server's current list and open
 * the editor from it. They then hand in a location fix or a search result and read the server back
 * to check what was stored.
 */
package com.norvirio.parentskeeper;

import static com.norvirio.parentskeeper.ControlsRun.list;
import static com.norvirio.parentskeeper.ControlsRun.text;
import static com.norvirio.parentskeeper.StubServerSupport.post;
import static com.norvirio.parentskeeper.StubServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.map.MainMapActivity;

/** The map, safe areas and love trail, against the server stand-in and the Baidu stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MapTrailTest {

	/**
	 * The login answer and the bound child's server id, set again before every test.
	 */
	private JSONObject parent;
	private String childId;

	@Before
	public void logIn() throws Exception {
		parent = ControlsRun.loginWithChild();
		childId = ControlsRun.child(parent).getString("id");
		// 逆地理编码指向服务器替身
		System.setProperty("parentskeeper.geocoder", Configs.HTTP_ROOT_KEEPER);
	}

	/**
	 * Presses the positive button of the last dialog shown; used to confirm naming, deleting and
	 * clearing.
	 */
	private static void confirmDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.positiveButton).performClick();
	}


	@Test
	public void loveTrailOpensTheMapOfThisPhone() throws Exception {
		// Extras the trail screen reads: an empty avatar, the child's id and phone type 1.
		LoveTrailActivity trail = Robolectric.buildActivity(LoveTrailActivity.class,
				new Intent().putExtra("avatar", "").putExtra("child_id", childId).putExtra("phone_type", "1")).setup().get();
		trail.findViewById(R.id.image_address).performClick();
		// The address icon launches the map screen, and its recorded intent is then used to build
		// that screen.
		Intent toMap = shadowOf(trail).getNextStartedActivity();
		assertEquals(MainMapActivity.class.getName(), toMap.getComponent().getClassName());

		MainMapActivity map = Robolectric.buildActivity(MainMapActivity.class, toMap).setup().get();
		LocationManager manager = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(-33.8688);
		here.setLongitude(151.2093);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Registers an enabled network provider whose last known fix lies south and east, so the
		// map's own-position lookup has a location to read.
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		// The refresh button starts the lookup; the test expects the negative latitude back as 南纬
		// with its absolute value to four decimals.
		map.findViewById(R.id.img_clean).performClick();
		// 逆地理编码在后台线程里，答复回到界面线程才显示
		waitFor(() -> text(map, R.id.text_address_mar).equals("南纬33.8688度 东经151.2093度  "));
	}

	private MapSafeEreaListActivity openAreas(ActivityController<MapSafeEreaListActivity>[] keep) throws Exception {
		// The server's current list is passed in as the result extra, so the screen shows what is
		// stored now; keep, when non-null, receives the controller for later lifecycle calls.
		ActivityController<MapSafeEreaListActivity> c = Robolectric.buildActivity(MapSafeEreaListActivity.class, new Intent()
				.putExtra("child_id", childId).putExtra("token", "T").putExtra("nick_name", "小明")
				.putExtra("result", post("business/safearea/selecsafearea", "child_id", childId).toString())).setup();
		if (keep != null) {
			keep[0] = c;
		}
		return c.get();
	}

	private MapSafeEreaAddActivity newArea(MapSafeEreaListActivity areas) {
		// The edit icon starts the editor, whose recorded intent builds the editor screen.
		areas.findViewById(R.id.img_edit).performClick();
		MapSafeEreaAddActivity add = Robolectric.buildActivity(MapSafeEreaAddActivity.class,
				shadowOf(areas).getNextStartedActivity()).setup().get();
		// 定位设备报出本机位置
		LocationClient.handIn(new BDLocation(39.915, 116.404, 30f, "东城区正义路2号", "北京市"));
		// Returns after the fix has been handed in, so the editor has a position and address to
		// save.
		return add;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void safeAreaAddedAtThisPhonesPositionThenDeleted() throws Exception {
		// A one-element array lets openAreas hand back the controller; creating a generic array
		// needs the unchecked cast.
		ActivityController<MapSafeEreaListActivity>[] keep = new ActivityController[1];
		final MapSafeEreaListActivity areas = openAreas(keep);
		final MapSafeEreaAddActivity add = newArea(areas);
		add.findViewById(R.id.image_map_add).performClick();
		// One press of plus takes the starting radius to 1000 m.
		waitFor(() -> text(add, R.id.text_map_juli).equals("当前半径距离1000米"));
		// Confirm asks for a name in a dialog, and the name is typed before the positive button is
		// pressed.
		add.findViewById(R.id.test_sure).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_dialog)).setText("家");
		confirmDialog();
		// The editor finishes once the save reply arrives.
		waitFor(add::isFinishing);
		// Pausing and resuming the list is what brings the new area into it; the wait expects
		// exactly one row.
		keep[0].pause().resume();
		waitFor(() -> list(areas).getAdapter() != null && list(areas).getAdapter().getCount() == 1);

		final MapSafeEreaListActivity again = openAreas(null);
		ListView lv = list(again);
		// A freshly built list screen shows the saved row, whose view is built straight from the
		// adapter with the name and an address prefix.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("家", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
		assertEquals("地址：东城区正义路2号", ((TextView) row.findViewById(R.id.text_address)).getText().toString());
		JSONObject area = post("business/safearea/selecsafearea", "child_id", childId).getJSONArray("data").getJSONObject(0);
		// The server holds the radius chosen above and the latitude of the fix handed in by
		// newArea.
		assertEquals("1000", area.getString("safearea_radius"));
		assertEquals(39.915, area.getDouble("safearea_latitude"), 1e-9);

		// Long-pressing the row and confirming deletes the area; a new list screen then shows its
		// empty view.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);
		confirmDialog();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, openAreas(null).findViewById(R.id.text_null).getVisibility());
	}

	@Test
	public void safeAreaCentredOnASearchedPlace() throws Exception {
		PoiInfo school = new PoiInfo();
		school.uid = "poi-1";
		school.name = "实验小学";
		school.address = "学院路5号";
		school.city = "北京市";
		school.location = new LatLng(39.99, 116.33);
		// A search result that the editor's place search is expected to return for the typed text.
		PoiSearch.handedIn.add(school);
		try {
			final MapSafeEreaAddActivity add = newArea(openAreas(null));
			final AutoCompleteTextView search = (AutoCompleteTextView) add.findViewById(R.id.mACTV);
			search.setText("小学");
			// Waits until the search has filled the suggestion adapter.
			waitFor(() -> search.getAdapter() != null);
			View row = search.getAdapter().getView(0, null, null);
			assertEquals("实验小学", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
			// Choosing the first suggestion moves the area to that place and clears the search
			// box, which the wait checks.
			search.getOnItemClickListener().onItemClick(null, row, 0, 0);
			waitFor(() -> "".equals(search.getText().toString()));
			add.findViewById(R.id.test_sure).performClick();
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_dialog)).setText("学校");
			confirmDialog();
			waitFor(add::isFinishing);
		} finally {
			// Cleared in finally because the list is static and would otherwise feed later tests.
			PoiSearch.handedIn.clear();
		}
		JSONObject area = post("business/safearea/selecsafearea", "child_id", childId).getJSONArray("data").getJSONObject(0);
		// The chosen place's address and latitude replace the fix that newArea handed in.
		assertEquals("学院路5号", area.getString("safearea_address"));
		assertEquals(39.99, area.getDouble("safearea_latitude"), 1e-9);
	}

	@Test
	public void safeAreaWithEmptyNameIsRefused() throws Exception {
		MapSafeEreaAddActivity add = newArea(openAreas(null));
		// No name is typed, so confirming gives a toast and the editor stays open.
		add.findViewById(R.id.test_sure).performClick();
		confirmDialog();
		assertEquals("输入框不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void safeAreaRadiusChangesBeforeTheFirstFix() throws Exception {
		MapSafeEreaListActivity areas = openAreas(null);
		areas.findViewById(R.id.img_edit).performClick();
		// Built without a fix, unlike newArea, to check that plus works before any location
		// arrives.
		final MapSafeEreaAddActivity add = Robolectric.buildActivity(MapSafeEreaAddActivity.class,
				shadowOf(areas).getNextStartedActivity()).setup().get();
		add.findViewById(R.id.image_map_add).performClick();
		waitFor(() -> text(add, R.id.text_map_juli).equals("当前半径距离1000米"));
	}

	@Test
	public void safeAreaRadiusStaysBetween500And2500() throws Exception {
		MapSafeEreaAddActivity add = newArea(openAreas(null));
		// The radius starts at 500 m, the minimum, so minus is refused. Steps of 500 give 1000,
		// 1500, 2000 and 2500 on the first four presses, and the fifth is refused at the maximum.
		add.findViewById(R.id.image_map_jian).performClick();
		assertEquals("半径最小为500米", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 5; i++) {
			add.findViewById(R.id.image_map_add).performClick();
		}
		assertEquals("半径最大为2500米", ShadowToast.getTextOfLatestToast());
		waitFor(() -> text(add, R.id.text_map_juli).equals("当前半径距离2500米"));
	}

	@Test
	public void loveTrailListsWhatTheChildsPhonePostedThenIsCleared() throws Exception {
		// Two trail points posted on the child's phone route; the list shows them in posting
		// order, with the time as hours and minutes and the stay behind a prefix.
		post("business/childapp/orbit", "childid", childId, "poi", "学校", "time", "2026-12-16 08:05:00", "time_length", "3小时");
		post("business/childapp/orbit", "childid", childId, "poi", "100%乐园", "time", "2026-12-16 12:05:00", "time_length", "1小时");
		final LoveTrailActivity trail = Robolectric.buildActivity(LoveTrailActivity.class,
				new Intent().putExtra("avatar", "").putExtra("child_id", childId).putExtra("phone_type", "1")).setup().get();
		waitFor(() -> list(trail).getAdapter() != null);
		ListView lv = list(trail);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("08:05", ((TextView) row.findViewById(R.id.text_data_time)).getText().toString());
		assertEquals("学校", ((TextView) row.findViewById(R.id.text_address)).getText().toString());
		assertEquals("停留时间：3小时", ((TextView) row.findViewById(R.id.text_location_time)).getText().toString());
		// The percent sign in a place name comes through unchanged.
		assertEquals("100%乐园", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.text_address)).getText().toString());
		// 绑定在今天
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()) + "绑定设备", text(trail, R.id.text_time));
		// The child was bound during this test, so the header shows today's date and zero days.
		assertEquals("0", text(trail, R.id.textV_day));

		// Clearing and confirming empties the trail on the server and in the list, leaving the
		// empty view visible.
		trail.findViewById(R.id.img_clean).performClick();
		confirmDialog();
		waitFor(() -> trail.findViewById(R.id.text_null).getVisibility() == View.VISIBLE);
		assertEquals(0, ControlsRun.rows(list(trail)));
	}

	@Test
	public void childsPositionWithoutAddressIsGeocodedThenRefreshed() throws Exception {
		// A position with empty address and poi, so the map has to turn the coordinates into text
		// itself.
		post("business/childapp/position", "childid", childId, "lat", "39.915", "lng", "116.404", "address", "", "poi", "");
		// Reads the stored position back so its fields can be passed as the map screen's extras.
		JSONObject position = post("business/parents/getPositionChild", "childId", childId).getJSONObject("data");
		// 地图页向首页登记，接收推送来的位置
		MainpagesInternetActivity.MainpagesIA = Robolectric.buildActivity(MainpagesInternetActivity.class).get();
		final MainpageMapActivity map = Robolectric.buildActivity(MainpageMapActivity.class, new Intent()
				.putExtra("lat", position.getString("lat")).putExtra("lng", position.getString("lng"))
				.putExtra("log_time", position.getString("log_time")).putExtra("address", position.getString("address"))
				.putExtra("address_poi", position.getString("address_poi")).putExtra("pic_path", "")
				.putExtra("child_id", childId).putExtra("child_name", "小明")).setup().get();
		// 39.915 is expected back padded to four decimals, with 北纬 for the positive latitude.
		waitFor(() -> text(map, R.id.text_address_mar).equals("北纬39.9150度 东经116.4040度  "));

		post("business/childapp/position", "childid", childId, "lat", "39.99", "lng", "116.31", "address", "学院路1号", "poi", "学校");
		map.findViewById(R.id.img_clean).performClick();
		// After a newer position with address and poi, refreshing shows address, a space, poi and
		// 附近.
		waitFor(() -> text(map, R.id.text_address_mar).equals("学院路1号 学校附近"));
	}
}
