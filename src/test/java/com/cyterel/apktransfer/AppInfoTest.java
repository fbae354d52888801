/*
 * Tests the AppInfo activity that MainActivity opens from its action_detail menu item. setUp
 * starts MainActivity through MainActivityTest.start, clicks that item, and builds AppInfo from
 * the intent the click started. AppInfo therefore runs with the same intent the app would give it.
 * The tests check that the share, more-apps and rate views start the expected intents, and that
 * back and home return to MainActivity.
 */
package com.cyterel.apktransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
	AppInfo info;

	@Before
	public void setUp() {
		MainActivity main = MainActivityTest.start();
		shadowOf(main).clickMenuItem(R.id.action_detail);
		Intent intent = shadowOf(main).getNextStartedActivity();
		info = Robolectric.buildActivity(AppInfo.class, intent).setup().get();
	}

	/**
	 * Returns null when the click started nothing. Each call takes the intent off the shadow's
	 * record, so a later call does not see it again.
	 */
	Intent click(int id) {
		info.findViewById(id).performClick();
		return shadowOf(info).getNextStartedActivity();
	}

	@Test
	public void linksStartTheirIntents() {
		Intent chooser = click(R.id.txtshareapp);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text ends with the same rate address the back dialog in MainActivity opens.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(MainActivityTest.RATE_URL));

		Intent more = click(R.id.txtmoreapps);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/search?q=sample%20studio"), more.getData());

		Intent rate = click(R.id.txtratemyapp);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Uri.parse(MainActivityTest.RATE_URL), rate.getData());
	}

	@Test
	public void backAndHomeStartMainActivity() {
		// Back must both start MainActivity and finish AppInfo.
		info.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertTrue(info.isFinishing());

		// The intent from back was already taken, so the next one read comes from the home item.
		shadowOf(info).clickMenuItem(android.R.id.home);
		assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}
}
