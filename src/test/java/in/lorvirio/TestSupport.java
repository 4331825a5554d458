package in.lorvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;

import server.JokeServer;

/** Shared steps of the tests: the server stand-in and waiting for the app's requests. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the server stand-in once for this JVM and gives it its seed data again. */
    public static void freshServer() {
        JokeServer.start();
        JokeServer.reset();
    }

    /** The requests that reached path; a request that an earlier test's screen sent late may be among the others. */
    public static List<JSONObject> requestsTo(String path) {
        return JokeServer.requests().stream().filter(r -> r.optString("path").equals(path)).collect(Collectors.toList());
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the share chooser the activity opened last. */
    public static String sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** No active network: the screens then choose Google ads. */
    public static void offline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Binds the ad row at position into a new row while the list still shows it: the ad moves over. */
    public static void assertAdMovesToNewRow(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        waitUntil(() -> true);
        View ad = ((ViewGroup) rv.findViewHolderForAdapterPosition(position).itemView).getChildAt(0);
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder row = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(row, position);
        assertSame(row.itemView, ad.getParent());
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("in.lorvirio.preference", Context.MODE_PRIVATE);
    }
}
