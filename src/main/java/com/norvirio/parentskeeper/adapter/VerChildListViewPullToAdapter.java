/*
 * Shows one row per child with the child's nickname, the latest and current version texts, and an
 * upgrade button. The Context passed in must implement ITFPayUpgrade. A tap on the button calls
 * setUpgradeAction with that row's position. Fields whose value is missing keep whatever text the
 * layout defines.
 */
package com.norvirio.parentskeeper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.VersionChildList;

import java.util.LinkedList;

public class VerChildListViewPullToAdapter extends BaseAdapter {

	private LinkedList<VersionChildList> strItems = null;
	private Context context = null;
	private ITFPayUpgrade intEd;

	public VerChildListViewPullToAdapter(LinkedList<VersionChildList> strItems,
			Context context) {
		this.strItems = strItems;
		this.context = context;
		// The cast throws ClassCastException at construction if the Context does not implement
		// ITFPayUpgrade.
		intEd = (ITFPayUpgrade) this.context;
	}

	@Override
	public int getCount() {
		return strItems == null ? 0 : strItems.size();
	}

	@Override
	public Object getItem(int position) {
		return strItems == null ? null : strItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.listview_version_child_item, null);

		TextView ver_child_name = (TextView) view
				.findViewById(R.id.ver_child_name);
		TextView ver_child_bd = (TextView) view.findViewById(R.id.ver_child_bd);
		TextView ver_child_wl = (TextView) view.findViewById(R.id.ver_child_wl);
		TextView btn_chile_sj = (TextView) view.findViewById(R.id.btn_chile_sj);
		// Each get walks the LinkedList, so a row costs three traversals. A null list makes
		// getCount return 0, so getView is not reached with it.
		String child_name = strItems.get(position).getNick_name();
		String child_wl = strItems.get(position).getVersion_wl();
		String child_bd = strItems.get(position).getVersion_bd();
		if (isValue(child_name)) {
			ver_child_name.setText(child_name);
		}
		if (isValue(child_wl)) {
			// A latest version of "2.1" is shown as "最新版本：V 2.1".
			ver_child_wl.setText("最新版本：V " + child_wl);
		}
		if (isValue(child_bd)) {
			ver_child_bd.setText("当前版本：V " + child_bd);
		}
		// The listener captures the final position, so each newly inflated button reports its own
		// row.
		btn_chile_sj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intEd.setUpgradeAction(position);
			}
		});
		return view;
	}

	public interface ITFPayUpgrade {
		public void setUpgradeAction(final int position);
	}

	/**
	 * Returns false for null, for the empty string and for the literal text "null", so all three
	 * count as missing.
	 */
	private boolean isValue(String env) {
		if (env == null || "".equals(env) || "null".equals(env)) {
			return false;
		}
		return true;
	}
}
