package server;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Part of the server stand-in: VIP products and payments (会员产品、微信/支付宝下单、我的订单、
 * 关闭订单). Orders are kept as created: no payment service reaches this server, so no path marks
 * an order paid, and nothing here makes an account VIP. The WeChat answer carries the fields the
 * app hands to the WeChat SDK; the Alipay answer is the order string it hands to PayTask.
 */
public class PayPaths {

	private static final String WECHAT_APP_ID = "wxstubapp";
	private static final String WECHAT_PARTNER_ID = "1900000000";
	private static final String ALIPAY_APP_ID = "2016000000000000";
	private static final SecureRandom random = new SecureRandom();

	public static void register(Map<String, StubServer.Route> routes, final Store store) {
		routes.put("business/fess/listingfess", form -> {
			JsonObject parent = store.parents.get(form.get("phone"));
			if (parent == null) {
				return StubServer.answer("400", "该手机号未注册", null);
			}
			JsonObject data = store.catalogue.getAsJsonObject("vipTitles").deepCopy();
			data.add("isVip", parent.get("isVip"));
			data.add("vip_valid_time", parent.get("vip_valid_time"));
			data.add("lis", store.catalogue.get("vipFees"));
			return StubServer.answer("200", "成功", data);
		});

		routes.put("wxpay/androidindexPay", form -> {
			JsonObject order = vipOrder(store, form);
			return order == null ? StubServer.answer("400", "没有该产品", null) : wechatAnswer(order);
		});

		routes.put("antpay/androidindexPay", form -> {
			JsonObject order = vipOrder(store, form);
			return order == null ? StubServer.answer("400", "没有该产品", null)
					: StubServer.answer("200", "成功", new JsonPrimitive(alipayOrderInfo(order)));
		});

		routes.put("business/pays/selebill", form -> {
			JsonArray list = new JsonArray();
			for (JsonObject order : store.orders) {
				if (order.get("parents_id").getAsString().equals(form.get("parentsid"))) {
					list.add(order);
				}
			}
			return StubServer.answer("200", "成功", list);
		});

		// 应用把所选订单的 id 用 ":" 连起来放在 pay_out_trade_no 里发来；关闭的订单删去
		routes.put("business/pays/closeorders", form -> {
			List<String> ids = Arrays.asList(form.getOrDefault("pay_out_trade_no", "").split(":"));
			if (!store.orders.removeIf(order -> ids.contains(order.get("id").getAsString()))) {
				return StubServer.answer("400", "没有可关闭的订单", null);
			}
			return StubServer.answer("200", "订单已关闭", null);
		});
	}

	/** 会员产品下单；fess_number 是自己未付款订单的订单号时（我的订单里的“去付款”）沿用那张订单 */
	private static JsonObject vipOrder(Store store, Map<String, String> form) {
		String parentId = form.getOrDefault("parentsid", "");
		String number = form.get("fess_number");
		for (JsonObject order : store.orders) {
			if (order.get("pay_out_trade_no").getAsString().equals(number) && order.get("parents_id").getAsString().equals(parentId)) {
				return order;
			}
		}
		if (store.parentById(parentId) == null) {
			return null;
		}
		for (JsonElement fee : store.catalogue.getAsJsonArray("vipFees")) {
			JsonObject product = fee.getAsJsonObject();
			if (product.get("fess_number").getAsString().equals(number)) {
				return newOrder(store, parentId, product.get("fess_name").getAsString(),
						product.get("fess_finalPrice").getAsString(), number);
			}
		}
		return null;
	}

	/** 新的未付款订单 */
	public static JsonObject newOrder(Store store, String parentId, String goodsName, String fee, String feeNumber) {
		JsonObject order = new JsonObject();
		String id = store.newId();
		order.addProperty("id", id);
		order.addProperty("parents_id", parentId);
		order.addProperty("pay_out_trade_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
		order.addProperty("pay_fnumber", feeNumber);
		order.addProperty("pay_goods_name", goodsName);
		order.addProperty("pay_total_fee", fee);
		order.addProperty("pay_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		order.addProperty("pay_end_time", "");
		order.addProperty("pay_success", "0");
		store.orders.add(order);
		return order;
	}

	/** 应用交给微信 SDK 的预支付字段（appid、partnerid、prepayid、noncestr、timestamp、package、sign） */
	public static JsonObject wechatAnswer(JsonObject order) {
		TreeMap<String, String> fields = new TreeMap<String, String>();
		fields.put("appid", WECHAT_APP_ID);
		fields.put("partnerid", WECHAT_PARTNER_ID);
		// WeChat issues prepay_id from its unified-order call, but here it is only "wx" followed
		// by this order's own number, so no WeChat service knows it.
		fields.put("prepayid", "wx" + order.get("pay_out_trade_no").getAsString());
		fields.put("noncestr", new BigInteger(64, random).toString(16));
		fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		fields.put("package", "Sign=WXPay");
		StringBuilder text = new StringBuilder();
		JsonObject answer = new JsonObject();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			text.append(e.getKey()).append('=').append(e.getValue()).append('&');
			answer.addProperty(e.getKey(), e.getValue());
		}
		// WeChat Pay signs with the merchant's API key, but this stub appends the partner id as
		// the key, so the sign matches no real merchant.
		answer.addProperty("sign", md5(text.append("key=").append(WECHAT_PARTNER_ID).toString()));
		return answer;
	}

	/** 应用交给支付宝 PayTask 的订单串 */
	public static String alipayOrderInfo(JsonObject order) {
		// A real Alipay app order string also carries charset, version, timestamp and a sign, with
		// out_trade_no, subject and total_amount inside biz_content; this stub's string has none
		// of those and puts the three fields at the top level, unencoded.
		return "app_id=" + ALIPAY_APP_ID + "&method=alipay.trade.app.pay&out_trade_no=" + order.get("pay_out_trade_no").getAsString()
				+ "&subject=" + order.get("pay_goods_name").getAsString() + "&total_amount=" + order.get("pay_total_fee").getAsString();
	}

	private static String md5(String text) {
		try {
			return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
