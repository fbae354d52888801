/*
 * Displays one app's icon, name, package, version, APK path and requested permissions. All of it
 * is read from static DataManager fields, not from the starting intent, so those fields must be
 * filled before this activity is created. Each text view gets the typeface loaded from the
 * fonts.ttf asset.
 */
package com.cyterel.apktransfer;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the app handed off in DataManager by the Detail button of a row in MainActivity.
 */
public class SelectedAPKDetail extends Activity {
	/**
	 * These fields are package-private, so SelectedAPKDetailTest reads the views directly.
	 */
	TextView txtappname, txtpackagename, txtversion, txtpath, txtpermission;
	ImageView imgicon;
	Typeface tf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selected_apkdetail);
		tf = Typeface.createFromAsset(getAssets(), "fonts.ttf");

		imgicon = (ImageView) findViewById(R.id.imgicon);
		txtappname = (TextView) findViewById(R.id.txtappname);
		txtpackagename = (TextView) findViewById(R.id.txtpackagename);
		txtversion = (TextView) findViewById(R.id.txtversion);
		txtpath = (TextView) findViewById(R.id.txtpath);
		txtpermission = (TextView) findViewById(R.id.txtpermission);

		txtappname.setTypeface(tf);
		txtpackagename.setTypeface(tf);
		txtversion.setTypeface(tf);
		txtpath.setTypeface(tf);
		txtpermission.setTypeface(tf);

		imgicon.setImageDrawable(DataManager.appicon);
		txtappname.setText(DataManager.appname);
		txtpackagename.setText(DataManager.apppackage);
		// A version of 3 shows as "Version : 3".
		txtversion.setText("Version : " + DataManager.appversion);
		txtpath.setText(DataManager.publicSourceDir);
		// permission is null when the app requests none.
		if (DataManager.permission != null) {
			// Each permission goes on its own line, for example CAMERA and INTERNET give two
			// lines. With no permissions the layout's text stays, which the tests expect to be
			// empty.
			txtpermission.setText(TextUtils.join("\n", DataManager.permission));
		}
	}

}
