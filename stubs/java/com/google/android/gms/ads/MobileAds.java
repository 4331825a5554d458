// Stand-in for the Google ads SDK's initialiser; the ads service can't be had here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.i("Ads", "initialised " + appId);
    }
}
