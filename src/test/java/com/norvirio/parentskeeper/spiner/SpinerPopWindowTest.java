/*
 * Checks the drop-down list. A CustemSpinerAdapter with two names is shown in a SpinerPopWindow
 * anchored to the decor view. Clicking a row must report that row's index to the listener and
 * close the popup.
 */
package com.norvirio.parentskeeper.spiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpinerPopWindowTest {

	@Test
	public void popupShowsAdapterRowsAndReportsPickedRow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<CustemObject> names = new ArrayList<CustemObject>();
		for (String s : new String[] { "应用白名单", "学习宝" }) {
			CustemObject object = new CustemObject();
			object.data = s;
			names.add(object);
		}
		CustemSpinerAdapter adapter = new CustemSpinerAdapter(activity);
		adapter.refreshData(names, 0);
		// Starts at -1 so the check can tell a reported row from no callback at all.
		final int[] picked = { -1 };
		SpinerPopWindow popup = new SpinerPopWindow(activity);
		popup.setAdatper(adapter);
		popup.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
			@Override
			public void onItemClick(int pos) {
				picked[0] = pos;
			}
		});
		View anchor = activity.getWindow().getDecorView();
		popup.showAsDropDown(anchor);
		assertTrue(popup.isShowing());

		ListView list = (ListView) popup.getContentView().findViewById(R.id.listview);
		// Builds row 1 from the list's own adapter, so its text can be read and the same view
		// passed to performItemClick with position and id 1.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("学习宝", ((TextView) row.findViewById(R.id.text)).getText().toString());
		list.performItemClick(row, 1, 1);
		assertEquals(1, picked[0]);
		assertFalse(popup.isShowing());
	}
}
