package in.lorvirio.Controller;

import androidx.j.b_2;

import com.a.a.n;
import com.a.a.o;
import com.crashlytics.android.a_2;
import com.facebook.ads.j;
import com.google.android.gms.ads.i;

import io.a.a.a.c;
import io.realm.t;

public class AppController extends b_2 {
    /**
     * Log or request TAG
     */
    private static final String TAG = AppController.class.getSimpleName();

    private o requestQueue;
    private static AppController instance;

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * @return The request queue, the queue will be created if it is null
     */
    private o getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = com.a.a.a.o.a(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Adds the specified request to the global queue, tagged with TAG.
     */
    public <T> void addToRequestQueue(n<T> req) {
        req.a(TAG);
        getRequestQueue().a(req);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        t.a(this);
        j.a(this);
        j.b(this);
        i.a(this, "");
        c.a(this, new a_2());
    }
}
