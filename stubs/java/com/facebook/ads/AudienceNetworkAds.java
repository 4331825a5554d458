// Stand-in for the Facebook ads SDK's initialiser; the ads service can't be had here.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.i("AudienceNetwork", "initialised");
    }

    public static boolean isInAdsProcess(Context context) {
        return true;
    }
}
