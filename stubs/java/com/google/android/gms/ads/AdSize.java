// Stand-in for the Google ads SDK's banner size; the ads service can't be had here.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize a = new AdSize();

    private AdSize() {
    }
}
