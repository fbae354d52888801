// Stand-in for the StartApp SDK, which no registry here serves: it shows no ads.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
