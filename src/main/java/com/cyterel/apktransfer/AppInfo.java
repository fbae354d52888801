/*
 * Shows an about screen with three tappable text views that share a store link for this app, open
 * a store search, or open this app's store page; it also shows a banner ad. onCreate builds the
 * store URL, sets the font and click handlers, and adds the banner. onClick sends each tap to the
 * matching helper. Leaving by back or by the home-up button finishes this screen and starts a
 * fresh MainActivity.
 */
package com.cyterel.apktransfer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;

public class AppInfo extends Activity implements View.OnClickListener {
	TextView txtshareapp, txtmoreapps, txtratemyapp;
	Typeface tf;
	String url = "http://market.android.com/details?id=";
	String moreappurl = "https://play.google.com/store/search?q=sample%20studio";
	private static final String AD_UNIT_ID = DataManager.admobid;
	private AdView adView;
	private StartAppAd startAppAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apinfo);
		tf = Typeface.createFromAsset(getAssets(), "fonts.ttf");
		final String PACKAGE_NAME = getApplicationContext().getPackageName();
		url = url + PACKAGE_NAME;

		startAppAd = new StartAppAd(this);

		txtshareapp = (TextView) findViewById(R.id.txtshareapp);
		txtmoreapps = (TextView) findViewById(R.id.txtmoreapps);
		txtratemyapp = (TextView) findViewById(R.id.txtratemyapp);

		txtshareapp.setTypeface(tf);
		txtmoreapps.setTypeface(tf);
		txtratemyapp.setTypeface(tf);

		txtshareapp.setOnClickListener(this);
		txtmoreapps.setOnClickListener(this);
		txtratemyapp.setOnClickListener(this);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		// The banner is created in code and added to the R.id.ad container, so the layout only
		// needs an empty LinearLayout there.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ad);
		ll.addView(adView);
	}

	@Override
	public void onClick(View v) {
		// Matches the view by reference against the three stored text views; any other view does
		// nothing.
		if (v == txtshareapp) {
			shareapp();

		} else if (v == txtratemyapp) {
			ratemyapp();

		} else if (v == txtmoreapps) {
			moreapp();

		}

	}

	@Override
	public void onBackPressed() {
		// Finishes this screen and starts MainActivity with no transition animation, then shows an
		// interstitial and loads the next one.
		Intent i = new Intent(AppInfo.this, MainActivity.class);
		finish();
		startActivity(i);
		overridePendingTransition(0, 0);
		startAppAd.showAd();
		startAppAd.loadAd();
	}

	public void shareapp() {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "Learn ABC and Guess the Picture application for your toddler. Download from here: "
				+ url;
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share using"));

	}

	public void moreapp() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreappurl));
		startActivity(intent);
	}

	public void ratemyapp() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returns true without inflating a menu, so no items are added, but onOptionsItemSelected
		// still gets the home-up button.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean status;
		switch (item.getItemId()) {
		// The up button leads to MainActivity like back does, but with the default animation and
		// no ad.
		case android.R.id.home:

			Intent i = new Intent(AppInfo.this, MainActivity.class);
			finish();
			startActivity(i);

			status = true;
			break;

		default:
			status = super.onOptionsItemSelected(item);

		}

		return status;
	}

}
