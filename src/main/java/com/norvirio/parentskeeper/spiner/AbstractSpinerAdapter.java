/*
 * A BaseAdapter that shows each object in its list as one row of text taken from toString, with
 * one row marked selected. refreshData swaps in a new list and a new selected index together, then
 * asks the attached list view to redraw. Row views are reused when the list view passes one back,
 * and only the text and the selected state are reset on each bind.
 */
package com.norvirio.parentskeeper.spiner;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;

/**
 * 下拉框的泛型适配器：每一行显示一项的文字（toString）
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/**
	 * 下拉框选中某一行的回调
	 */
	public static interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

	private Context mContext;
	private List<T> mObjects = new ArrayList<T>();
	/**
	 * The row at this index is shown as selected. An index that matches no row leaves every row
	 * unselected.
	 */
	private int mSelectItem = 0;

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	// 刷新数据，并记下当前选中的行
	public void refreshData(List<T> objects, int selIndex) {
		// The caller's list is kept as it is. Changing it afterwards without calling refreshData
		// again leaves the view out of step with the data.
		mObjects = objects;
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		// getItem returns the object's text, not the object itself, and getView relies on that
		// when it casts to String.
		return mObjects.get(pos).toString();
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null parent, layout parameters from the root of the row layout are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_item_layout, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text);
		text.setText((String) getItem(pos));
		// The selected state is reset on every bind. A reused row therefore never keeps the
		// highlight from the row it showed before.
		text.setSelected(pos == mSelectItem);
		return convertView;
	}
}
