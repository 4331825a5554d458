// Stand-in for the crash-report SDK's starter (Fabric), which can't be had here: it only logs.
package io.a.a.a;

import android.content.Context;
import android.util.Log;

public class c {
    public static void a(Context context, Object... kits) {
        Log.i("Fabric", "started with " + kits.length + " kit(s)");
    }
}
