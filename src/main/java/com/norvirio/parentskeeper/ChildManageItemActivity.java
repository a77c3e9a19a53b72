/*
 * Edits one child's nickname, sex, grade and photo, starting from the ChildsData in the child_item
 * extra, and can unbind the child from the parent. Save runs isChange's checks and then
 * setBinding, while delete goes through a confirm dialog before deleteBinding. Both post requests
 * whose replies come back through requestDidSuccess or requestDidFailed, and paresLogStr parses
 * the successful bodies. The photo path runs from the popup menu to the camera or picker, then the
 * crop step, onActivityResult and UploadHttpMultipartPost; its reply reaches doworkActivity and
 * the same parser with an empty method name. The grade is picked on a LoopView inside rootview,
 * with item_class holding the chosen index. Each finish() is preceded by setResult(3) carrying
 * is_add, which becomes "1" after any reply with returnCode 200.
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.http.UploadHttpMultipartPost;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.mode.ChildsData;
import com.norvirio.parentskeeper.util.CustomDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyBitmapLoader;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;
import com.norvirio.parentskeeper.view.UserHeadPopupWindow;
import com.norvirio.parentskeeper.wheelview.view.LoopListener;
import com.norvirio.parentskeeper.wheelview.view.LoopView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildManageItemActivity extends BaseActivity implements
		UploadHttpMultipartPost.DoActivity {
	/**
	 * onActivityResult uses these request codes to tell the camera result apart from the
	 * pick-or-crop result.
	 */
	private static final int PHOTO_CAPTURE = 17;
	private final static int PHOTO_RESULT = 18;
	/**
	 * Computed once when the class loads. The folder holds temp.jpg from the camera and
	 * temp_cropped.jpg from the crop step.
	 */
	private static String IMG_PATH = getSDPath()
			+ java.io.File.separator
			+ "ocrtest";
	private EditText edit_name;
	private TextView edit_class;
	private CheckBox item_cb_nv;
	private CheckBox item_cb_nan;
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Index into list. It starts at the child's current grade (or 2 when that is not in the list)
	 * to match wv.setPosition, so pressing finish without scrolling keeps the grade shown.
	 */
	private int item_class = 2;
	/**
	 * Grade labels are in the same order as getGrade's codes, so index i maps to code i+1: index 0
	 * is "1" and index 11 is "12".
	 */
	private ArrayList<String> list;
	private RelativeLayout rootview;
	private ArrayList<ChildsData> child_list = new ArrayList<ChildsData>();
	private String child_name = "";
	private String child_sex = "";
	private String child_grade = "";
	private String child_id = "";
	private ImageView baby_pic_bg;
	private RelativeLayout rl_pro;
	private TextView resultTextView;
	private TextView text_pro;
	private TextView text_size;
	/**
	 * Sent back as the is_add result extra. paresLogStr sets it to "1" on any 200 reply, including
	 * a photo upload, and nothing resets it.
	 */
	private String is_add = "0";
	private MyBitmapLoader bitmapLoader;
	private String take_picture_path="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_manage_item);
		bitmapLoader = MyBitmapLoader.create(this);
		// The child_item extra must be present. Its fields fill the name, sex and grade widgets in
		// initView, and child_id is sent by the save and delete requests.
		ChildsData child = (ChildsData) getIntent().getSerializableExtra(
				"child_item");
		child_name = child.getChilds_nick_name();
		child_sex = child.getChilds_sex();
		child_grade = child.getChilds_gname();
		child_id = child.getChilds_id();
		FunctionUtil.writeSPstr(this, "child_childid", child_id);
		initView();
		initWheelView();
	}

	private AlertDialog.Builder builder = null;

	private void initWheelView() {
		text_pro = (TextView) findViewById(R.id.text_pro);
		text_size = (TextView) findViewById(R.id.text_size);
		rl_pro = (RelativeLayout) findViewById(R.id.rl_pro);
		// The upload progress panel stays hidden until onActivityResult starts an upload.
		rl_pro.setVisibility(View.GONE);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootview = (RelativeLayout) findViewById(R.id.rootview);
		// The wheel panel stays hidden until edit_class is tapped.
		rootview.setVisibility(View.GONE);

		LoopView wv = new LoopView(this);
		list = new ArrayList<String>();
		list.add("幼儿园小班");
		list.add("幼儿园中班");
		list.add("幼儿园大班");
		list.add("一年级");
		list.add("二年级");
		list.add("三年级");
		list.add("四年级");
		list.add("五年级");
		list.add("六年级");
		list.add("七年级");
		list.add("八年级");
		list.add("九年级");
		wv.setNotLoop();
		wv.setListener(new LoopListener() {

			@Override
			public void onItemSelect(int item) {
				Log.d("debug", "Item " + item);
				// Runs on each selection change; item_class is read only when text_finish is
				// tapped.
				item_class = item;

			}
		});

		wv.setArrayList(list);
		// Starts the wheel on the current grade. For example, child_grade "一年级" gives index 3,
		// while an unknown or empty grade leaves the default index 2.
		if (list.indexOf(child_grade) >= 0)
			item_class = list.indexOf(child_grade);
		wv.setPosition(item_class);
		wv.setTextSize(20F);
		rootview.addView(wv, layoutParams);

	}

	private void initView() {
		baby_pic_bg = (ImageView) findViewById(R.id.baby_pic_bg);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_class = (TextView) findViewById(R.id.edit_class);
		item_cb_nv = (CheckBox) findViewById(R.id.item_cb_nv);
		item_cb_nan = (CheckBox) findViewById(R.id.item_cb_nan);
		edit_name.setText(child_name);
		// child_sex "1" checks item_cb_nan; any other value, null included, checks item_cb_nv.
		if ("1".equals(child_sex))
			item_cb_nan.setChecked(true);
		else
			item_cb_nv.setChecked(true);
		edit_class.setText(child_grade);
		// The two listeners stop both boxes from being checked at once, but unchecking one does
		// not check the other. With both unchecked, setBinding sends childsex "1".
		item_cb_nv
				.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						if (arg1) {
							item_cb_nan.setChecked(false);
						}
					}
				});
		item_cb_nan
				.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						if (arg1) {
							item_cb_nv.setChecked(false);
						}

					}
				});

	}

	/**
	 * Hides the soft keyboard opened for edit_name before the wheel panel is shown.
	 */
	private void setkeybody() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_name.getWindowToken(), 0); // 强制隐藏键盘
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent look_record_int = new Intent(this,
					ChildrenManageListActivity.class);
			look_record_int.putExtra("is_add", is_add);
			// Returns result code 3 with is_add, as every finish path here does.
			setResult(3, look_record_int);
			finish();
			break;
		case R.id.edit_class:
			setkeybody();
			rootview.setVisibility(View.VISIBLE);
			break;
		case R.id.text_finish:
			rootview.setVisibility(View.GONE);
			// Copies the wheel's last selection to the label. Cancel below hides the panel without
			// copying, though item_class keeps the scrolled index for the next finish.
			edit_class.setText(list.get(item_class));
			break;
		case R.id.text_cencle:
			rootview.setVisibility(View.GONE);
			break;
		case R.id.text_save:
			isChange();
			break;
		case R.id.layout_pic_bg:
			phonePopupwinder("");
			break;
		case R.id.btn_delete:
			showAlertDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * 删除确认框
	 */
	public void showAlertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("删除孩子，则孩子设备会失去控制，确定删除吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The confirm dialog closes before the unbind request, which shows its own loading
				// dialog.
				deleteBinding();

			}
		});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	@SuppressLint("NewApi")
	private void isChange() {
		// setBinding runs only if the trimmed nickname is non-empty and the grade label is neither
		// empty nor still the placeholder prompt. Each failed check only shows a toast.
		String newname = edit_name.getText().toString().trim();

		if (newname.isEmpty())
			Toast.makeText(ChildManageItemActivity.this, "昵称输入框不能为空",
					Toast.LENGTH_LONG).show();

		else {

			String edit_classs = edit_class.getText().toString().trim();
			if ("请选择孩子年级".equals(edit_classs)
					|| "".equals(edit_classs))
				Toast.makeText(ChildManageItemActivity.this, "请选择年级",
						Toast.LENGTH_LONG).show();
			else
				setBinding(newname);

		}
	}

	/**
	 * Maps the grade label to the server code "1" to "12" in list order; for example, "三年级" gives
	 * "6". An unmatched label falls back to "1".
	 */
	private String getGrade() {
		String newname = edit_class.getText().toString().trim();
		String grade = "1";
		if ("幼儿园小班".equals(newname))
			grade = "1";
		else if ("幼儿园中班".equals(newname))
			grade = "2";
		else if ("幼儿园大班".equals(newname))
			grade = "3";
		else if ("一年级".equals(newname))
			grade = "4";
		else if ("二年级".equals(newname))
			grade = "5";
		else if ("三年级".equals(newname))
			grade = "6";
		else if ("四年级".equals(newname))
			grade = "7";
		else if ("五年级".equals(newname))
			grade = "8";
		else if ("六年级".equals(newname))
			grade = "9";
		else if ("七年级".equals(newname))
			grade = "10";
		else if ("八年级".equals(newname))
			grade = "11";
		else if ("九年级".equals(newname))
			grade = "12";

		return grade;
	}

	/**
	 * 家长 删除设备解除绑定
	 */
	private void deleteBinding() {
		// The loading dialog opened here is dismissed in whichever request callback runs.
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit(
				"business/bind/unbind",
				false);
		request.addPostValue("childid", child_id);
		// parents_id comes from the "user_id" value in shared preferences, not from the child
		// record.
		request.addPostValue("parents_id",
				FunctionUtil.readSPstr(this, "user_id"));
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	private void setBinding(String childs_names) {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		// Sex defaults to "1" and becomes "0" only when item_cb_nv is checked.
		String childs_sex = "1";
		if (item_cb_nv.isChecked())
			childs_sex = "0";

		YFHttpRequest request = initRequestTransit(
				"business/child/updateproperty",
				false);
		request.addPostValue("childid", child_id);
		request.addPostValue("childname", childs_names);
		request.addPostValue("grade", getGrade());
		request.addPostValue("childsex", childs_sex);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);
		paresLogStr(result, method);
	}

	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out
				.println("====requestDidFinished====method========" + method);
		System.out
				.println("====requestDidFinished====result========" + result);
	}

	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		// Any failed method other than updateproperty, unbind included, gets the delete-failure
		// toast.
		if (method.equals("business/child/updateproperty")) {
			Toast.makeText(ChildManageItemActivity.this, "修改数据失败，请重试",
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(ChildManageItemActivity.this, "删除数据失败，请重试",
					Toast.LENGTH_LONG).show();
		}
		System.out.println("====requestDidFailed====method========" + method);
		System.out.println("====requestDidFailed====result========" + result);

	}

	private void paresLogStr(String result, String method) {
		// A reply is parsed only if it contains returnCode, data and desc as substrings; otherwise
		// the photo-upload-failure toast appears whatever the method. A parsed reply with a
		// returnCode other than "200" produces no message.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					FunctionUtil.writeSPstr(this, "child_contetx", "1");
					is_add = "1";
					// The method name picks the action. updateproperty and unbind both finish back
					// to the list with result 3. An empty name, as passed by doworkActivity, marks
					// an upload reply whose data is the new photo URL, which is loaded into
					// baby_pic_bg.
					if (method.equals("business/child/updateproperty")) {
						Intent look_record_int = new Intent(this,
								ChildrenManageListActivity.class);
						look_record_int.putExtra("is_add", is_add);
						setResult(3, look_record_int);
						finish();
						Toast.makeText(ChildManageItemActivity.this, "修改成功",
								Toast.LENGTH_LONG).show();
					} else if (method.equals("business/bind/unbind")) {
						Intent look_record_int = new Intent(this,
								ChildrenManageListActivity.class);
						look_record_int.putExtra("is_add", is_add);
						setResult(3, look_record_int);
						finish();
						Toast.makeText(ChildManageItemActivity.this, "删除成功",
								Toast.LENGTH_LONG).show();
					} else {
						String data_path_url = json.getString("data");
						bitmapLoader.display(baby_pic_bg, data_path_url);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(ChildManageItemActivity.this, "头像上传失败!",
					Toast.LENGTH_LONG).show();
		}
	}

	private UserHeadPopupWindow menuWindow;

	private void phonePopupwinder(String type) {
		// 实例化PopupWindow
		menuWindow = new UserHeadPopupWindow(this, itemsOnClick, type);
		// 显示窗口

		menuWindow.showAtLocation((View) findViewById(R.id.popupwinder),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The camera button asks for the shot in temp.jpg, and the picker button asks for a
			// cropped JPEG in temp_cropped.jpg. Either way the popup is dismissed after the
			// request starts.
			switch (v.getId()) {
			case R.id.btn_take_picture:
				Intent intent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				// The folder is created first so that temp.jpg has a directory to be written into.
				new File(IMG_PATH).mkdirs();
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(IMG_PATH, "temp.jpg")));
				startActivityForResult(intent, PHOTO_CAPTURE);
				menuWindow.dismiss();
				break;
			case R.id.btn_cancel:
				// 取消
				menuWindow.dismiss();
				break;

			case R.id.btn_phone_picture:
				Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
				intent1.addCategory(Intent.CATEGORY_OPENABLE);
				intent1.setType("image/*");
				new File(IMG_PATH).mkdirs();
				// Any older cropped file is deleted so that the exists check in onActivityResult
				// reflects only this pick.
				new File(IMG_PATH, "temp_cropped.jpg").delete();
				intent1.putExtra("crop", "true");
				intent1.putExtra("scale", true);
				intent1.putExtra("return-data", false);
				intent1.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(IMG_PATH, "temp_cropped.jpg")));
				intent1.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				intent1.putExtra("noFaceDetection", true); // no face detection
				startActivityForResult(intent1, PHOTO_RESULT);
				menuWindow.dismiss();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Sends the image at uri to the system crop action, asking for the output in temp_cropped.jpg
	 * rather than in the returned intent. The reply comes back under PHOTO_RESULT.
	 */
	public void startPhotoCrop(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(IMG_PATH, "temp_cropped.jpg")));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, PHOTO_RESULT);
	}

	/**
	 * Returns the external storage directory path whether or not the state is MEDIA_MOUNTED; the
	 * check only decides which call supplies it.
	 */
	public static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		return sdDir == null ? Environment.getExternalStorageDirectory()
				.toString() : sdDir.toString();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, picker or crop step ends here without starting an upload.
		if (resultCode == RESULT_CANCELED)
			return;
		// 拍照
		if (requestCode == PHOTO_CAPTURE) {
			// A camera shot goes on to cropping, which returns later under PHOTO_RESULT.
			startPhotoCrop(Uri.fromFile(new File(IMG_PATH, "temp.jpg")));
		}

		if (requestCode == PHOTO_RESULT) {
			// Reads the fixed crop file, matching return-data false. If no crop file was written,
			// the picked image in the data intent is sent to the crop step first.
			File file = new File(IMG_PATH, "temp_cropped.jpg");
			if (!file.exists() && data != null && data.getData() != null) {
				startPhotoCrop(data.getData());
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			take_picture_path = file.getAbsolutePath();
			System.out
					.println("=======剪切照片之后回调处理结果==路径=======" + take_picture_path);
			rl_pro.setVisibility(View.VISIBLE);
			// Uploads the cropped file to HTTP_ROOT_KEEPER plus the updatephoto path, passing
			// text_pro, text_size and rl_pro for progress display.
			UploadHttpMultipartPost mutsk = new UploadHttpMultipartPost(
					this, take_picture_path, Configs.HTTP_ROOT_KEEPER
							+ "business/child/updatephoto", text_pro,
					text_size, rl_pro);
			mutsk.execute();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void doworkActivity(String result) {
		paresLogStr(result, "");
		rl_pro.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// The back key returns the same result 3 and is_add as the back button before finishing.
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			Intent look_record_int = new Intent(this,
					ChildrenManageListActivity.class);
			look_record_int.putExtra("is_add", is_add);
			setResult(3, look_record_int);
			finish();
			return true;
		} else
			return super.onKeyDown(keyCoder, event);
	}

}
