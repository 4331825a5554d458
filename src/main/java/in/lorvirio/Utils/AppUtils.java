/*
 * Static helpers the screens share: debug logging, short toasts, a plain-text share chooser, a
 * network check that also picks the ad source, and a repair for text from the server that was
 * decoded wrongly.
 */
package in.lorvirio.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;

public final class AppUtils {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping the send intent in a chooser makes the system show the app picker every time
        // rather than use a remembered default.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network the result is null, and that counts as offline.
        return info != null && info.isConnected();
    }

    // Facebook ads when online, as the feed chooses them
    public static boolean shouldUseFacebookAds(Context context) {
        return isOnline(context);
    }

    // Volley reads text that names no charset as ISO-8859-1; the server sends UTF-8
    public static String fixEncoding(String text) {
        // Example: "é" arrives as the bytes C3 A9 and is read as the two characters "Ã©"; turning
        // those back into the same two bytes and decoding them as UTF-8 gives "é" again. Text that
        // was already decoded correctly would be damaged by this, so apply it once per response.
        return new String(text.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
