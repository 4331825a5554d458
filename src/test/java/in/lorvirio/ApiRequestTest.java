/*
 * Robolectric tests that drive ApiRequest against JokeServer with each of the three request types
 * and check what reaches the callback. The call helper turns the asynchronous callback into a
 * return value by waiting until one of the two callback methods fills a one-slot array. signUp
 * builds on call to create a user and store it in shared preferences, and other test classes use
 * it for that. Each test starts from a fresh server.
 */
package in.lorvirio;

import static in.lorvirio.TestSupport.*;
import static org.junit.Assert.*;

import in.lorvirio.Interfaces.ApiCallback;
import in.lorvirio.Utils.ApiRequest;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.JokeServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    static final String API = "https://api.server.example/";

    /** Sends one ApiRequest with request code 7; gives "7" + the answer, or "error". */
    static String call(int type, String url, Map<String, String> params, JSONObject body) {
        // A one-element array lets the anonymous callback store a result that this method can
        // read, because captured locals must be effectively final.
        String[] out = new String[1];
        new ApiRequest(new ApiCallback() {
            public void onSuccess(int code, String text) {
                out[0] = code + text;
            }

            public void onError() {
                out[0] = "error";
            }
        }, 7, type, url, params, body);
        // ApiRequest answers asynchronously, so this blocks until a callback has stored something.
        // The request code 7 comes first in the result, which shows it came back unchanged.
        waitUntil(() -> out[0] != null);
        return out[0];
    }

    /** Signs the user up on the server and saves the id and email as the login does. */
    static void signUp(String email) throws Exception {
        String user = call(1, "https://server.example/signup/", null, new JSONObject().put("email", email));
        // substring(1) drops the leading request code "7" before the JSON reply is parsed.
        int id = new JSONObject(user.substring(1)).getJSONObject("data").getInt("id");
        // commit writes synchronously, so the next screen that is built already reads these
        // values.
        prefs().edit().putInt("user_id", id).putString("user_email", email).commit();
    }

    @Before
    public void server() {
        freshServer();
    }

    @Test
    public void eachTypeAnswersWithTheServersText() throws Exception {
        // Type 0 is used with the offset in the query string, type 1 with a JSON body and type 2
        // with form fields, so every way of passing input is covered.
        String get = call(0, API + "jokes?offset=11", null, null);
        // The café text checks that non-ASCII characters survive the round trip.
        assertTrue(get, get.startsWith("7{") && get.contains("\"id\":12,\"joke\":\"I ordered a coffee at the café"));
        assertTrue(call(1, API + "jokes", null, new JSONObject().put("offset", 11)).contains("the café"));
        String form = call(2, API + "feedback", Map.of("rating", "3", "feedback", "Good", "email", "d@mail.example"), null);
        assertTrue(form, form.startsWith("7{") && form.contains("Thanks for your feedback"));
        assertEquals("d@mail.example", JokeServer.feedback().get(0).getString("email"));
    }

    @Test
    public void failuresEndInOnErrorAndMissingInputThrows() throws Exception {
        // Empty joke text and feedback without a rating both end in onError, the same path a
        // stopped server takes.
        assertEquals("error", call(1, API + "createJoke", null, new JSONObject().put("joke", "")));
        assertEquals("error", call(2, API + "feedback", Map.of("feedback", ""), null));
        JokeServer.stop();
        assertEquals("error", call(0, API + "jokes", null, null));
        // The server is restarted so that later requests in this class find it up.
        JokeServer.start();
        // Type 1 with a null body and type 2 with null params throw from the constructor itself,
        // before any callback can run.
        assertThrows(NullPointerException.class, () -> new ApiRequest(null, 0, 1, API, Map.of(), null));
        assertThrows(NullPointerException.class, () -> new ApiRequest(null, 0, 2, API, null, new JSONObject()));
    }
}
