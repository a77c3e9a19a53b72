/*
 * Runs the parent-side login screen, with two routes to a server login: phone and password, or a
 * WeChat or QQ openid. A password login goes from onClick through isChange's checks to setLogin,
 * which sends an HTTPS POST. A third-party login either reuses an openid saved in preferences or
 * asks ShareSDK for the user; the listener's onComplete then passes control through mHandler to
 * setSDKLogin. Both requests report back through requestDidSuccess to paresLogStr, which saves the
 * results to preferences and opens MainTabhostActivity, or opens RegisterOuthActivity on
 * returnCode 401. The fields login_type, UserId and mac are shared by all these steps.
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**********************************************************
 * 父母版登录相关界面
 **********************************************************/
public class LoginActivity extends BaseActivity implements
        OnCheckedChangeListener {
    /**
     * Set in onCreate and cleared in onDestroy, so outside code can reach the live login screen;
     * it is null when no instance exists.
     */
    public static LoginActivity mLoginActivity = null;

    private EditText edt_registered_phone, edt_registered_password;
    private CheckBox image_password;
    /**
     * Holds the device value sent as both "mac" and "token". setSDKLogin builds it from the system
     * MAC address, setLogin reads it from the "parents_token" preference, and paresLogStr writes
     * it back to that preference after a successful login.
     */
    private String mac = "";
    /**
     * A field, so a tag added by an earlier login on this same instance is kept, and LinkedHashSet
     * drops duplicates while keeping insertion order.
     */
    private Set<String> tagSet = new LinkedHashSet<String>();

    private Platform login_qq, login_weixin;
    private PlatformActionListener plat = null;
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    /**
     * The third-party openid, taken either from preferences in onClick or from the platform DB in
     * onComplete, then read later by handleMessage and paresLogStr.
     */
    private String UserId = "";
    /**
     * onClick sets "0" before a phone and password login, so all three values can be sent to the
     * server and stored as "function_login_type".
     */
    private String login_type = "1";// 此时为微信登录 2为qq登录
    private boolean is_onclick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mLoginActivity = LoginActivity.this;
        // Clears the stored login response before anything else, so a stale "mainpage_mes" from an
        // earlier session is not reused.
        FunctionUtil.writeSPstr(LoginActivity.this, "mainpage_mes", "");
        FunctionUtil.writeSPstr(LoginActivity.this, "function_first_use", "1");
        initView();
        // The listener has to exist before any WeChat or QQ button is pressed, because onClick
        // attaches plat to the platform object.
        initShareSDKLogin();
    }

    private void initShareSDKLogin() {
        ShareSDK.initSDK(this);
        plat = new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action,
                    Throwable throwable) {
                System.out
                        .println("==================onError==========================");
                // An authorization error only shows a toast, so the user has to tap the button
                // again to retry.
                FunctionUtil.showToast(LoginActivity.this, "认证失败，请退出重试");
            }

            @Override
            public void onComplete(Platform plat, int action,
                    HashMap<String, Object> res) {
                // The "if (action == 8)" test that follows handles only the user-info action
                // started by showUser; the callback ignores every other action.
                is_onclick = false;
                // 8: 获取用户信息
                if (action == 8) {
                    PlatformDb platDB = plat.getDb(); // 获取平台数据DB
                    System.out.println("-----platDB.toString()-----"
                            + platDB.toString());
                    // 通过DB获取各种数据
                    String Token = platDB.getToken();
                    String UserGender = platDB.getUserGender();
                    String UserIcon = platDB.getUserIcon();
                    // Stored in the field rather than a local, because handleMessage and the 401
                    // branch of paresLogStr read UserId later.
                    UserId = platDB.getUserId();
                    String UserName = platDB.getUserName();

                    System.out.println("=====onComplete=====Token=============="
                            + Token);
                    System.out
                            .println("=====onComplete=====UserGender=============="
                                    + UserGender);
                    System.out
                            .println("=====onComplete=====UserIcon=============="
                                    + UserIcon);
                    System.out
                            .println("=====onComplete=====UserId=============="
                                    + UserId);
                    System.out
                            .println("=====onComplete=====UserName=============="
                                    + UserName);
                    // Removes the authorization ShareSDK cached for the platform chosen by
                    // login_type, so the next authorization asks the platform again; the openid
                    // lives on only in preferences after a successful login.
                    if ("2".equals(login_type)) {
                        login_qq.removeAccount();// 清除授权本地缓存
                    } else if ("1".equals(login_type)) {
                        login_weixin.removeAccount();// 清除授权本地缓存
                    }
                    // An empty user id means no usable openid came back, so the user gets a toast
                    // and no request is sent.
                    if ("".equals(UserId)) {
                        FunctionUtil.showToast(LoginActivity.this,
                                "第三方登录授权登录失败，请重试！");
                    } else {
                        // The message is empty; it only wakes mHandler, which reads UserId from
                        // the field itself.
                        Message msg = new Message();
                        mHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                System.out
                        .println("==================onCancel==========================");
            }
        };
    }

    /**
     * Built while the activity is constructed, so it is bound to the main thread's looper; a
     * message sent from the ShareSDK callback is therefore handled on the main thread, where
     * setSDKLogin shows the dialog and starts the request.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            System.out.println("=======handleMessage========" + UserId);
            setSDKLogin(UserId);
        }
    };

    /** 完成初始化 */
    private void initView() {
        edt_registered_phone = (EditText) findViewById(R.id.edt_registered_phone);
        edt_registered_password = (EditText) findViewById(R.id.edt_registered_password);
        String phone = FunctionUtil.readSPstr(LoginActivity.this, "user_name");
        String password = FunctionUtil.readSPstr(LoginActivity.this,
                "user_password");
        // Treats "-1" or null from preferences as nothing saved, leaving the field empty.
        if ("-1".equals(phone) || phone == null) {
            edt_registered_phone.setText("");
        } else {
            edt_registered_phone.setText(phone);
        }
        if ("-1".equals(password) || password == null) {
            edt_registered_password.setText("");
        } else {
            edt_registered_password.setText(password);
        }
        image_password = (CheckBox) findViewById(R.id.image_password);
        image_password.setChecked(false);
        // The password field starts masked, matching the unchecked eye box set just above.
        edt_registered_password.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // This anonymous listener is the one registered on the eye box here, and it toggles
        // between visible and masked text.
        image_password.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                FunctionUtil.UmengonEvent(LoginActivity.this,
                        "eye_look_click");
                // setChecked with the value the box already holds triggers no second callback,
                // because CompoundButton returns early when the state is unchanged.
                image_password.setChecked(isChecked);
                if (isChecked) {
                    // Using only TYPE_TEXT_FLAG_CAP_WORDS drops the password variation, so the
                    // characters show as plain text.
                    edt_registered_password
                            .setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                } else {
                    edt_registered_password.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    /**
     * Does the same visibility toggle as initView's listener and sets the same drawable in both
     * branches.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            buttonView.setButtonDrawable(R.drawable.login_password_see);
            edt_registered_password
                    .setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        } else {
            buttonView.setButtonDrawable(R.drawable.login_password_see);
            edt_registered_password.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        buttonView.setChecked(isChecked);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.edt_registered_phone:
            edt_registered_phone.setCursorVisible(true);
            break;
        case R.id.login_btn_login:
            // Marks this as a phone and password login ("0") before validation, so a later success
            // stores that type.
            login_type = "0";
            FunctionUtil.UmengonEvent(LoginActivity.this,
                    "login_click");
            // With no network the request is never built; the toast uses duration 1, which is
            // Toast.LENGTH_LONG.
            if (NetworkCheck.isConnect(LoginActivity.this)) {
                isChange();
            } else {
                Toast.makeText(LoginActivity.this, "网络不通，请检查网络再试", 1).show();
            }
            break;
        case R.id.login_btn_register:
            FunctionUtil.UmengonEvent(LoginActivity.this,
                    "register_click");
            startActivity(new Intent(this, RegisterActivity.class).putExtra(
                    "type", "0"));
            break;
        case R.id.login_btn_forpas:// 忘记密码
            FunctionUtil.UmengonEvent(LoginActivity.this,
                    "forgetPassword_click");
            startActivity(new Intent(this, RegisterActivity.class).putExtra(
                    "type", "1"));
            break;
        case R.id.btn_login_weixin:
            login_type = "1";
            UserId = FunctionUtil.readSPstr(LoginActivity.this,
                    "function_openid_weixin");
            // A saved openid skips ShareSDK entirely; "-1" or "" means none is saved, which is the
            // case until paresLogStr stores one after a successful WeChat login.
            if (!"-1".equals(UserId) && !"".equals(UserId)) {
                setSDKLogin(UserId);
            } else {
                // Authorization only starts if the WeChat app is installed; showUser(null) then
                // reports back through plat.onComplete.
                if (FunctionUtil.isWeixinAvilible(LoginActivity.this)) {
                    login_weixin = ShareSDK.getPlatform(LoginActivity.this,
                            Wechat.NAME);
                    login_weixin.setPlatformActionListener(plat);
                    login_weixin.showUser(null);
                } else {
                    Toast.makeText(LoginActivity.this, "手机未安装微信应用，请安装之后再试", 1)
                            .show();
                }
            }
            break;
        case R.id.btn_login_qq:
            login_type = "2";
            UserId = FunctionUtil.readSPstr(LoginActivity.this,
                    "function_openid_qq");
            // Same flow as WeChat, but with the QQ openid key and the QQ client check.
            if (!"-1".equals(UserId) && !"".equals(UserId)) {
                setSDKLogin(UserId);
            } else {
                if (FunctionUtil.isQQClientAvailable(LoginActivity.this)) {
                    login_qq = ShareSDK.getPlatform(LoginActivity.this,
                            QQ.NAME);
                    login_qq.setPlatformActionListener(plat);
                    login_qq.showUser(null);
                } else {
                    Toast.makeText(LoginActivity.this, "手机未安装QQ应用，请安装之后再试", 1)
                            .show();
                }
            }
            break;
        default:
            break;
        }
    }

    /** 第三方登录 */
    private void setSDKLogin(String openid) {
        // The loading dialog is closed by whichever request callback runs: success, finished or
        // failed.
        ShowLoadingDialog.showRoundProcessDialog(LoginActivity.this,
                R.layout.loading_process_dialog_anim05, true, true);
        // Strips the colons from the MAC address, so for example "AA:BB:CC:DD:EE:FF" is sent as
        // "AABBCCDDEEFF".
        mac = FunctionUtil.getSystemMacAddress(LoginActivity.this)
                .replaceAll(":", "");
        YFHttpRequest request;
        request = initRequestTransit("business/parents/oauthLogin", false);
        request.addPostValue("openid", openid);
        request.addPostValue("mac", mac);
        request.addPostValue("token", mac);
        request.addPostValue("phone_type", "1");
        // login_type here is "1" or "2", whichever button set it; the server's reply decides
        // whether the account is already bound.
        request.addPostValue("login_type", login_type);// 此时为微信登录 2为qq登录
        request.addPostValue("edition_number",
                FunctionUtil.getVersionName(LoginActivity.this));// app版本号
        request.setRequestMethod("POST");
        request.asyncStart();
    }

    /**
     * Called only by isChange after its checks pass; unlike setSDKLogin, it reuses the device
     * value stored in preferences instead of reading the MAC.
     */
    private void setLogin() {
        System.out.println("==================");
        ShowLoadingDialog.showRoundProcessDialog(LoginActivity.this,
                R.layout.loading_process_dialog_anim05, true, true);
        String phone = edt_registered_phone.getText().toString().trim();
        String password = edt_registered_password.getText().toString().trim();
        mac = FunctionUtil.readSPstr(LoginActivity.this, "parents_token");
        YFHttpRequest request;
        request = initRequestTransit("business/parents/login", false);
        request.addPostValue("phone", phone);
        // The password goes out as the MD5 digest of the trimmed password with a fixed suffix
        // appended, never as plain text.
        request.addPostValue(
                "password",
                FunctionUtil.MD5(password
                        + "PASSWORD_SALT_PLACEHOLDER"));
        request.addPostValue("mac", mac);
        request.addPostValue("token", mac);
        request.addPostValue("phone_type", "1");
        request.addPostValue("islogin", "1");
        request.addPostValue("edition_number",
                FunctionUtil.getVersionName(LoginActivity.this));// app版本号
        // This request uses "HTTPS_POST", while the third-party login in setSDKLogin uses "POST".
        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }

    /**
     * Every successful response is handed to paresLogStr along with the endpoint name, which picks
     * the branch that stores the result.
     */
    @Override
    public void requestDidSuccess(String method, String result) {
        super.requestDidSuccess(method, result);
        ShowLoadingDialog.dismissDialog();
        System.out.println("====requestDidSuccess====method========" + method);
        System.out.println("====requestDidSuccess====result========" + result);
        paresLogStr(result, method);
    }

    /**
     * Only closes the dialog and logs; the response is not parsed here.
     */
    @Override
    public void requestDidFinished(String method, String result) {
        super.requestDidFinished(method, result);
        ShowLoadingDialog.dismissDialog();
        System.out.println("====requestDidFinished====method========" + method);
        System.out.println("====requestDidFinished====result========" + result);
    }

    /**
     * Any failed request, password or third-party, shows the same generic login-failure toast.
     */
    @Override
    public void requestDidFailed(String method, String result) {
        super.requestDidFailed(method, result);
        ShowLoadingDialog.dismissDialog();
        Toast.makeText(LoginActivity.this, "登录失败", 1).show();
        System.out.println("====requestDidFailed====method========" + method);
        System.out.println("====requestDidFailed====result========" + result);
    }

    private void paresLogStr(String result, String method) {
        JSONObject json;
        // A cheap substring test comes first: a response lacking any of the three key names is
        // never parsed and shows "暂无数据!" instead.
        if (result.contains("returnCode") && result.contains("data")
                && result.contains("desc")) {
            try {
                json = new JSONObject(result);
                String desc = json.getString("desc");
                // returnCode is compared as a string, so "200" and "401" must come back with
                // exactly that text.
                if ("200".equals(json.getString("returnCode"))) {
                    if (method.equals("business/parents/login")) {
                        String phone = edt_registered_phone.getText()
                                .toString().trim();
                        String password = edt_registered_password.getText()
                                .toString().trim();
                        // Saves what the user typed, so initView and onResume refill the fields
                        // next time.
                        FunctionUtil.writeSPstr(LoginActivity.this,
                                "user_name", phone);
                        FunctionUtil.writeSPstr(LoginActivity.this,
                                "user_password", password);
                        FunctionUtil.writeSPstr(LoginActivity.this,
                                "mainpage_mes", result);
                        FunctionUtil.writeSPstr(LoginActivity.this,
                                "parents_token", mac);
                        // Records "0" here, because onClick set login_type before this password
                        // login.
                        FunctionUtil.writeSPstr(LoginActivity.this,
                                "function_login_type", login_type);
                        System.out.println("====家长端=====mac=====>>" + mac);
                        System.out.println("====家长端=====phone=====>>" + phone);
                        JPushInterface.init(LoginActivity.this);
                        // The phone number becomes a push tag; "parents" is added only when
                        // Configs.HTTP_ROOT_JUDGE differs from Configs.HTTP_ROOTS.
                        tagSet.add(phone);
                        if (!Configs.HTTP_ROOT_JUDGE
                                .equals(Configs.HTTP_ROOTS)) {
                            tagSet.add("parents");
                        }
                        System.out
                                .println("=================TagAliasCallback===========tagSet=============="
                                        + tagSet);
                        // Tagging runs asynchronously; mTagsCallback only logs the outcome, and
                        // navigation does not wait for it.
                        JPushInterface.setTags(getApplicationContext(), tagSet,
                                mTagsCallback);
                        FunctionUtil.UmengLogin(this, phone);
                        startActivity(new Intent(this, MainTabhostActivity.class));
                        // Finishing removes the login screen from the back stack once the main
                        // screen has started.
                        finish();
                    } else if (method
                            .equals("business/parents/oauthLogin")) {
                        FunctionUtil.writeSPstr(LoginActivity.this,
                                "mainpage_mes", result);
                        FunctionUtil.writeSPstr(LoginActivity.this,
                                "parents_token", mac);
                        System.out
                                .println("=====LoginActivity======第三方登录====UserId====="
                                        + UserId);
                        // The openid is saved under the key for its platform, so the next tap of
                        // that button calls setSDKLogin directly and skips authorization.
                        if ("1".equals(login_type)) {
                            FunctionUtil.writeSPstr(LoginActivity.this,
                                    "function_openid_weixin", UserId);
                        } else if ("2".equals(login_type)) {
                            FunctionUtil.writeSPstr(LoginActivity.this,
                                    "function_openid_qq", UserId);
                        }
                        FunctionUtil.writeSPstr(LoginActivity.this,
                                "function_login_type", login_type);
                        System.out.println("====家长端=====OPENID=====>>"
                                + UserId);
                        startActivity(new Intent(LoginActivity.this,
                                MainTabhostActivity.class));
                        finish();
                    }
                } else if (json.getString("returnCode").equals("401")) {
                    // 第三方账号首次登录，进入绑定页面
                    startActivity(new Intent(LoginActivity.this,
                            RegisterOuthActivity.class)
                            .putExtra("UserId", UserId).putExtra(
                                    "login_type", login_type));
                } else {
                    // Any returnCode other than 200 or 401 shows the server's own "desc" text to
                    // the user.
                    Toast.makeText(LoginActivity.this, desc, 1).show();
                }
            } catch (JSONException e) {
                // A parse error is only logged; the dialog has already been closed, so the screen
                // simply stays as it is.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(LoginActivity.this, "暂无数据!", 1).show();
        }

    }

    /**
     * Checks in order: phone not empty, phone exactly 11 characters, password not empty, password
     * at least 6 characters; the first failure shows its toast and returns, and only full success
     * calls setLogin.
     */
    @SuppressLint("NewApi")
    private void isChange() {
        String phone = edt_registered_phone.getText().toString().trim();
        if (phone.isEmpty()) {
            showToast(R.string.input_phone_account);
            return;
        } else {
            // Length is the only phone check, so an 11-character string of any characters passes.
            if (phone.length() != 11) {
                showToast(R.string.input_phone_wrong);
                return;
            }
        }
        String password = edt_registered_password.getText().toString().trim();
        if (password.isEmpty()) {
            showToast(R.string.input_passwork_account);
            return;
        } else {
            if (password.length() < 6) {
                showToast(R.string.input_passwork_wrong);
                return;
            }
        }
        setLogin();
    }

    /**
     * JPush callback for setTags: 0 means success, 6002 means timeout with a retry advised after
     * 60 seconds, and any other code is logged as a failure.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
            case 0:
                logs = "Set tag and alias success";
                System.out
                        .println("==================================TagAliasCallback=========0======"
                                + logs);
                break;

            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                System.out
                        .println("=================TagAliasCallback=========6002====="
                                + logs);
                break;

            default:
                logs = "Failed with errorCode = " + code;
                System.out
                        .println("=================TagAliasCallback========default====="
                                + logs);
                break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // Every return to the screen clears is_onclick and reloads the saved phone and password,
        // overwriting whatever is in the fields.
        is_onclick = false;
        String phone = FunctionUtil.readSPstr(LoginActivity.this, "user_name");
        String password = FunctionUtil.readSPstr(LoginActivity.this,
                "user_password");
        if ("-1".equals(phone) || phone == null) {
            edt_registered_phone.setText("");
        } else {
            edt_registered_phone.setText(phone);
        }
        if ("-1".equals(password) || password == null) {
            edt_registered_password.setText("");
        } else {
            edt_registered_password.setText(password);
        }
        // Hides the phone cursor until the field is tapped; onClick turns it back on.
        edt_registered_phone.setCursorVisible(false);
        FunctionUtil.UmengonResume(LoginActivity.this, "LoginActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        FunctionUtil.UmengonPause(LoginActivity.this, "LoginActivity");
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points to this instance, so a newer LoginActivity is not cut
        // off by an older one being destroyed.
        if (mLoginActivity == this) {
            mLoginActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handed to FunctionUtil.exitBy2Click instead of closing the screen at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FunctionUtil.exitBy2Click(LoginActivity.this);
        }
        // Returns false for every key and never calls super, so the activity's default key
        // handling does not run here.
        return false;
    }
}
