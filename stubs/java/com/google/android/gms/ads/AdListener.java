// Stand-in for the Google ads SDK's listener; the ads service can't be had here.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad has loaded. */
    public void a() {
    }

    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
