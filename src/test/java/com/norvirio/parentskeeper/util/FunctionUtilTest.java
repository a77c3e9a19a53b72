/*
 * Checks FunctionUtil's helpers: stored strings read and written with and without a Context, MD5
 * output, reading JSON fields with and without defaults, and comparing version strings by number,
 * both against each other and against the app's own version name.
 */
package com.norvirio.parentskeeper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FunctionUtil 的存储、MD5、JSON 取值和版本比较 */
@RunWith(RobolectricTestRunner.class)
public class FunctionUtilTest {

	@Test
	public void storedValuesRoundTripAndUnwrittenKeyIsMinusOne() {
		Context context = RuntimeEnvironment.getApplication();
		// A key that was never written reads as the string "-1" through both forms of the call.
		assertEquals("-1", FunctionUtil.readSPstr(context, "user_name"));
		assertEquals("-1", FunctionUtil.readSPstr("token"));
		FunctionUtil.writeSPstr(context, "user_name", "13900000001");
		assertEquals("13900000001", FunctionUtil.readSPstr(context, "user_name"));
		// HttpRequest 没有 Context 时写入，页面用 Context 读出
		FunctionUtil.writeSPstr("_xsrf", "abc");
		// Reading it through the Context form shows that both forms share one store.
		assertEquals("abc", FunctionUtil.readSPstr(context, "_xsrf"));
	}

	@Test
	public void md5GivesTheStandardDigest() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", FunctionUtil.MD5(""));
		// Expects the digest as 32 lowercase hex characters.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", FunctionUtil.MD5("abc"));
	}

	@Test
	public void pareJsonObjReadsFieldsAsCallersDo() throws Exception {
		String result = "{\"returnCode\":\"200\",\"data\":{\"co_id\":7,\"co_name\":\"课程\",\"co_title\":null}}";
		JSONObject json_data = new JSONObject(result).getJSONObject("data");
		// A number comes back as its text. A JSON null and a missing key both give an empty
		// string.
		assertEquals("7", FunctionUtil.pareJsonObj(result, json_data, "co_id"));
		assertEquals("课程", FunctionUtil.pareJsonObj(result, json_data, "co_name"));
		assertEquals("", FunctionUtil.pareJsonObj(result, json_data, "co_title"));
		assertEquals("", FunctionUtil.pareJsonObj(result, json_data, "co_aim"));
		// HttpJsonParseManager 的四参数形式：没有的字段取给定的缺省值
		assertEquals("5", FunctionUtil.pareJsonObj(result, json_data, "star", "5"));
		// A field that is present wins over the default.
		assertEquals("7", FunctionUtil.pareJsonObj(result, json_data, "co_id", "0"));
	}

	@Test
	public void versionsCompareNumerically() {
		Context context = RuntimeEnvironment.getApplication();
		// Parts compare as numbers: 2 < 10 makes 1.2.9 older than 1.10, and true means the second
		// argument is newer. 2.0 against 2.0.0 is not newer.
		assertTrue(FunctionUtil.changeChildVer(context, "1.2.9", "1.10"));
		assertFalse(FunctionUtil.changeChildVer(context, "1.10", "1.2.9"));
		assertFalse(FunctionUtil.changeChildVer(context, "2.0", "2.0.0"));
		// changeVer compares the stored version_num with the installed version name. Equal gives
		// false, and a stored 999.0 gives true.
		FunctionUtil.writeSPstr(context, "version_num", FunctionUtil.getVersionName(context));
		assertFalse(FunctionUtil.changeVer(context));
		FunctionUtil.writeSPstr(context, "version_num", "999.0");
		assertTrue(FunctionUtil.changeVer(context));
	}
}
