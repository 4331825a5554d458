// Stand-in for the Facebook ads SDK's native ad; the ads service can't be had here. Its texts are
// its own, and every load is reported as loaded, on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class t implements Ad {
    private final String placementId;
    private v listener;

    public t(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void a(v listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void h() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(t.this);
                }
            }
        });
    }

    /** Destroys the ad. */
    public void i() {
        listener = null;
    }

    /** Title. */
    public String l() {
        return "Ad";
    }

    /** Body. */
    public String m() {
        return placementId;
    }

    /** Call to action. */
    public String n() {
        return "Open";
    }

    /** Sponsored label. */
    public String o() {
        return "Sponsored";
    }

    /** Registers the views that show the ad. */
    public void a(View view, MediaView mediaView, ImageView iconView, List<View> clickableViews) {
    }
}
