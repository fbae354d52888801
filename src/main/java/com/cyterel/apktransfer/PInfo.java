/*
 * Per-app record filled by MainActivity.getInstalledApps and shown in its list rows.
 */
package com.cyterel.apktransfer;

import android.graphics.drawable.Drawable;

public class PInfo {
	Drawable appicon;
	String apppackage;
	String appname;
	int appversion;
	String publicSourceDir;
	String[] permission;
}
