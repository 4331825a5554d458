package in.lorvirio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.function.BooleanSupplier;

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

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("in.lorvirio.preference", Context.MODE_PRIVATE);
    }
}
