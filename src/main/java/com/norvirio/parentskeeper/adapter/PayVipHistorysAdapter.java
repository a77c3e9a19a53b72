/*
 * Lists payment history records from PayVipHistoryData as rows of
 * R.layout.listview_pay_vip_history_item, showing goods name, payment state, order number, time
 * and amount. The static PayVipHistoryActivity.isOpenHis switches every row between two modes. In
 * edit mode, the layout_right area with its choose_on/choose_off selection image is shown; in
 * normal mode, view_min is shown. The Context is cast to ITFPayVipList, and taps on layout_right
 * or on the pay button report the row position to setDeleteAction or setPayAction.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.PayVipHistoryActivity;
import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.PayVipHistoryData;

import java.util.LinkedList;

public class PayVipHistorysAdapter extends BaseAdapter {

	private LinkedList<PayVipHistoryData> strItems = null;
	private Context context = null;
	private ITFPayVipList payListener;

	public PayVipHistorysAdapter(LinkedList<PayVipHistoryData> strItems,
			Context context) {
		this.strItems = strItems;
		this.context = context;
		payListener = (ITFPayVipList) this.context;
	}

	public int getCount() {
		return strItems == null ? 0 : strItems.size();

	}

	public Object getItem(int position) {
		return strItems == null ? null : strItems.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(
				R.layout.listview_pay_vip_history_item, null);

		TextView text_pay_name = (TextView) view
				.findViewById(R.id.text_pay_name);
		TextView text_pay_type = (TextView) view
				.findViewById(R.id.text_pay_type);
		TextView text_pay_ddph = (TextView) view
				.findViewById(R.id.text_pay_ddph);
		TextView text_pay_zfsj = (TextView) view
				.findViewById(R.id.text_pay_zfsj);
		TextView text_pay_sfje = (TextView) view
				.findViewById(R.id.text_pay_sfje);
		TextView text_pay = (TextView) view.findViewById(R.id.text_pay);
		View view_min = (View) view.findViewById(R.id.view_min);
		RelativeLayout layout_right = (RelativeLayout) view
				.findViewById(R.id.layout_right);
		ImageView cb_switch_img = (ImageView) view.findViewById(R.id.cb_switch);

		String pay_total_fee = strItems.get(position).getPay_total_fee();
		String pay_goods_name = strItems.get(position).getPay_goods_name();
		String pay_time = strItems.get(position).getPay_time();
		String pay_success = strItems.get(position).getPay_success();
		String pay_out_trade_no = strItems.get(position).getPay_out_trade_no();
		boolean isChoose = strItems.get(position).isChoose();

		text_pay_name.setText(pay_goods_name);
		Resources resource = context.getResources();
		// pay_success "1" means paid: the state reads "已付款" (paid) and the button "再次购买" (buy
		// again). Any other value, including null, shows "未付款" (unpaid) in the pay_type_text02
		// color, with "去付款" (go pay) on the button.
		if ("1".equals(pay_success)) {
			text_pay_type.setText("已付款");
			text_pay.setText("再次购买");
			ColorStateList csl_01 = resource.getColorStateList(R.color.pay_vip_text);
			text_pay_type.setTextColor(csl_01);
		} else {
			text_pay_type.setText("未付款");
			text_pay.setText("去付款");
			ColorStateList csl_01 = resource.getColorStateList(R.color.pay_type_text02);
			text_pay_type.setTextColor(csl_01);
		}
		// Values are concatenated as they are, so a null field shows as the text "null" after its
		// label, for example "订单编号：null".
		text_pay_ddph.setText("订单编号：" + pay_out_trade_no);
		text_pay_zfsj.setText("支付时间：" + pay_time);
		text_pay_sfje.setText("实付金额：" + pay_total_fee + "元");

		// isOpenHis is read only while a row is built, so rows switch mode only after the list is
		// redrawn.
		if (PayVipHistoryActivity.isOpenHis) {
			layout_right.setVisibility(View.VISIBLE);
			view_min.setVisibility(View.GONE);
		} else {
			layout_right.setVisibility(View.GONE);
			view_min.setVisibility(View.VISIBLE);
		}
		
		// The isChoose flag stored on each record picks the choose_on or choose_off image for the
		// selection box.
		if (isChoose) {
			cb_switch_img.setBackgroundResource(R.drawable.choose_on);
		} else {
			cb_switch_img.setBackgroundResource(R.drawable.choose_off);
		}

		// The delete callback receives only the position, so the host must resolve it against the
		// same list order this adapter shows.
		layout_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payListener.setDeleteAction(position);
			}
		});

		text_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payListener.setPayAction(position);
			}
		});
		return view;
	}

	public interface ITFPayVipList {
		public void setDeleteAction(int position);

		public void setPayAction(int position);
	}

}
