// Stand-in for the Facebook ads SDK's initialiser; the ads service can't be had here.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class j {
    public static void a(Context context) {
        Log.i("AudienceNetwork", "initialised");
    }

    public static boolean b(Context context) {
        return true;
    }
}
