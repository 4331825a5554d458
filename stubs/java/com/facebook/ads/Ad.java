// Stand-in for the Facebook ads SDK's ad type; the ads service can't be had here.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
