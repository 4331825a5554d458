// Stand-in for the Facebook ads SDK's banner size; the ads service can't be had here.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize c = new AdSize();

    private AdSize() {
    }
}
