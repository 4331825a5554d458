// Stand-in for the crash-report SDK, which can't be had here: it only writes to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void a(String message) {
        Log.e(TAG, message);
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static void b(String userId) {
        Log.i(TAG, "user id: " + userId);
    }

    public static void c(String userName) {
        Log.i(TAG, "user name: " + userName);
    }

    public static void d(String email) {
        Log.i(TAG, "user email: " + email);
    }
}
