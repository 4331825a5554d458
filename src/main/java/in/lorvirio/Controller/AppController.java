package in.lorvirio.Controller;

import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.crashlytics.android.Crashlytics;
import com.facebook.ads.j;
import com.google.android.gms.ads.i;

import io.a.a.a.c;
import io.realm.Realm;

public class AppController extends MultiDexApplication {
    /**
     * Log or request TAG
     */
    private static final String TAG = AppController.class.getSimpleName();

    private RequestQueue requestQueue;
    private static AppController instance;

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * @return The request queue, the queue will be created if it is null
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Adds the specified request to the global queue, tagged with TAG.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
        j.a(this);
        j.b(this);
        i.a(this, "");
        c.a(this, new Crashlytics());
    }
}
