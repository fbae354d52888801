/*
 * Robolectric tests for MainActivity's list of installed apps. install registers fake packages in
 * the shadow package manager, and start launches the activity after they are installed. settle
 * drains the background loopers and then the main looper, so filter results are posted before any
 * assertion runs. names, row, text and click read the rows the ListView has laid out. The tests
 * cover listing, searching, the row buttons, uninstall, the menu and the back dialog. AppInfoTest
 * and SelectedAPKDetailTest reuse these helpers.
 */
package com.cyterel.apktransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * AppInfoTest reuses this value for its rate and share checks.
	 */
	static final String RATE_URL = "http://market.android.com/details?id=com.cyterel.apktransfer";

	/** Installs a non-system app (or a system one, by flags) with a launcher activity. */
	static void install(String pkg, String name, int version, int flags, String... permissions) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.versionCode = version;
		p.versionName = "" + version;
		// With no permissions the array is left null rather than empty, which is how
		// SelectedAPKDetail sees an app that requests none.
		p.requestedPermissions = permissions.length > 0 ? permissions : null;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.nonLocalizedLabel = name;
		p.applicationInfo.flags = flags;
		p.applicationInfo.publicSourceDir = "/data/app/" + pkg + "/base.apk";
		// This is the application's package manager, so packages must be installed before start
		// for MainActivity to list them.
		var pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(p);
		// The MAIN/LAUNCHER activity gives btnOpen a launch intent to resolve.
		ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(launcher, filter);
	}

	/** Waits for the search filter's thread, then runs what is posted to the main thread. */
	static void settle() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			// The main looper is skipped here and idled last, so results posted from the filter's
			// thread are run in the same pass.
			if (looper != Looper.getMainLooper()) {
				shadowOf(looper).idle();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainActivity start() {
		// Any AsyncTask then does its background work inline on the calling thread, so loading
		// finishes inside setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	/** The app names of the rows the list shows. */
	static List<String> names(MainActivity main) {
		List<String> names = new ArrayList<String>();
		// This counts only the row views laid out on screen, not the adapter's count.
		for (int n = 0; n < main.lv.getChildCount(); n++) {
			names.add(text(main.lv.getChildAt(n), R.id.txtappname));
		}
		return names;
	}

	static View row(MainActivity main, String name) {
		// A name not on screen gives index -1, and getChildAt then returns null.
		return main.lv.getChildAt(names(main).indexOf(name));
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static Intent click(MainActivity main, String name, int button) {
		row(main, name).findViewById(button).performClick();
		// The result is null when the click started nothing, which rowButtonsStartTheirIntents
		// relies on.
		return shadowOf(main).getNextStartedActivity();
	}

	MainActivity main;

	@Before
	public void setUp() {
		install("com.example.camera", "Camera", 3, 0, "android.permission.CAMERA");
		install("com.example.notes", "Notes", 7, 0);
		// The system flag marks the one app the list must leave out.
		install("com.example.system", "System UI", 1, ApplicationInfo.FLAG_SYSTEM);
		main = start();
	}

	@Test
	public void listsInstalledNonSystemApps() {
		assertEquals(View.VISIBLE, main.etsearch.getVisibility());
		assertEquals(View.GONE, main.logo.getVisibility());
		View camera = row(main, "Camera");
		assertEquals("com.example.camera", text(camera, R.id.txtpackagename));
		assertEquals("Version : 3", text(camera, R.id.txtversion));
		assertEquals("Version : 7", text(row(main, "Notes"), R.id.txtversion));
		assertFalse(names(main).contains("System UI"));
	}

	@Test
	public void searchesByNameAndShowsAllAgainWhenCleared() {
		int all = main.lv.getChildCount();
		// "cAM" shows only "Camera", so the match ignores case. settle is needed because filtering
		// finishes on another thread.
		main.etsearch.setText("cAM");
		settle();
		assertEquals(List.of("Camera"), names(main));
		main.etsearch.setText("zzz");
		settle();
		assertEquals(0, main.lv.getChildCount());
		main.etsearch.setText("");
		settle();
		// Clearing the text must bring back every row counted before the search.
		assertEquals(all, main.lv.getChildCount());
	}

	@Test
	public void rowButtonsFindTheirAppAfterScrollingAndSearching() {
		// Thirty more apps, "App 10" to "App 39", make the list longer than the screen, so row
		// views get reused while scrolling.
		for (int n = 10; n < 40; n++) {
			install("com.example.app" + n, "App " + n, n, 0);
		}
		// A finger scrolls the list, as on a phone.
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
		main = start();
		// Scrolling to the last row and then searching puts Camera into a reused row view.
		main.lv.setSelection(main.lv.getCount() - 1);
		settle();
		main.etsearch.setText("cAM");
		settle();
		click(main, "Camera", R.id.btndetail);
		// The Detail button must hand off Camera's data, not that of the app the reused view first
		// showed.
		assertEquals("com.example.camera", DataManager.apppackage);
		Intent share = click(main, "Camera", R.id.btnshareapp);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download Camera "));
	}

	@Test
	public void rowButtonsStartTheirIntents() {
		Intent open = click(main, "Notes", R.id.btnOpen);
		assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), open.getComponent());

		shadowOf(main.getPackageManager()).removeActivity(new ComponentName("com.example.camera", "com.example.camera.Main"));
		// Once the launcher activity is removed, Open starts nothing.
		assertNull(click(main, "Camera", R.id.btnOpen));

		Intent chooser = click(main, "Camera", R.id.btnshareapk);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The APK is shared as a file URI built from the package's publicSourceDir.
		assertEquals(Uri.parse("file:///data/app/com.example.camera/base.apk"),
				send.getParcelableExtra(Intent.EXTRA_STREAM));

		Intent share = click(main, "Notes", R.id.btnshareapp);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download Notes "));
		// The text ends with a store details address for the row's own package.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("https://play.google.com/store/apps/details?id=com.example.notes"));
	}

	@Test
	public void uninstallResultReloadsTheList() {
		row(main, "Notes").findViewById(R.id.btnuninstall).performClick();
		var forResult = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, forResult.intent.getAction());
		assertEquals(Uri.parse("package:com.example.notes"), forResult.intent.getData());

		// The package is removed before RESULT_OK is delivered, so the reload no longer finds
		// Notes.
		shadowOf(main.getPackageManager()).removePackage("com.example.notes");
		shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_OK, null);
		settle();
		assertTrue(names(main).contains("Camera"));
		assertFalse(names(main).contains("Notes"));
	}

	@Test
	public void menuOpensAppInfo() {
		shadowOf(main).clickMenuItem(R.id.action_detail);
		assertEquals(AppInfo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Opening AppInfo also finishes MainActivity.
		assertTrue(main.isFinishing());
	}

	@Test
	public void backAsksToExitAndOffersTheRateLink() {
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Really Exit?", shadowOf(dialog).getTitle().toString());
		// The negative button of the "Really Exit?" dialog opens the rate address.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Uri.parse(RATE_URL), rate.getData());

		main.onBackPressed();
		// The positive button starts the home screen and finishes the activity, and nothing else
		// is started after it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		Intent home = shadowOf(main).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
