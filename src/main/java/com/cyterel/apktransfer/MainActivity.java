/*
 * Lists the installed non-system apps and lets the user open, uninstall, share a store link for,
 * send the package file of, or view details of each one. The getallapps task fills appdetaillist
 * and appdetaillist_bck through getInstalledApps off the UI thread. Image_adapter draws rows from
 * appdetaillist. Typing in the search field runs CountryFilter over the full backup list and
 * points appdetaillist at the result through setList. The detail button copies the row's data into
 * DataManager's static fields before starting SelectedAPKDetail, and a finished uninstall request
 * reloads the list.
 */
package com.cyterel.apktransfer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	/**
	 * The list the adapter shows. setList replaces it with the filtered list, so the full list is
	 * kept in appdetaillist_bck.
	 */
	ArrayList<PInfo> appdetaillist = new ArrayList<PInfo>();
	ListView lv;
	Image_adapter adapter;
	ImageView logo;
	EditText etsearch;
	/**
	 * Request code that onActivityResult matches to reload the list after an uninstall screen
	 * closes.
	 */
	int REQUEST_UNINSTALL = 1;
	TextView textviewTitle;
	Typeface tf;
	/**
	 * Full, unfiltered list; only getInstalledApps fills it, and CountryFilter always filters from
	 * it.
	 */
	ArrayList<PInfo> appdetaillist_bck = new ArrayList<PInfo>();
	/**
	 * Last position seen by getView or getItemId. Click handlers fall back to this row when no
	 * package name matches and the list still holds that position.
	 */
	int lastposition = 0;
	/**
	 * Becomes this app's own store page once onCreate appends the package name; the "Rate My App"
	 * exit button opens it.
	 */
	String url = "http://market.android.com/details?id=";
	private static final String AD_UNIT_ID = DataManager.admobid;
	private AdView adView;
	private StartAppAd startAppAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Initializes the interstitial ad SDK at the start of onCreate, before the StartAppAd used
		// by the other handlers is created.
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.activity_main);

		startAppAd = new StartAppAd(this);

		tf = Typeface.createFromAsset(getAssets(), "fonts.ttf");
		lv = (ListView) findViewById(R.id.listView1);
		logo = (ImageView) findViewById(R.id.imageView1);
		etsearch = (EditText) findViewById(R.id.etsearch);

		final String PACKAGE_NAME = getApplicationContext().getPackageName();
		url = url + PACKAGE_NAME;

		etsearch.setTypeface(tf);
		// Replaces the default action bar title with a custom view holding a centered "APK
		// Transfer" label.
		LayoutInflater inflaterActionBar = getLayoutInflater();
		View viewActionBar = inflaterActionBar.inflate(R.layout.ab_layout,
				null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		textviewTitle = (TextView) viewActionBar.findViewById(R.id.mytext);
		textviewTitle.setText("APK Transfer");
		textviewTitle.setGravity(Gravity.CENTER);
		this.getActionBar().setCustomView(viewActionBar, params);
		this.getActionBar().setIcon(R.drawable.ic_launcher);
		this.getActionBar().setDisplayShowCustomEnabled(true);
		this.getActionBar().setDisplayShowTitleEnabled(false);
		// Gives the search listener an adapter right away; onPostExecute of getallapps replaces it
		// once loading ends.
		adapter = new Image_adapter(this);
		// Loads the packages on a background thread so package queries don't block the UI.
		new getallapps().execute();
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ad);
		ll.addView(adView);
		etsearch.addTextChangedListener(new TextWatcher() {

			// Filtering is skipped while the full list is empty, that is before loading has
			// finished or when no non-system app is installed.
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// When user changed the Text

				if (appdetaillist_bck.size() > 0)
					adapter.getFilter().filter(cs);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	public void onBackPressed() {

		// Exit dialog: "Rate My App" opens this app's store page and keeps the activity, while Yes
		// finishes it and goes to the home screen.
		new AlertDialog.Builder(this)
				.setTitle("Really Exit?")
				.setMessage("Are you sure you want to exit?")
				.setNegativeButton("Rate My App",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Intent intent = new Intent(Intent.ACTION_VIEW,
										Uri.parse(url));
								startActivity(intent);
							}
						})
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Intent intent = new Intent(Intent.ACTION_MAIN);
								intent.addCategory(Intent.CATEGORY_HOME);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								finish();
								startActivity(intent);

							}
						}).create().show();
	}

	/**
	 * onPreExecute hides the list, doInBackground rebuilds both lists, and onPostExecute shows the
	 * search field and list, hides the logo and attaches a new adapter.
	 */
	public class getallapps extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			lv.setVisibility(View.GONE);

		}

		@Override
		protected String doInBackground(String... params) {
			// Passes true, so packages whose versionName is null are kept; the returned string is
			// not used by onPostExecute.
			getInstalledApps(true);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			etsearch.setVisibility(View.VISIBLE);
			logo.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			// A new adapter per load; it reads appdetaillist at draw time, so it shows whatever
			// list that field holds then.
			adapter = new Image_adapter(MainActivity.this);
			adapter.notifyDataSetChanged();
			lv.setAdapter(adapter);

		}

		protected void onProgressUpdate(Void... values) {

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean status;
		switch (item.getItemId()) {
		case R.id.action_detail:

			// Finishes this activity before opening AppInfo; AppInfo starts a new MainActivity on
			// back, and that one reloads the list.
			Intent i = new Intent(MainActivity.this, AppInfo.class);
			finish();
			startActivity(i);
			startAppAd.showAd();
			startAppAd.loadAd();

			status = true;
			break;

		default:
			status = super.onOptionsItemSelected(item);

		}

		return status;
	}

	/**
	 * Inner class, so it reads and replaces the activity's appdetaillist directly instead of
	 * holding its own copy of the rows.
	 */
	public class Image_adapter extends BaseAdapter implements Filterable {
		private LayoutInflater mInflater;

		public Image_adapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}

		/**
		 * Points appdetaillist at the given list, so getCount, getView and the click lookups all
		 * use it from then on, while appdetaillist_bck keeps the full set.
		 */
		public void setList(ArrayList<PInfo> l) {
			filteredData = l;
			appdetaillist = l;
		}

		public int getCount() {
			return appdetaillist.size();
		}

		public Object getItem(int position) {
			return appdetaillist.get(position);
		}

		/**
		 * Also records the position in lastposition, as a fallback row for the click handlers.
		 */
		public long getItemId(int position) {
			lastposition = position;
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row view and its listeners are created only when no recycled view is given; the
			// listeners read the package from their button's tag, which is reset on every call
			// below, so a recycled row acts on the item it now shows.
			if (convertView == null) {
				lastposition = position;
				convertView = mInflater.inflate(R.layout.listview_home_row,
						null);
				holder = new ViewHolder();

				holder.txtappname = (TextView) convertView
						.findViewById(R.id.txtappname);
				holder.imgicon = (ImageView) convertView
						.findViewById(R.id.imgicon);
				holder.txtpackagename = (TextView) convertView
						.findViewById(R.id.txtpackagename);
				holder.txtversion = (TextView) convertView
						.findViewById(R.id.txtversion);
				holder.btnshareapk = (Button) convertView
						.findViewById(R.id.btnshareapk);
				holder.btnshareapp = (Button) convertView
						.findViewById(R.id.btnshareapp);
				holder.btndetail = (Button) convertView
						.findViewById(R.id.btndetail);
				holder.btnuninstall = (Button) convertView
						.findViewById(R.id.btnuninstall);
				holder.btnopen = (Button) convertView
						.findViewById(R.id.btnOpen);

				holder.txtappname.setTypeface(tf);
				holder.txtpackagename.setTypeface(tf);
				holder.btnopen.setTypeface(tf);
				holder.btnuninstall.setTypeface(tf);
				holder.btndetail.setTypeface(tf);
				holder.btnshareapp.setTypeface(tf);
				holder.btnshareapk.setTypeface(tf);
				holder.txtversion.setTypeface(tf);

				holder.btndetail.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Looks the row up by package name in the shown list; if no entry matches,
						// the row at lastposition is used when that index is in range.
						String packagename = v.getTag().toString();
						// Use the entry of the clicked row, found by its package name
						PInfo selected = lastposition < appdetaillist.size() ? appdetaillist.get(lastposition)
								: null;
						for (PInfo candidate : appdetaillist) {
							if (packagename.equals(candidate.apppackage)) {
								selected = candidate;
								break;
							}
						}

						Intent i = new Intent(MainActivity.this,
								SelectedAPKDetail.class);
						DataManager.appicon = selected.appicon;
						DataManager.appname = selected.appname;
						// Takes the package from the tag rather than the entry, so it always
						// matches the clicked row.
						DataManager.apppackage = packagename;
						DataManager.appversion = selected.appversion;
						DataManager.permission = selected.permission;
						DataManager.publicSourceDir = selected.publicSourceDir;

						startActivity(i);

					}
				});
				holder.btnshareapk.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// This tag holds the path of the package file, not the package name.
						String tag = v.getTag().toString();
						shareAPK(tag);

					}

				});
				holder.btnopen.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String tag = v.getTag().toString();
						openApp(tag);

					}

				});
				holder.btnuninstall
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								String tag = v.getTag().toString();
								uninstallPackage(tag);

							}

						});
				holder.btnshareapp.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Same package-name lookup as the detail button, needed only to get the
						// app name for the share text.
						String tag = v.getTag().toString();
						// Use the entry of the clicked row, found by its package name
						PInfo selected = lastposition < appdetaillist.size() ? appdetaillist.get(lastposition)
								: null;
						for (PInfo candidate : appdetaillist) {
							if (tag.equals(candidate.apppackage)) {
								selected = candidate;
								break;
							}
						}
						shareapp(tag, selected.appname);

					}

				});
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Binding runs for both new and recycled rows, so text, icon and every button tag
			// always match the item at position.
			holder.txtappname.setText(appdetaillist.get(position).appname);
			holder.txtpackagename
					.setText(appdetaillist.get(position).apppackage);

			holder.btnshareapk
					.setTag(appdetaillist.get(position).publicSourceDir);
			holder.btnopen.setTag(appdetaillist.get(position).apppackage);
			holder.btnuninstall.setTag(appdetaillist.get(position).apppackage);
			holder.btndetail.setTag(appdetaillist.get(position).apppackage);
			holder.btnshareapp.setTag(appdetaillist.get(position).apppackage);

			// Shows the versionCode, e.g. 12 gives "Version : 12".
			holder.txtversion.setText("Version : "
					+ appdetaillist.get(position).appversion);
			holder.imgicon.setImageDrawable(appdetaillist.get(position).appicon);
			return convertView;

		}

		class ViewHolder {
			TextView txtappname, txtversion, txtpackagename;
			ImageView imgicon;
			Button btnshareapk, btndetail, btnuninstall, btnshareapp, btnopen;
		}

		/**
		 * Set by publishResults and setList; the rows are read from appdetaillist.
		 */
		private ArrayList<PInfo> filteredData = null;
		private CountryFilter filter = new CountryFilter();

		/* Let's create the filter */
		private class CountryFilter extends Filter {
			/**
			 * Reads the search field text instead of constraint and keeps each entry whose name
			 * contains it, ignoring case, e.g. "map" keeps "Maps"; an empty field keeps every
			 * entry.
			 */
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				/* We implement here the filter logic */
				ArrayList<PInfo> nlist = new ArrayList<PInfo>();

				for (PInfo pt : appdetaillist_bck) {

					if (pt.appname
							.toUpperCase()
							.contains(
									etsearch.getText().toString()
											.toUpperCase())
							|| etsearch.getText().toString().length() == 0) {

						nlist.add(pt);
					}

				}

				results.values = nlist;
				results.count = nlist.size();

				return results;

			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Now we have to inform the adapter about the new list filtered
				filteredData = (ArrayList<PInfo>) results.values;
				// Clears the list's drawing cache and toggles its visibility before the new data
				// is set.
				lv.destroyDrawingCache();

				lv.setVisibility(View.INVISIBLE);
				lv.setVisibility(View.VISIBLE);
				// After this the adapter draws the filtered list, and the detail and share lookups
				// search only it.
				adapter.setList(filteredData);
				adapter.notifyDataSetChanged();
			}

		}

		@Override
		public Filter getFilter() {
			// Creates a new filter for each call, so each keystroke uses a fresh instance.
			filter = new CountryFilter();
			System.out.println("Filter----" + filter.toString());
			return filter;
		}

	}

	/**
	 * Clears both lists, asks the package manager for all installed packages and adds the same
	 * PInfo object to both lists for each non-system package.
	 */
	public void getInstalledApps(boolean includeUnversioned) {
		if (appdetaillist.size() > 0)
			appdetaillist.clear();
		appdetaillist_bck.clear();
		List<PackageInfo> packs = getPackageManager().getInstalledPackages(
				PackageManager.GET_ACTIVITIES);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			PackageManager pm = getPackageManager();
			// Skips packages with no versionName only when includeUnversioned is false.
			if (!includeUnversioned && p.versionName == null) {
				continue;
			}
			PInfo newInfo = new PInfo();

			// Keeps only packages without the FLAG_SYSTEM bit, e.g. flags with that bit set are
			// skipped.
			if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

				newInfo.appname = p.applicationInfo.loadLabel(
						getPackageManager()).toString();
				newInfo.apppackage = p.packageName;
				newInfo.appversion = p.versionCode;
				newInfo.appicon = p.applicationInfo.loadIcon(getPackageManager());
				newInfo.publicSourceDir = p.applicationInfo.publicSourceDir;
				try {

					// A second query with GET_PERMISSIONS reads the requested permissions; if the
					// package is gone by then, permission stays null and the entry is still added.
					PackageInfo packageInfo = pm.getPackageInfo(
							newInfo.apppackage, PackageManager.GET_PERMISSIONS);

					newInfo.permission = packageInfo.requestedPermissions;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				System.out.println("Package name---" + newInfo.apppackage);
				appdetaillist.add(newInfo);
				appdetaillist_bck.add(newInfo);

			}

		}

	}

	public void shareAPK(String path) {
		Intent sendIntent;
		try {
			sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("application/zip");
			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
			startActivity(Intent.createChooser(sendIntent, null));
		} catch (Exception e) {

			sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("application/vnd.android.package-archive");

			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
			startActivity(Intent.createChooser(sendIntent, null));
		}
		startAppAd.showAd();
		startAppAd.loadAd();

	}

	public void openApp(String packagename) {
		// Returns null for packages with no launcher entry; those are not opened.
		Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(
				packagename);
		if (LaunchIntent != null)
			startActivity(LaunchIntent);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whenever the uninstall screen returns, whatever the result code, so a removed
		// app drops out of both lists.
		if (requestCode == REQUEST_UNINSTALL) {

			new getallapps().execute();

		}
	}

	public void uninstallPackage(String packagename) {
		// For example "com.a.b" gives the URI "package:com.a.b".
		Uri packageURI = Uri.parse("package:" + packagename);
		Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE,
				packageURI);
		startActivityForResult(uninstallIntent, REQUEST_UNINSTALL);
		// The interstitial is shown right after the uninstall screen is launched.
		startAppAd.showAd();
		startAppAd.loadAd();
	}

	/**
	 * Builds a plain-text message with a Play store link, e.g. name "Notes" and package "com.a.b"
	 * end in "details?id=com.a.b", and sends it straight to startActivity without a chooser.
	 */
	public void shareapp(String packagename, String appname) {
		String text = "Download " + appname
				+ " Application from here---:https://play.google.com/store/apps/details?id=" + packagename;

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
		startAppAd.showAd();
		startAppAd.loadAd();
	}
}
