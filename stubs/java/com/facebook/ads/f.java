// Stand-in for the Facebook ads SDK's ad options view; the ads service can't be had here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class f extends View {
    public f(Context context, t nativeAd, NativeAdLayout layout) {
        super(context);
    }
}
