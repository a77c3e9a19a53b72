/*
 * Reads resultStatus from the raw map and pulls the result_code and auth_code values out of its
 * "&"-joined result string; a null map or null result leaves the missing fields null.
 */
package com.norvirio.parentskeeper.alipay;

import java.util.Map;

/**
 * 支付宝授权结果：Map 的键为 resultStatus、result、memo
 * result 为 "key=value&key=value" 形式，其中 result_code 为 "200" 且 resultStatus 为 "9000" 代表授权成功，
 * auth_code 为授权码；removeBrackets 为 true 时去掉值两边的引号
 */
public class AuthResult {
	private String resultStatus;
	private String resultCode;
	private String authCode;

	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		String result = rawResult.get("result");
		if (result == null) {
			return;
		}
		for (String pair : result.split("&")) {
			// Pairs without '=' are skipped, and splitting at the first '=' keeps any later '=' in
			// the value; for a repeated key the last one wins.
			int index = pair.indexOf('=');
			if (index < 0) {
				continue;
			}
			String key = pair.substring(0, index);
			String value = pair.substring(index + 1);
			// With removeBrackets true, result_code="200" becomes 200, while a lone " is kept
			// because it is shorter than 2 characters.
			if (removeBrackets && value.length() >= 2 && value.startsWith("\"")
					&& value.endsWith("\"")) {
				value = value.substring(1, value.length() - 1);
			}
			if ("result_code".equals(key)) {
				resultCode = value;
			} else if ("auth_code".equals(key)) {
				authCode = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}
