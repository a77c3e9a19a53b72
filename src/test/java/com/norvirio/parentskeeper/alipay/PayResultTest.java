package com.norvirio.parentskeeper.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PayResultTest {

	private static Map<String, String> answer(String status, String result) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("resultStatus", status);
		map.put("result", result);
		map.put("memo", "");
		return map;
	}

	@Test
	public void payResultReadsStatusAndResult() {
		PayResult paid = new PayResult(answer("9000", "{\"trade_no\":\"1\"}"));
		assertEquals("9000", paid.getResultStatus());
		assertEquals("{\"trade_no\":\"1\"}", paid.getResult());
		assertEquals("6001", new PayResult(answer("6001", "")).getResultStatus());
		assertNull(new PayResult(null).getResultStatus());
	}

	@Test
	public void authResultReadsCodesFromResult() {
		AuthResult auth = new AuthResult(answer("9000",
				"success=\"true\"&result_code=\"200\"&auth_code=\"abc\""), true);
		assertEquals("9000", auth.getResultStatus());
		assertEquals("200", auth.getResultCode());
		assertEquals("abc", auth.getAuthCode());
		assertEquals("\"200\"", new AuthResult(answer("9000",
				"result_code=\"200\""), false).getResultCode());
	}
}
