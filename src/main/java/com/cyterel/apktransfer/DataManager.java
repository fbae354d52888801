/*
 * Static holder passing the chosen app's details from MainActivity to SelectedAPKDetail, plus the
 * banner ad unit id.
 */
package com.cyterel.apktransfer;

import android.graphics.drawable.Drawable;

public class DataManager {
	public static String appname, apppackage;
	public static Drawable appicon;
	public static int appversion;
	public static String[] permission;
	public static String publicSourceDir;

	public static String admobid = "YOUR_ADMOB_AD_UNIT_ID";
}
