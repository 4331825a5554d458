// Stand-in for the Facebook ads SDK's native ad listener; the ads service can't be had here.
package com.facebook.ads;

public interface v {
    /** The ad has loaded. */
    void a(Ad ad);

    void a(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);
}
