/*
 * Opens SelectedAPKDetail through a row's Detail button and builds it from the intent that button
 * started. Because the detail screen reads DataManager, each build shows the row clicked last.
 * Clicking Notes after Camera therefore checks that the earlier values are replaced.
 */
package com.cyterel.apktransfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectedAPKDetailTest {
	static SelectedAPKDetail detail(MainActivity main, String name) {
		Intent intent = MainActivityTest.click(main, name, R.id.btndetail);
		// Checks the target before building, so a wrong intent fails here.
		assertEquals(SelectedAPKDetail.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SelectedAPKDetail.class, intent).setup().get();
	}

	@Test
	public void detailButtonShowsThatRowsApp() {
		// Two permissions must appear joined by a newline.
		MainActivityTest.install("com.example.camera", "Camera", 3, 0, "android.permission.CAMERA",
				"android.permission.INTERNET");
		MainActivityTest.install("com.example.notes", "Notes", 7, 0);
		MainActivity main = MainActivityTest.start();

		SelectedAPKDetail camera = detail(main, "Camera");
		assertEquals("Camera", camera.txtappname.getText().toString());
		assertEquals("com.example.camera", camera.txtpackagename.getText().toString());
		assertEquals("Version : 3", camera.txtversion.getText().toString());
		assertEquals("/data/app/com.example.camera/base.apk", camera.txtpath.getText().toString());
		assertEquals("android.permission.CAMERA\nandroid.permission.INTERNET",
				camera.txtpermission.getText().toString());

		SelectedAPKDetail notes = detail(main, "Notes");
		assertEquals("Notes", notes.txtappname.getText().toString());
		assertEquals("Version : 7", notes.txtversion.getText().toString());
		// Notes requests no permissions, so its permission text stays empty instead of keeping
		// Camera's list.
		assertEquals("", notes.txtpermission.getText().toString());
	}
}
