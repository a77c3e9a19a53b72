package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay payment SDK (billing: no payment is made here; it answers unpaid).
 * payV2 answers at once as when the user cancels: resultStatus "6001", the map form that
 * alipay.PayResult reads (keys resultStatus, result, memo). It never answers paid.
 */
public class PayTask {
	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "6001");
		result.put("result", "");
		result.put("memo", "用户中途取消");
		return result;
	}
}
