/*
 * Copies resultStatus and result out of the raw result map; a null map leaves both null, and so
 * does any missing key.
 */
package com.norvirio.parentskeeper.alipay;

import java.util.Map;

/**
 * 支付宝支付结果：PayTask.payV2 返回的 Map，键为 resultStatus、result、memo
 * resultStatus 为 "9000" 代表支付成功，其他值为失败或取消
 */
public class PayResult {
	private String resultStatus;// 结果码
	private String result;// 同步返回需要验证的信息

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
