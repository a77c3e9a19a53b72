/*
 * Turns JSON response text into the app's model objects, one method per response shape. The four
 * methods that return a LinkedList take the raw text and parse it themselves. The others take the
 * raw text plus a JSONObject or JSONArray the caller has already parsed; they use the text for
 * substring guards and hand it to FunctionUtil.pareJsonObj for each field. Required keys are read
 * with getJSONObject or getJSONArray, so a missing one makes the method throw instead of returning
 * a partial result. parsePareentListItem and parseClassListItemPL append to a list the caller
 * supplies, so results of repeated calls pile up in that list.
 */
package com.norvirio.parentskeeper.infomanager;

import com.norvirio.parentskeeper.mode.ActivityItemMode;
import com.norvirio.parentskeeper.mode.ActivityItemZBMode;
import com.norvirio.parentskeeper.mode.AppUseConditionData;
import com.norvirio.parentskeeper.mode.ClassChildrenMode;
import com.norvirio.parentskeeper.mode.ClassListItemPLData;
import com.norvirio.parentskeeper.mode.MySubClassList;
import com.norvirio.parentskeeper.mode.ParentClassChCulItemMode;
import com.norvirio.parentskeeper.mode.ParentClassConItemMode;
import com.norvirio.parentskeeper.mode.ParentClassPayMode;
import com.norvirio.parentskeeper.mode.PayVIPData;
import com.norvirio.parentskeeper.mode.PayVipHistoryData;
import com.norvirio.parentskeeper.mode.RecommendData;
import com.norvirio.parentskeeper.mode.VersionChildList;
import com.norvirio.parentskeeper.util.FunctionUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so each method depends only on its arguments and no call order between methods is
 * needed.
 */
public class HttpJsonParseManager {

	/**
	 * Reads the payment plan list from result's "data" object and marks the first plan as the one
	 * chosen by default.
	 */
	public LinkedList<PayVIPData> getPayVIPList(String result)
			throws JSONException {
		LinkedList<PayVIPData> mListItemstr = new LinkedList<PayVIPData>();
		JSONObject json = new JSONObject(result);
		// The "data" object is required here: if it is missing, JSONException is thrown before the
		// "lis" guard is checked.
		JSONObject json_data = json.getJSONObject("data");
		// The guard looks for "lis" anywhere in the raw text, not for the key in data. Text
		// without it gives an empty list. Text that has it only in some other place reaches
		// getJSONArray, which then throws.
		if (result.contains("lis")) {
			JSONArray json_data_message = json_data.getJSONArray("lis");
			// Every listed field is read with getString, so one missing field in any item throws
			// and discards the items parsed before it.
			for (int i=0; i<json_data_message.length();  i++) {
				PayVIPData pvd=new PayVIPData();
				pvd.setFess_number(json_data_message.getJSONObject(i).getString("fess_number"));
				pvd.setFess_name(json_data_message.getJSONObject(i).getString("fess_name"));
				pvd.setFess_benefit(json_data_message.getJSONObject(i).getString("fess_benefit"));
				pvd.setFess_finalPrice(json_data_message.getJSONObject(i).getString("fess_finalPrice"));
				pvd.setFess_price(json_data_message.getJSONObject(i).getString("fess_price"));
				pvd.setFess_type(json_data_message.getJSONObject(i).getString("fess_type"));
				pvd.setFess_describe(json_data_message.getJSONObject(i).getString("fess_describe"));
				pvd.setFess_greatsale(json_data_message.getJSONObject(i).getString("fess_greatsale"));
				pvd.setFess_survive(json_data_message.getJSONObject(i).getString("fess_survive"));
				// For three plans the flags come out as "1", "0", "0". An empty array leaves no
				// plan chosen.
				if(i==0){
					pvd.setIs_choose("1");
				}else{
					pvd.setIs_choose("0");
				}
				mListItemstr.add(pvd);
			}
		}
		return mListItemstr;
	}
	
	
	/**
	 * Reads payment history entries from a top-level "data" array. The substring guard tests the
	 * whole text, so the word "data" anywhere in it, even inside a value, lets the array read go
	 * ahead.
	 */
	public LinkedList<PayVipHistoryData> getPayVIPHistoryList(String result)
			throws JSONException {
		LinkedList<PayVipHistoryData> mListItemstr = new LinkedList<PayVipHistoryData>();
		JSONObject json = new JSONObject(result);
		if (result.contains("data")) {
			JSONArray json_data = json.getJSONArray("data");
			for (int i=0; i<json_data.length();  i++) {
				PayVipHistoryData pvd=new PayVipHistoryData();
				pvd.setId(json_data.getJSONObject(i).getString("id"));
				pvd.setPay_end_time(json_data.getJSONObject(i).getString("pay_end_time"));
				pvd.setPay_fnumber(json_data.getJSONObject(i).getString("pay_fnumber"));
				pvd.setPay_total_fee(json_data.getJSONObject(i).getString("pay_total_fee"));
				pvd.setPay_goods_name(json_data.getJSONObject(i).getString("pay_goods_name"));
				pvd.setPay_time(json_data.getJSONObject(i).getString("pay_time"));
				pvd.setPay_success(json_data.getJSONObject(i).getString("pay_success"));
				pvd.setPay_out_trade_no(json_data.getJSONObject(i).getString("pay_out_trade_no"));
				// Each entry starts unselected, so the caller's selection state begins cleared
				// after every parse.
				pvd.setChoose(false);
				mListItemstr.add(pvd);
			}
		}
		return mListItemstr;
	}
	
	/**
	 * Maps each usage record into AppUseConditionData. The JSON keys timelength, app_name,
	 * last_time and photo go into the user_-prefixed setters, and "photo" becomes the app icon.
	 */
	public LinkedList<AppUseConditionData> getAppUseConditionList(String result)
			throws JSONException {
		LinkedList<AppUseConditionData> mListItemstr = new LinkedList<AppUseConditionData>();
		JSONObject json = new JSONObject(result);
		if (result.contains("data")) {
			JSONArray json_data = json.getJSONArray("data");
			for (int i=0; i<json_data.length();  i++) {
				AppUseConditionData pvd=new AppUseConditionData();
				pvd.setUser_timelength(json_data.getJSONObject(i).getString("timelength"));
				pvd.setUser_app_name(json_data.getJSONObject(i).getString("app_name"));
				pvd.setUser_last_time(json_data.getJSONObject(i).getString("last_time"));
				pvd.setUser_app_icon(json_data.getJSONObject(i).getString("photo"));
				mListItemstr.add(pvd);
			}
		}
		return mListItemstr;
	}
	
	/**
	 * Works in two passes. First it finds the type "2" entry in "versionlis" and takes its
	 * editionNo and id. Then it stamps that same pair onto every child built from
	 * "versionchildlis".
	 */
	public LinkedList<VersionChildList> getVersionChildList(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		JSONObject json_data = json.getJSONObject("data");
		// These defaults stay in place when no versionlis entry has type "2". Each child then gets
		// version_wl "1.0.1" and version_child_id "0".
		String version_wl = "1.0.1";
		String version_child_id = "0";
		// Unlike the child list, "versionlis" has no substring guard, so a response without it
		// throws JSONException.
		JSONArray jsonArray = json_data.getJSONArray("versionlis");
		for (int i = 0; i < jsonArray.length(); i++) {
			String type=jsonArray.getJSONObject(i).getString("type");
			// The loop does not break, so if several entries have type "2" the last one wins. With
			// [{type:"2",editionNo:"2.0",id:"5"},{type:"2",editionNo:"2.1",id:"9"}] the result is
			// "2.1" and "9".
			if("2".equals(type)){
				version_wl=jsonArray.getJSONObject(i).getString("editionNo");
				version_child_id = jsonArray.getJSONObject(i).getString("id");
			}
		}
		LinkedList<VersionChildList> mListItemstr = new LinkedList<VersionChildList>();
	
		// "versionchildlis" is not a substring of "versionlis", so this guard is not met just
		// because the version array is present.
		if (result.contains("versionchildlis")) {
			JSONArray json_data_message = json_data.getJSONArray("versionchildlis");
			for (int i=0; i<json_data_message.length();  i++) {
				VersionChildList pvd=new VersionChildList();
				pvd.setId(json_data_message.getJSONObject(i).getString("id"));
				pvd.setToken(json_data_message.getJSONObject(i).getString("token"));
				// Each child's own "version" field is kept in version_bd, next to the shared
				// version_wl, so the caller can compare the two per child.
				pvd.setVersion_bd(json_data_message.getJSONObject(i).getString("version"));
				pvd.setVersion_wl(version_wl);
				pvd.setVersion_child_id(version_child_id);
				pvd.setNick_name(json_data_message.getJSONObject(i).getString("nick_name"));
				mListItemstr.add(pvd);
			}
		}
		return mListItemstr;
	}
	
	/**
	 * The caller supplies the parsed data object and the name of the array to read. The raw text
	 * is used only to test whether that name appears. This lets one parser serve several activity
	 * arrays in the same response.
	 */
	public ArrayList<ActivityItemMode> getActivityItemList(String result,JSONObject json_data,String arrStr)
			throws JSONException {
		ArrayList<ActivityItemMode> mListItemstr = new ArrayList<ActivityItemMode>();
		if (result.contains(arrStr)) {
			JSONArray json_data_message = json_data.getJSONArray(arrStr);
			for (int i=0; i<json_data_message.length();  i++) {
				ActivityItemMode pvd=new ActivityItemMode();
				pvd.setId(json_data_message.getJSONObject(i).getString("id"));
				pvd.setActivity_img(json_data_message.getJSONObject(i).getString("activity_img"));
				pvd.setActivity_content(json_data_message.getJSONObject(i).getString("activity_content"));
				pvd.setActivity_magess(json_data_message.getJSONObject(i).getString("activity_magess"));
				mListItemstr.add(pvd);
			}
		}
		return mListItemstr;
	}
	
	/**
	 * Same pattern as getActivityItemList, but it reads the type and the interact and show URLs of
	 * each activity instead of id, content and message.
	 */
	public ArrayList<ActivityItemZBMode> getActivityZBItemList(String result,JSONObject json_data,String arrStr)
			throws JSONException {
		ArrayList<ActivityItemZBMode> mListItemstr = new ArrayList<ActivityItemZBMode>();
		if (result.contains(arrStr)) {
			JSONArray json_data_message = json_data.getJSONArray(arrStr);
			for (int i=0; i<json_data_message.length();  i++) {
				ActivityItemZBMode pvd=new ActivityItemZBMode();
				pvd.setActivity_type(json_data_message.getJSONObject(i).getString("activity_type"));
				pvd.setActivity_img(json_data_message.getJSONObject(i).getString("activity_img"));
				pvd.setActivity_interact_url(json_data_message.getJSONObject(i).getString("activity_interact_url"));
				pvd.setActivity_show_url(json_data_message.getJSONObject(i).getString("activity_show_url"));
				mListItemstr.add(pvd);
			}}
		return mListItemstr;
	}

	/**
	 * Adds one RecommendData per element of the data object's "list" array to the caller's list
	 * and returns that same list. Passing the list from an earlier call extends it instead of
	 * replacing it.
	 */
	public ArrayList<RecommendData> parsePareentListItem(String result,
			JSONObject json_data, ArrayList<RecommendData> list_RecommendData)
			throws JSONException {
		// This substring test is also met by any other occurrence of "list" in the text, for
		// example inside a longer key. In that case getJSONArray("list") throws if the data object
		// lacks the key.
		if (result.contains("list")) {
			org.json.JSONArray json_data_recommend = json_data
					.getJSONArray("list");
			for (int i = 0; i < json_data_recommend.length(); i++) {
				RecommendData datas = new RecommendData();
				// Every field goes through FunctionUtil.pareJsonObj with the raw text as its first
				// argument, not through getString, so how a missing field is treated is up to that
				// helper.
				datas.setId(FunctionUtil.pareJsonObj(result,
						json_data_recommend.getJSONObject(i), "id"));
				datas.setSubject_id(FunctionUtil.pareJsonObj(result,
						json_data_recommend.getJSONObject(i), "subject_id"));
				// co_free is read only in this method; parsePareentItem builds the same model
				// without it.
				datas.setCo_free(FunctionUtil.pareJsonObj(result,
						json_data_recommend.getJSONObject(i), "co_free"));
				datas.setCo_cover_img_url(FunctionUtil.pareJsonObj(result,
						json_data_recommend.getJSONObject(i),
						"co_cover_img_url"));
				// The price, sale and subscriber-count fields use the four-argument pareJsonObj
				// overload with "0" as the extra argument, while the text fields use the
				// three-argument form.
				datas.setCo_subscribe_num(FunctionUtil.pareJsonObj(result,
						json_data_recommend.getJSONObject(i),
						"co_subscribe_num", "0"));
				datas.setAndroid_price(FunctionUtil.pareJsonObj(result,
						json_data_recommend.getJSONObject(i),
						"android_price", "0"));
				datas.setAndroid_onsale(FunctionUtil.pareJsonObj(result,
						json_data_recommend.getJSONObject(i),
						"android_onsale", "0"));
				datas.setIos_price(FunctionUtil.pareJsonObj(result,
						json_data_recommend.getJSONObject(i), "ios_price",
						"0"));
				datas.setIos_onsale(FunctionUtil.pareJsonObj(result,
						json_data_recommend.getJSONObject(i),
						"ios_onsale", "0"));
				datas.setIs_onsale(FunctionUtil.pareJsonObj(result,
						json_data_recommend.getJSONObject(i), "is_onsale"));
				datas.setCo_title(FunctionUtil.pareJsonObj(result,
						json_data_recommend.getJSONObject(i), "co_title"));
				datas.setCo_name(FunctionUtil.pareJsonObj(result,
						json_data_recommend.getJSONObject(i), "co_name"));
				datas.setHas_css(FunctionUtil.pareJsonObj(result,
						json_data_recommend.getJSONObject(i), "has_css"));
				datas.setCss_begin_datetime(FunctionUtil.pareJsonObj(result,
						json_data_recommend.getJSONObject(i),
						"css_begin_datetime"));
				datas.setCss_end_datetime(FunctionUtil.pareJsonObj(result,
						json_data_recommend.getJSONObject(i),
						"css_end_datetime"));
				list_RecommendData.add(datas);
			}
		}

		return list_RecommendData;
	}

	/**
	 * Same field mapping as parsePareentListItem minus co_free. It differs in taking the array
	 * directly, doing no substring guard, and always building a new list.
	 */
	public ArrayList<RecommendData> parsePareentItem(String result,
			org.json.JSONArray json_data_recommend) throws JSONException {
		ArrayList<RecommendData> list_RecommendData = new ArrayList<RecommendData>();
		for (int i = 0; i < json_data_recommend.length(); i++) {
			RecommendData datas = new RecommendData();
			datas.setId(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "id"));
			datas.setSubject_id(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "subject_id"));
			datas.setCo_cover_img_url(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i),
					"co_cover_img_url"));
			datas.setCo_subscribe_num(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i),
					"co_subscribe_num", "0"));
			datas.setAndroid_price(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i),
					"android_price", "0"));
			datas.setAndroid_onsale(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i),
					"android_onsale", "0"));
			datas.setIos_price(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "ios_price",
					"0"));
			datas.setIos_onsale(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i),
					"ios_onsale", "0"));
			datas.setIs_onsale(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "is_onsale"));
			datas.setCo_title(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "co_title"));
			datas.setCo_name(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "co_name"));
			datas.setHas_css(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "has_css"));
			datas.setCss_begin_datetime(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i),
					"css_begin_datetime"));
			datas.setCss_end_datetime(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i),
					"css_end_datetime"));
			list_RecommendData.add(datas);
		}
		return list_RecommendData;

	}

	/**
	 * Builds comment entries from the given array and appends them to the caller's list. It
	 * declares Exception because URLDecoder.decode with a charset name can throw
	 * UnsupportedEncodingException on top of the JSON errors.
	 */
	public ArrayList<ClassListItemPLData> parseClassListItemPL(String result,
			org.json.JSONArray json_data_recommend,
			ArrayList<ClassListItemPLData> list_RecommendData)
			throws Exception {
		for (int i = 0; i < json_data_recommend.length(); i++) {
			ClassListItemPLData datas = new ClassListItemPLData();
			datas.set_id(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "_id"));
			datas.setSe_id(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "se_id"));
			datas.setPu_id(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "pu_id"));
			// The comment text arrives URL-encoded and is decoded as UTF-8. "%E4%BD%A0+ok" becomes
			// the single character those three bytes encode, then a space, then "ok". A malformed
			// escape such as a lone "%" throws IllegalArgumentException and stops the loop with
			// earlier items already appended.
			String content = URLDecoder.decode(FunctionUtil.pareJsonObj(
					result, json_data_recommend.getJSONObject(i), "content"),
					"UTF-8");
			datas.setContent(content);
			// Star is read with the extra argument "5", the only place this file passes a value
			// other than "0" to that overload.
			datas.setStar(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "star", "5"));
			datas.setAnonymous(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "anonymous"));
			datas.setCreate_time(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "create_time"));
			datas.setPu_nick_name(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "pu_nick_name"));
			datas.setPu_photo(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "pu_photo"));
			list_RecommendData.add(datas);
		}
		return list_RecommendData;
	}

	/**
	 * Builds the user's subscribed-course entries into a new list. Unlike the recommendation
	 * parsers, it reads the price, sale and subscriber-count fields with the three-argument
	 * pareJsonObj and no "0".
	 */
	public ArrayList<MySubClassList> parseMySubClassList(String result,
			org.json.JSONArray json_data_recommend) throws JSONException {
		ArrayList<MySubClassList> list_RecommendData = new ArrayList<MySubClassList>();
		for (int i = 0; i < json_data_recommend.length(); i++) {
			MySubClassList datas = new MySubClassList();
			datas.setId(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "id"));
			datas.setCo_title(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "co_title"));
			datas.setCo_name(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "co_name"));
			datas.setCo_cover_img_url(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i),
					"co_cover_img_url"));
			datas.setStart_date(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "start_date"));
			datas.setEnd_date(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "end_date"));
			datas.setCss_begin_datetime(FunctionUtil.pareJsonObj(
					result, json_data_recommend.getJSONObject(i),
					"css_begin_datetime"));
			datas.setCss_end_datetime(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i),
					"css_end_datetime"));
			datas.setAndroid_price(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i),
					"android_price"));
			datas.setIos_price(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "ios_price"));
			datas.setIs_onsale(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "is_onsale"));
			datas.setAndroid_onsale(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i),
					"android_onsale"));
			datas.setIos_onsale(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "ios_onsale"));
			// The recent chapter and section titles and ids are read only here among these
			// parsers, for the subscription list's last-viewed information.
			datas.setRecent_ch_title(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i),
					"recent_ch_title"));
			datas.setRecent_se_title(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i),
					"recent_se_title"));
			datas.setRecent_ch_id(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "recent_ch_id"));
			datas.setRecent_se_id(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "recent_se_id"));
			datas.setHas_css(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i), "has_css"));
			datas.setCo_subscribe_num(FunctionUtil.pareJsonObj(result,
					json_data_recommend.getJSONObject(i),
					"co_subscribe_num"));
			list_RecommendData.add(datas);
		}
		return list_RecommendData;
	}

	/**
	 * Reads one course detail from json's "data" object: scalar fields first, then the
	 * "co_introduce" intro lines, then the "children" entries. Both arrays are required, and a
	 * missing one throws after the scalar fields are already set.
	 */
	public ParentClassChCulItemMode parseHomeDetalList(String result,
			JSONObject json) throws JSONException {
		ParentClassChCulItemMode ClassChCul = new ParentClassChCulItemMode();
		JSONObject json_data = json.getJSONObject("data");
		ClassChCul
				.setCo_aim(FunctionUtil.pareJsonObj(result, json_data, "co_aim"));
		ClassChCul.setCo_id(FunctionUtil.pareJsonObj(result, json_data, "co_id"));
		ClassChCul.setHas_css(FunctionUtil.pareJsonObj(result, json_data,
				"has_css"));
		ClassChCul.setCss_begin_datetime(FunctionUtil.pareJsonObj(result,
				json_data, "css_begin_datetime"));
		ClassChCul.setCss_end_datetime(FunctionUtil.pareJsonObj(result,
				json_data, "css_end_datetime"));
		ClassChCul.setCo_share_child(FunctionUtil.pareJsonObj(result, json_data,
				"co_share_child"));
		ClassChCul.setCo_name(FunctionUtil.pareJsonObj(result, json_data,
				"co_name"));
		ClassChCul
				.setCo_title(FunctionUtil.pareJsonObj(result, json_data, "co_title"));
		ClassChCul.setAndroid_price(FunctionUtil.pareJsonObj(result, json_data,
				"android_price"));
		ClassChCul.setAndroid_onsale(FunctionUtil.pareJsonObj(result, json_data,
				"android_onsale"));
		ClassChCul.setIs_onsale(FunctionUtil.pareJsonObj(result, json_data,
				"is_onsale"));
		ClassChCul.setIos_onsale(FunctionUtil.pareJsonObj(result, json_data,
				"ios_onsale"));
		ClassChCul.setIos_price(FunctionUtil.pareJsonObj(result, json_data,
				"ios_price"));
		ClassChCul.setCo_subscribe_num(FunctionUtil.pareJsonObj(result,
				json_data, "co_subscribe_num"));
		ClassChCul.setCo_cover_img_url(FunctionUtil.pareJsonObj(result,
				json_data, "co_cover_img_url"));
		JSONArray json_data_co_introduce = json_data
				.getJSONArray("co_introduce");
		ArrayList<ParentClassConItemMode> listClassCon = new ArrayList<ParentClassConItemMode>();
		// Each entry is "word===text" or "img===url"
		for (int j = 0; j < json_data_co_introduce.length(); j++) {
			// get(j).toString() accepts non-string entries too. A number, for instance, becomes
			// its text and is then skipped because it has no "===".
			String str=json_data_co_introduce.get(j).toString();
			if(str.contains("===")){
			// The limit -1 keeps trailing empty strings, so "img===" splits to ["img", ""] and
			// strs[1] is always present. "word===a===b" gives strs[1] = "a", and the rest is
			// dropped.
			String[] strs = str.split("===", -1);
				ParentClassConItemMode pcim = new ParentClassConItemMode();
				// The prefix is trimmed before comparing, so " word ===Hello" gets type "1" with
				// context "Hello". A prefix other than word or img still adds an item, but with no
				// type set.
				if ("word".equals(strs[0].trim())) {
					pcim.setType("1");
				} else if ("img".equals(strs[0].trim())) {
					pcim.setType("2");
				}
				pcim.setContext(strs[1].trim());
				listClassCon.add(pcim);
			}

		}
		ClassChCul.setListClassContext(listClassCon);
		JSONArray json_data_children = json_data.getJSONArray("children");
		ArrayList<ClassChildrenMode> listClassChCul = new ArrayList<ClassChildrenMode>();
		for (int i = 0; i < json_data_children.length(); i++) {
			ClassChildrenMode ccm = new ClassChildrenMode();
			// The child's "isShare" value is stored through setCo_id, and it is the value that
			// decides whether the child starts selected.
			String co_id = FunctionUtil.pareJsonObj(result,
					json_data_children.getJSONObject(i), "isShare");
			ccm.setCo_id(co_id);
			// A child is preselected only when isShare is something other than "0", an empty
			// string, null or the text "null". A value of "1" gives true. The equals calls are on
			// the literals, so a null value reaches its own check without throwing.
			if ("0".equals(co_id) || "".equals(co_id) || co_id == null
					|| "null".equals(co_id)) {
				ccm.setChoose(false);
			} else {
				ccm.setChoose(true);
			}
			ccm.setId(FunctionUtil.pareJsonObj(result,
					json_data_children.getJSONObject(i), "id"));
			ccm.setNick_name(FunctionUtil.pareJsonObj(result,
					json_data_children.getJSONObject(i), "nick_name"));
			listClassChCul.add(ccm);
		}
		ClassChCul.setListChild(listClassChCul);
		return ClassChCul;
	}

	/**
	 * Reads the course's fee packages from a top-level "data" array in json. Unlike the guarded
	 * parsers, it has no substring check, so a response without that array throws JSONException.
	 */
	public ArrayList<ParentClassPayMode> parseSubscribeGetfeeList(
			String result, JSONObject json) throws JSONException {
		ArrayList<ParentClassPayMode> list_pay = new ArrayList<ParentClassPayMode>();
		JSONArray json_data = json.getJSONArray("data");
		for (int i = 0; i < json_data.length(); i++) {
			ParentClassPayMode acp = new ParentClassPayMode();
			acp.setId(FunctionUtil.pareJsonObj(result,
					json_data.getJSONObject(i), "id"));
			acp.setCo_id(FunctionUtil.pareJsonObj(result,
					json_data.getJSONObject(i), "co_id"));
			acp.setFee_name(FunctionUtil.pareJsonObj(result,
					json_data.getJSONObject(i), "fee_name"));
			acp.setDescripe(FunctionUtil.pareJsonObj(result,
					json_data.getJSONObject(i), "descripe"));
			acp.setPackage_no(FunctionUtil.pareJsonObj(result,
					json_data.getJSONObject(i), "package_no"));
			// how_month and package_no are kept as the strings pareJsonObj returns and are never
			// converted to numbers here, so the caller has to parse them if it needs arithmetic.
			acp.setHow_month(FunctionUtil.pareJsonObj(result,
					json_data.getJSONObject(i), "how_month"));
			acp.setIos_price(FunctionUtil.pareJsonObj(result,
					json_data.getJSONObject(i), "ios_price"));
			acp.setAndroid_price(FunctionUtil.pareJsonObj(result,
					json_data.getJSONObject(i), "android_price"));
			acp.setIs_onsale(FunctionUtil.pareJsonObj(result,
					json_data.getJSONObject(i), "is_onsale"));
			acp.setIos_onsale(FunctionUtil.pareJsonObj(result,
					json_data.getJSONObject(i), "ios_onsale"));
			acp.setAndroid_onsale(FunctionUtil.pareJsonObj(result,
					json_data.getJSONObject(i), "android_onsale"));
			// package_onsale_no is read next to the package_no and onsale fields, so the caller
			// gets both package numbers for each fee entry.
			acp.setPackage_onsale_no(FunctionUtil.pareJsonObj(result,
					json_data.getJSONObject(i), "package_onsale_no"));
			list_pay.add(acp);
		}
		return list_pay;
	}
}
