/*
 * Checks under Robolectric that the loading-dialog helper shows a dialog holding the progress bar.
 * It also checks that a second request closes the first dialog, and that dismissDialog closes the
 * dialog now showing.
 */
package com.norvirio.parentskeeper.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.norvirio.parentskeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowLoadingDialogTest {

	@Test
	public void secondRequestReplacesTheDialogAndDismissClosesIt() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ShowLoadingDialog.showRoundProcessDialog(screen, R.layout.loading_process_dialog_anim05, true, true);
		// getLatestDialog returns the most recently shown dialog, so it is read right after each
		// request to catch that request's dialog.
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		assertNotNull(first.findViewById(R.id.loading_process_dialog_progressBar));

		ShowLoadingDialog.showRoundProcessDialog(screen, R.layout.loading_process_dialog_anim05, true, true);
		Dialog second = ShadowDialog.getLatestDialog();
		// Both requests use the same layout and flags. This passes only if the earlier dialog is
		// no longer showing.
		assertFalse(first.isShowing());
		ShowLoadingDialog.dismissDialog();
		assertFalse(second.isShowing());
	}
}
