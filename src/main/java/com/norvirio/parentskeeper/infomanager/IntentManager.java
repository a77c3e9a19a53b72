/*
 * Builds and starts the app's HTTPS requests to the server, one public method per endpoint path.
 * Each method creates a YFHttpRequest for a fixed path, turns on logging, attaches the caller's
 * HttpEventListener, adds POST fields and calls asyncStart last. All methods return void, so the
 * listener is the only thing a caller hands over to get a result. Most of them first show the
 * round loading dialog on the given Context, and no code here dismisses it. The class has no
 * fields, so calls share no state and need no set order; only the stored values read through
 * FunctionUtil.readSPstr come from outside the arguments.
 */
package com.norvirio.parentskeeper.infomanager;

import android.content.Context;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.http.HttpRequest.HttpEventListener;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

/**
 * Has no constructor or fields, so one instance can serve any number of calls, even in parallel;
 * each call builds its own request object.
 */
public class IntentManager {


    /**
     * Unlike most methods below, shows no loading dialog and never uses mContext; deviceId is the
     * only field sent.
     */
    public void setOpenApp(Context mContext, String deviceId, final HttpEventListener httpEventListener) {
        YFHttpRequest request = new YFHttpRequest("business/parents/openapp");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);

        // The device id goes out under the key token, not under a device key, so the server reads
        // it as a token.
        request.addPostValue("token", deviceId);

        // The method is given as the plain string HTTPS_POST; every method from
        // getProviderSectionlike down skips this call and keeps whatever method YFHttpRequest
        // starts with.
        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }


    /**
     * Shows the loading dialog first, then posts three fields; the caller's argument order
     * (version, childid, verid) differs from the order the fields are added in.
     */
    public void setChildVersion(Context mContext, String version, String childid, String verid, final HttpEventListener httpEventListener) {
        // Layout anim05 and the two true flags are the same in every method that shows a dialog,
        // so all requests look alike on screen.
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("business/version/promote");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);

        request.addPostValue("childid", childid);
        request.addPostValue("verid", verid);
        // The version argument is sent under token, while childid and verid keep their own names.
        request.addPostValue("token", version);

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }

    /**
     * The lone String argument is named version but is sent under childid, so callers must pass a
     * child id here.
     */
    public void getChildVersionList(Context mContext, String version, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("business/version/seleversion");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);

        // Only childid is sent; the server picks which versions to list from this one key.
        request.addPostValue("childid", version);

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }


    /**
     * The argument named version is sent as acid; nothing else goes with the request.
     */
    public void getActivityMeg(Context mContext, String version, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("business/activity/findActivityId");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);

        request.addPostValue("acid", version);

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();

    }


    /**
     * Takes no id from the caller: the phone field comes from the stored user_name value, so the
     * list follows whoever is saved on this device.
     */
    public void getPayMesList(Context mContext, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("business/fess/listingfess");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);

        // If nothing is stored under user_name, the request still starts with whatever readSPstr
        // returns for a missing key.
        request.addPostValue("phone", FunctionUtil.readSPstr(mContext, "user_name"));

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();

    }

    /**
     * Posts only childid to the app-list path; setAPPWhiteList is the matching write call.
     */
    public void getAPPWhiteList(Context mContext, String childid, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("business/childapplis/applistdata");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);

        request.addPostValue("childid", childid);

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();

    }

    /**
     * mData is sent as phones unchanged, so the caller must already have joined the phone numbers
     * into the form the server expects.
     */
    public void addFamilyList(Context mContext, String pid, String mData, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("business/family/addfamilyphone");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);

        request.addPostValue("childid", pid);
        request.addPostValue("phones", mData);
        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }

    /**
     * Reads the family phone list for the child id given as pid; it pairs with addFamilyList and
     * deleteFamilyList, which use the same childid key.
     */
    public void getFamilyList(Context mContext, String pid, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("business/family/getphonelist");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);

        request.addPostValue("childid", pid);

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }


    /**
     * mData goes out as switch_type, so this call changes a setting for the child rather than the
     * phone list itself.
     */
    public void setFamilyList(Context mContext, String pid, String mData, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("business/family/setswitchtype");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);
        request.addPostValue("childid", pid);
        request.addPostValue("switch_type", mData);
        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }


    /**
     * Argument order is reversed compared with addFamilyList: pid carries the phones and topId
     * carries the child id.
     */
    public void deleteFamilyList(Context mContext, String pid, String topId, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("business/family/delephone");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);

        // topId becomes childid and pid becomes phones; swapping the two arguments at a call site
        // sends a phone string as the child id.
        request.addPostValue("childid", topId);
        request.addPostValue("phones", pid);

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }

    /**
     * Uses the key child_id with an underscore, while the family methods above use childid; the
     * server tells them apart.
     */
    public void getMapLocationList(Context mContext, String pid, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("business/safearea/selecsafearea");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);
        request.addPostValue("child_id", pid);

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();

    }

    /**
     * The id string is sent as ids, so one call can carry whatever list of safe-area ids the
     * caller has joined together.
     */
    public void DelMapLocationList(Context context, String id, HttpEventListener mHttpEventListenerLocation) {
        ShowLoadingDialog.showRoundProcessDialog(context, R.layout.loading_process_dialog_anim05, true, true);
        YFHttpRequest request = new YFHttpRequest("business/safearea/delesafearea");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListenerLocation);
        request.addPostValue("ids", id);
        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }


    /**
     * One path serves both saving and updating a safe area; all twelve fields are sent every time,
     * including id and fence_id, so callers pass values for both even when creating.
     */
    public void addMapLocationList(Context mContext, String child_id, String state, String id, String safearea_latitude, String safearea_longitude, String safearea_name, String safearea_radius, String safearea_address, String token, String login_name, String nick_name, String fence_id, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);
        YFHttpRequest request = new YFHttpRequest("business/safearea/saveandupdate");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);

        // Each String parameter maps to the POST key of the same name, in declaration order, so a
        // new field needs a parameter and a line here.
        request.addPostValue("child_id", child_id);
        request.addPostValue("state", state);
        request.addPostValue("id", id);
        request.addPostValue("safearea_latitude", safearea_latitude);
        request.addPostValue("safearea_longitude", safearea_longitude);
        request.addPostValue("safearea_name", safearea_name);
        request.addPostValue("safearea_radius", safearea_radius);
        request.addPostValue("safearea_address", safearea_address);
        request.addPostValue("token", token);
        request.addPostValue("login_name", login_name);
        request.addPostValue("nick_name", nick_name);
        request.addPostValue("fence_id", fence_id);

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }


    /**
     * pid is sent as childId in camel case, the only place in this class that spells the child key
     * that way.
     */
    public void getAPPUseList(Context mContext, String pid, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("business/child/selerecord");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);

        request.addPostValue("childId", pid);

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }

    /**
     * Writes one app's open state: statue becomes open_type, mData becomes token and appName
     * becomes bag_name.
     */
    public void setAPPWhiteList(Context mContext, String childId, String statue, String mData, String appName, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("business/childapplis/updateopenlist");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);
        request.addPostValue("childid", childId);
        request.addPostValue("open_type", statue);
        // The token value comes from the caller here, unlike the payment methods that read ids
        // from stored values.
        request.addPostValue("token", mData);
        request.addPostValue("bag_name", appName);
        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }

    /**
     * Lists bills for the parent whose id is stored under user_id; no argument beyond the listener
     * is needed.
     */
    public void getPayOrderList(Context mContext, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("business/pays/selebill");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);

        // parentsid is read at call time, so a change to the stored user_id affects the very next
        // call.
        request.addPostValue("parentsid", FunctionUtil.readSPstr(mContext, "user_id"));

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }

    /**
     * The pid argument is the trade number of the order to close, sent as pay_out_trade_no.
     */
    public void deletePayOrderList(Context mContext, String pid, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("business/pays/closeorders");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);

        request.addPostValue("pay_out_trade_no", pid);

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }

    /**
     * Unlike getPayWeiXinInfo, the amount is passed through as typed, so "9.9" goes out as "9.9"
     * with no scaling to cents.
     */
    public void getPayZFBInfo(Context mContext, String money, String phone, String toID, String s, String payOrder, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("antpay/androidindexPay");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);

        // Keys do not follow parameter names: phone becomes shopname, toID becomes parentsid, s
        // becomes phone, payOrder becomes fess_number.
        request.addPostValue("price", money);
        request.addPostValue("shopname", phone);
        request.addPostValue("parentsid", toID);
        request.addPostValue("phone", s);
        request.addPostValue("fess_number", payOrder);

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }


    /**
     * The dialog is shown before the amount is parsed, so a parse exception leaves it showing and
     * no request is started.
     */
    public void getPayWeiXinInfo(Context mContext, String openid, String money, String phone, String toID, String s, String fess_number, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        // The amount in yuan is multiplied by 100; a decimal one is rounded to the nearest whole number
        String payMoney;
        // For example, "9.9" becomes 989.99994f, which rounds to 990, and "990" is sent. A null
        // money throws NullPointerException here.
        // Text that is not a number makes the parse throw NumberFormatException.
        if (money.contains(".")) {
            float mMoney = 100 * (Float.parseFloat(money));
            // Math.round on a float rounds half up to an int; "1.234" gives 123.4f and 123, so any
            // digits past the second decimal are lost.
            int num = Math.round(mMoney);
            payMoney = String.valueOf(num);
        } else {
            // Whole amounts skip the float step: "12" becomes 1200. Above 21474836 the int product
            // wraps, so "21474837" yields -2147483596.
            payMoney = String.valueOf(100 * Integer.parseInt(money));
        }


        YFHttpRequest request = new YFHttpRequest("wxpay/androidindexPay");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);
        // openid is sent first, and price carries the scaled payMoney, never the raw money string.
        request.addPostValue("openid", openid);
        request.addPostValue("price", payMoney);
        request.addPostValue("parentsid", toID);
        request.addPostValue("shopname", phone);
        request.addPostValue("phone", s);
        request.addPostValue("fess_number", fess_number);
        // trade_type is fixed at "2" for every call; callers cannot change it.
        request.addPostValue("trade_type", "2");

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }


    /**
     * pid is sent as times, beforeString and afterString as the ban start and end, and mData as
     * score_num.
     */
    public void setSubjectTime(Context mContext, String childid, String pid, String beforeString, String afterString, String mData, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("business/child/setRewardTime");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);
        //today_ban_begin%today_ban_end%score_num%childid

        request.addPostValue("childid", childid);
        // The times field takes pid, a name that does not match its use; callers must pass the
        // time value in that slot.
        request.addPostValue("times", pid);
        request.addPostValue("today_ban_begin", beforeString);
        request.addPostValue("today_ban_end", afterString);
        request.addPostValue("score_num", mData);

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }


    /**
     * The parent id comes from the stored user_id, and UnbingType tells the server which binding
     * to drop via bin_type.
     */
    public void setUnBing(Context mContext, String UnbingType, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("business/parents/unbinwx");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);
        request.addPostValue("pid", FunctionUtil.readSPstr(mContext, "user_id"));
        request.addPostValue("bin_type", UnbingType);

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }


    /**
     * Builds exactly the same request as setUnBing: the same path, the same pid taken from
     * user_id, and the same bin_type field.
     */
    public void setValimsgnumpwd(Context mContext, String UnbingType, final HttpEventListener httpEventListener) {
        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("business/parents/unbinwx");
        request.setShowLog(true);
        request.setHttpEventListener(httpEventListener);
        request.addPostValue("pid", FunctionUtil.readSPstr(mContext, "user_id"));
        request.addPostValue("bin_type", UnbingType);

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }


    /**
     * apiUid is sent as parent_id; the home data is fetched for that parent.
     */
    public void getProviderHome(Context mContext, String apiUid, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/home");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);
        request.addPostValue("parent_id", apiUid);

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();


    }

    /**
     * Here apiUid is sent as subject_id, not parent_id, so the caller passes a subject id despite
     * the parameter name.
     */
    public void getProviderHomeGetChildSubject(Context mContext, String apiUid, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/home/getChildSubject");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);

        request.addPostValue("subject_id", apiUid);

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();


    }


    /**
     * page carries the current course id as recent_course_id, so the server can return a different
     * set from that one.
     */
    public void getProviderHomeChange(Context mContext, String apiUid, String page, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/home/change");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);
        request.addPostValue("parent_id", apiUid);
        request.addPostValue("recent_course_id", page);
        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }

    /**
     * page is the course id, sent as id, beside parent_id.
     */
    public void getProviderHomeDetail(Context mContext, String apiUid, String page, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/course/detail");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);
        request.addPostValue("parent_id", apiUid);
        request.addPostValue("id", page);
        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }

    /**
     * page is the search keyword, subectId filters by subject and num is the page number.
     */
    public void getProviderHomeSearch(Context mContext, String apiUid, String page, String subectId, int num, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/course/search");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);
        request.addPostValue("parent_id", apiUid);
        request.addPostValue("keyword", page);
        request.addPostValue("subject_id", subectId);
        // num is the only int passed to addPostValue in this class; every other field is a String.
        request.addPostValue("page_num", num);
        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }


    /**
     * co_id selects the course whose chapters are fetched for parent_id.
     */
    public void getProviderHomeChapter(Context mContext, String parent_id, String co_id, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/course/chapter");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);
        request.addPostValue("parent_id", parent_id);
        request.addPostValue("co_id", co_id);
        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }

    /**
     * se_id selects the section to load for parent_id.
     */
    public void getProviderHomeSection(Context mContext, String parent_id, String se_id, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/course/section");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);
        request.addPostValue("parent_id", parent_id);
        request.addPostValue("se_id", se_id);
        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }

    /**
     * apiUid is the section id sent as se_id; page holds the date of the last comment already
     * loaded.
     */
    public void getProviderHomeSeectionComment(Context mContext, String apiUid, String page, boolean isFirstTime, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/course/sectionComment");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);

        request.addPostValue("se_id", apiUid);
        // The first load sends se_id alone; later loads add last_commentDate so the server can
        // continue after the oldest comment shown.
        if (!isFirstTime) {
            request.addPostValue("last_commentDate", page);
        }

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }


    /**
     * Shows no loading dialog and never uses mContext; apiUid goes out as se_id and page as pu_id.
     */
    public void getWatchHistoryPlayer(Context mContext, String apiUid, String page, HttpEventListener mHttpEventListener) {

        YFHttpRequest request = new YFHttpRequest("lesson/watchHistory/player");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);

        request.addPostValue("se_id", apiUid);

        request.addPostValue("pu_id", page);

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }

    /**
     * Parameter names do not match keys: page is content, page_num is type, id is se_id, type is
     * star and content is anonymous.
     */
    public void getProviderComment(Context mContext, String apiUid, String page, String page_num, String id, String type, String content, String order_by, String sort, boolean isReply, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/comment");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);
        request.addPostValue("parent_id", apiUid);
        request.addPostValue("content", page);
        request.addPostValue("type", page_num);

        request.addPostValue("se_id", id);
        request.addPostValue("star", type);
        request.addPostValue("anonymous", content);
        // comment_id (from order_by) and answer_id (from sort) are added only when isReply is
        // false; when it is true, neither key is sent.
        if (!isReply) {
            request.addPostValue("comment_id", order_by);
            request.addPostValue("answer_id", sort);
        }

        request.setRequestMethod("HTTPS_POST");
        request.asyncStart();
    }

    /**
     * Posts parent_id and the section id (page as se_id) to the like path.
     */
    public void getProviderSectionlike(Context mContext, String apiUid, String page, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/sectionLike");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);
        request.addPostValue("parent_id", apiUid);
        request.addPostValue("se_id", page);

        // The first of nine methods that call asyncStart with no setRequestMethod before it.
        request.asyncStart();
    }


    /**
     * Same two fields as getProviderSectionlike, sent to the collection path instead.
     */
    public void getProviderSectioncollection(Context mContext, String apiUid, String page, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/sectionCollection");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);
        request.addPostValue("parent_id", apiUid);
        request.addPostValue("se_id", page);
        request.asyncStart();
    }


    /**
     * Only parent_id is sent, and the list returned is for that parent.
     */
    public void getProviderMylike(Context mContext, String apiUid, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/sectionLike/myLike");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);

        request.addPostValue("parent_id", apiUid);

        request.asyncStart();
    }

    /**
     * The collection counterpart of getProviderMylike, with parent_id as its only field.
     */
    public void getProviderMycollection(Context mContext, String apiUid, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/sectionCollection/myCollection");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);

        request.addPostValue("parent_id", apiUid);

        request.asyncStart();
    }

    /**
     * Lists subscriptions for the parent id given as apiUid.
     */
    public void getProviderMysubscribe(Context mContext, String apiUid, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/subscribe/mySubscribe");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);

        request.addPostValue("parent_id", apiUid);

        request.asyncStart();
    }

    /**
     * apiUid is a course id here, sent as co_id, to fetch the fee for that course.
     */
    public void getSubscribeGetFee(Context mContext, String apiUid, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/subscribe/getFee");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);

        request.addPostValue("co_id", apiUid);

        request.asyncStart();
    }


    /**
     * parent is sent as cf_id; child_id is added only when any equals "1".
     */
    public void getProviderAntsub(Context mContext, String parent_id, String parent, String child, String any, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/subscribe/antSub");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);

        request.addPostValue("parent_id", parent_id);
        request.addPostValue("cf_id", parent);
        // The comparison is written as "1".equals(any), so a null any skips child_id instead of
        // throwing.
        if ("1".equals(any)) {
            request.addPostValue("child_id", child);
        }

        request.asyncStart();
    }


    /**
     * Mirrors getProviderAntsub on the weChatSub path, with a choosing whether child_id is sent.
     */
    public void getProviderWechatsub(Context mContext, String parent_id, String parent, String child, String a, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/subscribe/weChatSub");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);

        request.addPostValue("parent_id", parent_id);
        request.addPostValue("cf_id", parent);
        if ("1".equals(a)) {
            request.addPostValue("child_id", child);
        }

        request.asyncStart();
    }


    /**
     * parent is sent as co_id and child as type, so no child id goes out despite the parameter
     * name.
     */
    public void getFreeSubscribe(Context mContext, String parent_id, String parent, String child, HttpEventListener mHttpEventListener) {

        ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);

        YFHttpRequest request = new YFHttpRequest("lesson/provider/subscribe/freeSubscribe");
        request.setShowLog(true);
        request.setHttpEventListener(mHttpEventListener);

        request.addPostValue("parent_id", parent_id);
        request.addPostValue("co_id", parent);
        request.addPostValue("type", child);

        request.asyncStart();
    }
}
