/*
 * Runs the parent app's child management end to end under Robolectric against a stub server
 * started once for the class. Each test logs a parent in through HomeSupport and drives screens by
 * clicks. Results that outside screens would return, from the QR scanner, gallery and crop, are
 * handed in by the test. Outcomes are checked against the server's own child list rather than only
 * the UI. Generated QR images are decoded with ZXing so their content can be compared, and
 * background work is awaited by polling with StubServerSupport.waitFor.
 */
package com.norvirio.parentskeeper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Scanner;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.CaptureActivity;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.service.UpdateAPPService;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.UpdateAPPFileUtil;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;

/** Adding, binding and managing children, and the app versions, run from the home page after login. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenTest {

	/**
	 * Starts the stub server once before any test in this class runs.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServerSupport.start();
	}

	/**
	 * Asks the server for the children of the parent whose id login stored under user_id, so
	 * assertions see what the app saved; returns the answer's data array.
	 */
	static JSONArray children(Activity activity) throws Exception {
		return StubServerSupport.post("business/child/childlist", "parents_id", FunctionUtil.readSPstr(activity, "user_id")).getJSONArray("data");
	}

	/** 首页 → 添加孩子 → 扫描；扫描器替身由这里交回扫到的文字 */
	static AddChildActivity scan(MainpagesInternetActivity home, String scanned) {
		// The me icon starts the add-child screen, which is built from that started intent. The
		// scan button starts CaptureActivity for a result, and receiveResult hands back RESULT_OK
		// with the scanned text under "result", as the scanner would.
		home.findViewById(R.id.internet_img_me).performClick();
		AddChildActivity add = Robolectric.buildActivity(AddChildActivity.class, HomePageTest.started(home, AddChildActivity.class)).setup().get();
		add.findViewById(R.id.btn_ewmbd).performClick();
		shadowOf(add).receiveResult(HomePageTest.started(add, CaptureActivity.class), Activity.RESULT_OK, new Intent().putExtra("result", scanned));
		return add;
	}

	/**
	 * Copies the bitmap's pixels row by row with the stride equal to the width, then binarizes and
	 * decodes them. PURE_BARCODE expects an image holding only the code, as the generated images
	 * are. The drawable must be a BitmapDrawable, and an image with no readable code throws,
	 * failing the test.
	 */
	static String decode(ImageView view) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
	}

	@Test
	public void addsAChildByItsQrCode() throws Exception {
		ActivityController<MainpagesInternetActivity> controller = HomeSupport.logIn(HomeSupport.parent());
		MainpagesInternetActivity home = controller.get();
		// A code ending in "_1" is accepted and leads to the form; the malformed-code test uses
		// "_2" on the same screen and is refused.
		AddChildActivity add = scan(home, "0a1b2c3d_1");
		final AddChildNewActivity form = Robolectric.buildActivity(AddChildNewActivity.class, HomePageTest.started(add, AddChildNewActivity.class)).setup().get();
		((EditText) form.findViewById(R.id.edit_name)).setText("Mia");
		form.findViewById(R.id.class_girl).performClick();
		// 打开年级滚轮不动就确定：年级仍是显示的一年级
		form.findViewById(R.id.edit_class).performClick();
		form.findViewById(R.id.text_finish).performClick();
		// Submitting binds the child on the server. On success the form finishes, and the add
		// screen is expected to finish with it.
		form.findViewById(R.id.btn_add_qrcode).performClick();
		StubServerSupport.waitFor(form::isFinishing);
		assertEquals("你的孩子Mia的设备绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		// class_girl is stored as sex "0" on the server, read from the first child in the parent's
		// list.
		assertEquals("0", children(home).getJSONObject(0).getString("sex"));
		assertEquals("一年级", children(home).getJSONObject(0).getString("gname"));
		// 回到首页：重新登录取孩子列表
		controller.pause().resume();
		// The home page fills its text after the new login answer arrives, so the test polls until
		// the bound child's name appears.
		StubServerSupport.waitFor(() -> "Mia".equals(ControlsRun.text(home, R.id.text_baby_name)));
	}

	@Test
	public void aMalformedCodeIsRefused() throws Exception {
		// The refusal toast is shown and the form is never started, so no AddChildNewActivity
		// intent is found.
		AddChildActivity add = scan(HomeSupport.logIn(HomeSupport.parent()).get(), "0a1b2c3d_2");
		assertEquals("二维码有误，请重新扫描", ShadowToast.getTextOfLatestToast());
		assertNull(HomePageTest.started(add, AddChildNewActivity.class));
	}

	@Test
	public void showsTheDownloadAndBindingCodes() throws Exception {
		String phone = HomeSupport.parent();
		HomeSupport.logIn(phone);
		// Type "1" shows the child app download link. Type "2" shows FunctionUtil.jiami of the
		// parent's phone followed by "_2". Both are checked by decoding the image.
		Activity download = Robolectric.buildActivity(AddChildDownloadActivity.class, new Intent().putExtra("type", "1")).setup().get();
		assertEquals(Configs.APP_CHILD_DOWNLOAD_URL, decode((ImageView) download.findViewById(R.id.iv_qr_image_dl)));
		Activity parentCode = Robolectric.buildActivity(AddChildDownloadActivity.class, new Intent().putExtra("type", "2")).setup().get();
		assertEquals(FunctionUtil.jiami(phone) + "_2", decode((ImageView) parentCode.findViewById(R.id.iv_qr_image_dl)));
		Activity state = Robolectric.buildActivity(AddChildStateActivity.class).setup().get();
		// The binding code holds a random number that differs each run, so it is matched as a
		// pattern. The dots in BINDING_URL are escaped, random must be digits, and the parent's
		// phone comes last.
		assertTrue(decode((ImageView) state.findViewById(R.id.iv_qr_image)).matches(Configs.BINDING_URL.replace(".", "\\.") + "\\?random=\\d+&phone=" + phone));
		assertEquals(Configs.APP_DOWNLOAD_URL, decode((ImageView) state.findViewById(R.id.image_download)));
	}

	@Test
	public void managesTheChildren() throws Exception {
		String phone = HomeSupport.parent();
		HomeSupport.bind(phone, "mac-5", "Mia");
		HomeSupport.bind(phone, "mac-6", "Leo");
		// Marks external storage mounted for the avatar step, which writes its file under the
		// external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HomeSupport.logIn(phone);
		final ChildrenManageListActivity list = Robolectric.buildActivity(ChildrenManageListActivity.class).setup().get();
		// 列表还没回来时点编辑
		list.findViewById(R.id.text_bianji).performClick();
		assertEquals("暂无孩子，无法操作", ShadowToast.getTextOfLatestToast());
		// The list view may be absent until data arrives, hence the null check before waiting for
		// two rows.
		StubServerSupport.waitFor(() -> list.findViewById(R.id.lstv) != null
				&& ((ListViewPullToRefresh) list.findViewById(R.id.lstv)).getRefreshableView().getCount() == 2);
		// Edit mode, choose, then the bottom delete button. The test waits for the success toast,
		// then checks status "1" on the child at index 1. That child is still listed, as the later
		// count of one after the real delete shows.
		list.findViewById(R.id.text_bianji).performClick();
		list.findViewById(R.id.btn_bom_choose).performClick();
		list.findViewById(R.id.btn_bom_delete).performClick();
		StubServerSupport.waitFor(() -> "管控成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", children(list).getJSONObject(1).getString("status"));

		ListView rows = ((ListViewPullToRefresh) list.findViewById(R.id.lstv)).getRefreshableView();
		// Row 0 opens that child's detail screen, built from the intent the click started.
		shadowOf(rows).performItemClick(0);
		final ChildManageListItemActivity item = Robolectric.buildActivity(ChildManageListItemActivity.class, HomePageTest.started(list, ChildManageListItemActivity.class)).setup().get();
		// 换头像：从相册选图，相册与裁剪把图写到约定的文件（这里代它们写），再上传
		item.findViewById(R.id.layout_pic_bg).performClick();
		// The avatar choices sit in the application's latest popup window, and its gallery button
		// starts the picker.
		shadowOf(item.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_phone_picture).performClick();
		File cropped = new File(Environment.getExternalStorageDirectory(), "ocrtest/temp_cropped.jpg");
		// The parent directories are created first, because Files.write fails when they are
		// missing.
		cropped.getParentFile().mkdirs();
		Files.write(cropped.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, (byte) 0xff, (byte) 0xd9 });
		// The result goes back against the intent the gallery button started, with an empty data
		// intent; the screen then uploads the file.
		shadowOf(item).receiveResult(HomePageTest.started(item, null), Activity.RESULT_OK, new Intent());
		StubServerSupport.waitFor(() -> item.findViewById(R.id.rl_pro).getVisibility() == View.GONE);
		String photo = children(list).getJSONObject(0).getString("photo");
		// Fetches the photo URL the server stored and compares it byte for byte with the file.
		// ISO-8859-1 maps each byte to one char and back unchanged, so the binary data survives
		// the Scanner round trip.
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), new Scanner(new URL(photo).openStream(), "ISO-8859-1").useDelimiter("\\A").next().getBytes("ISO-8859-1"));

		((EditText) item.findViewById(R.id.edit_name)).setText("Mimi");
		// Saving finishes the screen once the server has stored the new name as nick_name.
		item.findViewById(R.id.text_save).performClick();
		StubServerSupport.waitFor(item::isFinishing);
		assertEquals("Mimi", children(list).getJSONObject(0).getString("nick_name"));

		// Delete asks for confirmation in a dialog; after its positive button the server lists one
		// child.
		item.findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		StubServerSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, children(list).length());
	}

	@Test
	public void pushesTheChildAppUpgrade() throws Exception {
		String phone = HomeSupport.parent();
		// bind returns the child's id, used below to report and query that child's version.
		String id = HomeSupport.bind(phone, "mac-7", "Mia");
		// 孩子端报它装的版本
		StubServerSupport.post("business/childapp/version", "childid", id, "version", "1.0");
		HomeSupport.logIn(phone);
		// The version answer is fetched directly and passed as the "result" extra. The child
		// reported 1.0, and the screen shows 1.1 as the latest.
		String versions = StubServerSupport.post("business/version/seleversion", "childid", id).toString();
		final Activity version = Robolectric.buildActivity(VersionActivity.class, new Intent().putExtra("result", versions)).setup().get();
		assertEquals("最新版本：V 1.1", ControlsRun.text(version, R.id.text_child_bbh));
		version.findViewById(R.id.text_child_sj).performClick();
		StubServerSupport.waitFor(() -> "升级成功".equals(ShadowToast.getTextOfLatestToast()));

		// 各孩子的版本：一行一个孩子，单个升级
		version.findViewById(R.id.layout_all_childs).performClick();
		// A one-slot array lets the lambda keep the intent it polls for, since the child-list
		// screen is started only after a server round trip.
		final Intent[] list = new Intent[1];
		StubServerSupport.waitFor(() -> (list[0] = HomePageTest.started(version, VersionChildListActivity.class)) != null);
		Activity each = Robolectric.buildActivity(VersionChildListActivity.class, list[0]).setup().get();
		ListView rows = ((ListViewPullToRefresh) each.findViewById(R.id.lstv)).getRefreshableView();
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("Mia", ((TextView) row.findViewById(R.id.ver_child_name)).getText().toString());
		assertEquals("当前版本：V 1.0", ((TextView) row.findViewById(R.id.ver_child_bd)).getText().toString());
		// Clears the earlier success toast so the wait below can only pass on the row's own
		// upgrade toast.
		ShadowToast.reset();
		row.findViewById(R.id.btn_chile_sj).performClick();
		StubServerSupport.waitFor(() -> "升级成功".equals(ShadowToast.getTextOfLatestToast()));

		// 装好新版后孩子端再报：已是最新
		StubServerSupport.post("business/childapp/version", "childid", id, "version", "1.1");
		// With 1.1 reported, the push is refused with a toast, checked without waiting.
		versions = StubServerSupport.post("business/version/seleversion", "childid", id).toString();
		Robolectric.buildActivity(VersionActivity.class, new Intent().putExtra("result", versions)).setup().get()
				.findViewById(R.id.text_child_sj).performClick();
		assertEquals("亲，当前孩子端已是最新版了哦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadsTheNewParentApp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final MainpagesInternetActivity home = HomeSupport.logIn(HomeSupport.parent()).get();
		// The home page stores the newest app's URL under version_url after its version check. The
		// test waits for it and copies it under Key_Down_Url before starting the update service.
		StubServerSupport.waitFor(() -> FunctionUtil.readSPstr(home, "version_url").startsWith("https:"));
		FunctionUtil.writeSPstr(home, "Key_Down_Url", FunctionUtil.readSPstr(home, "version_url"));
		Robolectric.buildService(UpdateAPPService.class).create().startCommand(0, 1);
		// The download runs in the background, so the test polls until the target file has
		// content, then compares it with the stub's payload text.
		StubServerSupport.waitFor(() -> UpdateAPPFileUtil.updateFile.length() > 0);
		assertEquals("1.1 修复已知问题", new String(Files.readAllBytes(UpdateAPPFileUtil.updateFile.toPath()), StandardCharsets.UTF_8));
	}
}
