/*
 * Checks NetworkCheck.isConnect against Robolectric's connectivity shadow: it is true with the
 * default active network and false once that network is cleared to null.
 */
package com.norvirio.parentskeeper.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckTest {

	@Test
	public void noActiveNetworkIsNotConnected() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(NetworkCheck.isConnect(context));
		// Clearing the active network info is the only change between the two calls.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(NetworkCheck.isConnect(context));
	}
}
