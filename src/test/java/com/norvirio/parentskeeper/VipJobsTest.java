/*
 * Walks a logged-in parent through the VIP purchase screens against the server that
 * StubServerSupport runs. Each test first fetches data through IntentManager and hands it to a
 * screen as its "result" extra. It then clicks through the screen and checks both what the screen
 * shows and what the server stored. orders() reads the parent's bills straight from the server, so
 * the checks see the stored state. Every payment comes back unpaid, so orders keep pay_success "0"
 * and the parent keeps isVip "0".
 */
package com.norvirio.parentskeeper;

import static com.norvirio.parentskeeper.ClassVipSupport.fetch;
import static com.norvirio.parentskeeper.ClassVipSupport.into;
import static com.norvirio.parentskeeper.ControlsRun.list;
import static com.norvirio.parentskeeper.ClassVipSupport.next;
import static com.norvirio.parentskeeper.ClassVipSupport.parent;
import static com.norvirio.parentskeeper.ControlsRun.rows;
import static com.norvirio.parentskeeper.ClassVipSupport.start;
import static com.norvirio.parentskeeper.StubServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.norvirio.parentskeeper.infomanager.IntentManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** VIP and payments: the WeChat and Alipay stand-ins answer unpaid, so the parent stays non-VIP. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {

	@Before
	public void logIn() throws Exception {
		// Runs before every test, so parent holds the account whose id and phone the requests
		// below send.
		ClassVipSupport.loggedIn();
	}

	private static JSONArray orders() throws Exception {
		// Posts the parent's id to the bill-list endpoint and returns its data array. It is called
		// again after each action so that counts reflect the server at that moment.
		return StubServerSupport.post("business/pays/selebill", "parentsid", parent.getString("id")).getJSONArray("data");
	}

	@Test
	public void productsPaidByAlipayStayUnpaid() throws Exception {
		final String[] products = new String[1];
		// The callback from into(products) writes the response text into the one-element array,
		// and fetch is handed that same array to watch before the screen is started.
		fetch(() -> { new IntentManager().getPayMesList(RuntimeEnvironment.getApplication(), into(products)); return null; }, products);
		PayVipUserActivity vip = start(PayVipUserActivity.class, new Intent().putExtra("result", products[0]));
		assertEquals(3, rows(list(vip)));
		assertTrue(((TextView) vip.findViewById(R.id.text_top)).getText().toString().contains("普通用户"));
		// Row 1 of the three products is chosen, and its price of 40 must appear in text_pay and
		// later in the stored order.
		list(vip).getAdapter().getView(1, null, list(vip)).findViewById(R.id.layout_item).performClick();
		assertEquals("40", ((TextView) vip.findViewById(R.id.text_pay)).getText().toString());

		vip.findViewById(R.id.pay_zfb_btn).performClick();
		PayVipUserResultActivity result = start(PayVipUserResultActivity.class, next(vip));
		assertEquals("支付失败", ((TextView) result.findViewById(R.id.text_title)).getText().toString());
		// The order is stored at the chosen price but stays unpaid, and the fee lookup by phone
		// keeps the parent non-VIP.
		assertEquals("0", orders().getJSONObject(0).getString("pay_success"));
		assertEquals("40", orders().getJSONObject(0).getString("pay_total_fee"));
		assertEquals("0", StubServerSupport.post("business/fess/listingfess", "phone", parent.getString("phone"))
				.getJSONObject("data").getString("isVip"));
	}

	@Test
	public void historyPaysAgainByAlipayThenClosesTheOrder() throws Exception {
		// Creates one order, V1, on the server, so the history screen starts with exactly one row.
		StubServerSupport.post("wxpay/androidindexPay", "parentsid", parent.getString("id"), "fess_number", "V1");
		final String[] bills = new String[1];
		fetch(() -> { new IntentManager().getPayOrderList(RuntimeEnvironment.getApplication(), into(bills)); return null; }, bills);
		PayVipHistoryActivity history = start(PayVipHistoryActivity.class, new Intent().putExtra("result", bills[0]));
		assertEquals(1, rows(list(history)));

		list(history).getAdapter().getView(0, null, list(history)).findViewById(R.id.text_pay).performClick();
		PayVipUserTypeActivity type = start(PayVipUserTypeActivity.class, next(history));
		type.findViewById(R.id.pay_zfb_btn).performClick();
		type.findViewById(R.id.pay_btn).performClick();
		// Paying again by Alipay forwards pay "0" and adds no second order.
		assertEquals("0", next(type).getStringExtra("pay"));
		assertEquals(1, orders().length());

		history.findViewById(R.id.text_bianji).performClick();
		list(history).getAdapter().getView(0, null, list(history)).findViewById(R.id.layout_right).performClick();
		history.findViewById(R.id.btn_bom_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// After edit mode, selecting the row, deleting and confirming, waitFor polls until the
		// list is empty before the server's count is checked.
		waitFor(() -> rows(list(history)) == 0);
		assertEquals(0, orders().length());
	}

	@Test
	public void warningShowsItsTextAndOpensTheProducts() throws Exception {
		VipWarmDialogActivity warning = start(VipWarmDialogActivity.class, new Intent()
				.putExtra("parents_isvip_tips_tile", "您还不是会员，开通后可用全部功能").putExtra("parents_isvip", "0")
				.putExtra("parents_isvip_expiredtype", "2").putExtra("parents_isvip_surplusnumber", "0"));
		// The one-line tip must come back with a line break after its full-width comma. btn_vip
		// must then open the product list, which includes the 12-month plan, and finish the
		// warning.
		assertEquals("您还不是会员，\n开通后可用全部功能", ((TextView) warning.findViewById(R.id.text_min)).getText().toString());
		warning.findViewById(R.id.btn_vip).performClick();
		Intent products = next(warning);
		assertEquals(PayVipUserActivity.class.getName(), products.getComponent().getClassName());
		assertTrue(products.getStringExtra("result").contains("12个月会员"));
		assertTrue(warning.isFinishing());
	}
}
