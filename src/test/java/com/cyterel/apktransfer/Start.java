package com.cyterel.apktransfer;

import android.content.pm.ApplicationInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: MainActivity in Robolectric, on apps installed in its package manager, and
 * prints the list it shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		MainActivityTest.install("com.example.camera", "Camera", 3, 0, "android.permission.CAMERA");
		MainActivityTest.install("com.example.notes", "Notes", 7, 0);
		MainActivityTest.install("com.example.system", "System UI", 1, ApplicationInfo.FLAG_SYSTEM);
		MainActivity main = MainActivityTest.start();
		System.out.println("== " + main.textviewTitle.getText() + ": " + main.lv.getChildCount() + " apps ==");
		for (int n = 0; n < main.lv.getChildCount(); n++) {
			View row = main.lv.getChildAt(n);
			System.out.println(MainActivityTest.text(row, R.id.txtappname) + " | "
					+ MainActivityTest.text(row, R.id.txtpackagename) + " | "
					+ MainActivityTest.text(row, R.id.txtversion));
		}
	}
}
