/*
 * Shows VIP membership plans from a list of PayVIPData as rows of R.layout.listview_pay_vip_item.
 * Each row has its final price, a duration label and a background that marks the chosen plan. The
 * Context is cast to ITFPayUpgrade, and tapping a row passes its position to setLayoutBgAction.
 * Fields go through isValue before use, so an empty or "null" field leaves the layout's default
 * text or background.
 */
package com.norvirio.parentskeeper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.PayVIPData;
import com.norvirio.parentskeeper.util.MyBitmapLoader;

import java.util.LinkedList;

public class PayVIPListViewPullToAdapter extends BaseAdapter {

	private LinkedList<PayVIPData> strItems = null;
	private Context context = null;
	private MyBitmapLoader bitmapLoader;
	private ITFPayUpgrade upgradeListener;

	public PayVIPListViewPullToAdapter(LinkedList<PayVIPData> strItems,
			Context context) {
		this.strItems = strItems;
		this.context = context;
		bitmapLoader = MyBitmapLoader.create(this.context);
		upgradeListener = (ITFPayUpgrade) this.context;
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

	@SuppressLint("ViewHolder")
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.listview_pay_vip_item, null);

		TextView text_month = (TextView) view.findViewById(R.id.text_month);
		TextView text_pay = (TextView) view.findViewById(R.id.text_pay);

		RelativeLayout layout_item = (RelativeLayout) view
				.findViewById(R.id.layout_item);
		// Forces the row height to 200 pixels, since LayoutParams heights are in pixels, whatever
		// the XML says.
		layout_item.getLayoutParams().height = (int)(200);

		String fess_finalPrice = strItems.get(position).getFess_finalPrice();
		String fess_price = strItems.get(position).getFess_price();
		String fess_benefit = strItems.get(position).getFess_benefit();
		String fess_greatsale = strItems.get(position).getFess_greatsale();
		String fess_survive = strItems.get(position).getFess_survive();
		String is_Choose = strItems.get(position).getIs_choose();

		if (isValue(fess_finalPrice)) {
			text_pay.setText(fess_finalPrice + "元");
		}
		// fess_survive is a month count: "1", "3", "6" and "12" select the monthly, quarterly,
		// half-year and full-year labels. Any other value, such as "2", falls back to the monthly
		// label.
		if (isValue(fess_survive)) {
			if ("1".equals(fess_survive)) {
				text_month.setText("月度VIP会员");
			}else if ("3".equals(fess_survive)) {
				text_month.setText("季度VIP会员");
			} else if ("6".equals(fess_survive)) {
				text_month.setText("半年VIP会员");
			} else if ("12".equals(fess_survive)) {
				text_month.setText("全年VIP会员");
			} else {
				text_month.setText("月度VIP会员");
			}
		}
		System.out.println("============is_Choose========="+position+"======" + is_Choose);
		// is_Choose "1" marks the selected plan with vip_item_bg; any other non-empty value gets
		// hm_tankuangdizi.
		if (isValue(is_Choose)) {
			if ("1".equals(is_Choose)) {
				layout_item.setBackgroundResource(R.drawable.vip_item_bg);
			} else {
				layout_item.setBackgroundResource(R.drawable.hm_tankuangdizi);
			}
		}
		layout_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				System.out.println("=======position========"+position);
				upgradeListener.setLayoutBgAction(position);
			}
		});
		return view;
	}

	/**
	 * True only for a non-null string that is neither empty nor the literal "null". For null, both
	 * equals calls return false and the final check yields false.
	 */
	private boolean isValue(String str) {
		return !"".equals(str) && !"null".equals(str) && str != null;
	}

	public interface ITFPayUpgrade {
		public void setUpgradeAction(int position);
		public void setLayoutBgAction(int position);
	}

}
