package com.norvirio.parentskeeper;

import static com.norvirio.parentskeeper.ClassPathsTest.newParent;
import static com.norvirio.parentskeeper.ClassPathsTest.post;
import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server stand-in's payment rules: orders stay unpaid, an unpaid order can be paid again or closed. */
@RunWith(RobolectricTestRunner.class)
public class PayPathsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServerSupport.start();
	}

	@Test
	public void ordersStayUnpaidAndCanBeClosed() throws Exception {
		JSONObject parent = newParent();
		String id = parent.getString("id");
		JSONObject wechat = post("wxpay/androidindexPay", "openid=&price=40&parentsid=" + id + "&shopname=x&phone=x&fess_number=V3&trade_type=2");
		assertEquals("Sign=WXPay", wechat.getString("package"));
		assertEquals("400", post("antpay/androidindexPay", "price=1&parentsid=" + id + "&fess_number=V99").getString("returnCode"));

		JSONArray orders = post("business/pays/selebill", "parentsid=" + id).getJSONArray("data");
		assertEquals(1, orders.length());
		JSONObject order = orders.getJSONObject(0);
		assertEquals("0", order.getString("pay_success"));
		assertEquals("40", order.getString("pay_total_fee"));
		// 我的订单里“去付款”把订单号作 fess_number 发来：沿用同一张订单
		post("antpay/androidindexPay", "price=40&parentsid=" + id + "&fess_number=" + order.getString("pay_out_trade_no"));
		assertEquals(1, post("business/pays/selebill", "parentsid=" + id).getJSONArray("data").length());
		assertEquals("0", post("business/fess/listingfess", "phone=" + parent.getString("phone")).getJSONObject("data").getString("isVip"));

		assertEquals("订单已关闭", post("business/pays/closeorders", "pay_out_trade_no=" + order.getString("id")).getString("desc"));
		assertEquals(0, post("business/pays/selebill", "parentsid=" + id).getJSONArray("data").length());
		assertEquals("400", post("business/pays/closeorders", "pay_out_trade_no=" + order.getString("id")).getString("returnCode"));
	}
}
