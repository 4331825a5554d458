/*
 * Robolectric tests for Facebook and Google sign-in on LoginActivity. signIn presses a login
 * button, checks the request code of the activity it started for a result, and feeds back a result
 * intent built from name/value pairs. assertSignedUp then waits for the screen to finish and
 * checks the single signup request, the profile saved in shared preferences and the start of
 * MainActivity as a new task. The server is reset and the screen rebuilt before each test.
 */
package in.lorvirio;

import static in.lorvirio.TestSupport.prefs;
import static in.lorvirio.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.facebook.login.widget.LoginButton;

import in.lorvirio.Activities.LoginActivity;
import in.lorvirio.Activities.MainActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * This is the request code the Facebook login button starts its activity with.
     */
    private static final int FB = LoginButton.REQUEST_CODE;
    private LoginActivity activity;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void signIn(int viewId, int requestCode, int resultCode, String... extras) {
        activity.findViewById(viewId).performClick();
        // Robolectric records the start instead of running it, so the result is delivered by hand
        // below.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        Intent data = new Intent();
        // The extras alternate between key and value; an odd count would throw on the missing
        // value.
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        // receiveResult passes the data to the activity as if the started screen had returned it.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    private static List<JSONObject> signups() {
        return TestSupport.requestsTo("/signup/");
    }

    private void assertSignedUp(String name, String email, String pic, String type, String sha) throws Exception {
        // The screen finishing marks the end of the asynchronous signup.
        waitUntil(activity::isFinishing);
        List<JSONObject> requests = signups();
        // There must be exactly one signup request, and its sha256 value must match the one saved
        // below.
        assertEquals(1, requests.size());
        assertEquals(sha, requests.get(0).getString("sha256"));
        SharedPreferences p = prefs();
        // On a fresh server the first user gets id 1; 0 is the default when no id is saved.
        assertEquals(1, p.getInt("user_id", 0));
        assertEquals(name, p.getString("user_name", null));
        assertEquals(email, p.getString("user_email", null));
        assertEquals(sha, p.getString("sha256", null));
        assertEquals(type, p.getString("login_type", null));
        assertEquals(pic, p.getString("pic_url", null));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Both flags must be set on the intent; the mask ignores any other flags.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(task, main.getFlags() & task);
    }

    @Test
    public void facebookProfileIsSignedUpAndOpensMain() throws Exception {
        signIn(R.id.facebookLogin, FB, Activity.RESULT_OK,
                "name", "Asha Rao", "email", "asha.rao@mail.example", "picture", "https://pics.example/asha.png");
        // Facebook's picture extra and Google's photo extra both end up as pic_url, with login
        // type fb or google.
        assertSignedUp("Asha Rao", "asha.rao@mail.example", "https://pics.example/asha.png", "fb",
                "2cbbaeb9394f2541cbfd0f05554364f299f4466cf40bbe99c44489fa5f0d1eac");
    }

    @Test
    public void googleAccountIsSignedUpAndOpensMain() throws Exception {
        // A cancelled Google sign-in, started with request code 100, sends nothing and leaves the
        // screen open.
        signIn(R.id.sign_in_button, 100, Activity.RESULT_CANCELED);
        assertTrue(signups().isEmpty());
        assertFalse(activity.isFinishing());
        signIn(R.id.sign_in_button, 100, Activity.RESULT_OK,
                "name", "Ben Ortiz", "email", "ben.ortiz@mail.example", "photo", "https://pics.example/ben.png");
        assertSignedUp("Ben Ortiz", "ben.ortiz@mail.example", "https://pics.example/ben.png", "google",
                "950c579b87034cc6f721ee60b31d2f1ea41b33a373f71ab3477c3837413ef818");
    }

    @Test
    public void facebookMistakesShowTheirMessage() {
        // A Facebook profile without an email is refused before any signup, with a message and the
        // progress bar hidden.
        signIn(R.id.facebookLogin, FB, Activity.RESULT_OK, "name", "Cara Lind", "picture", "");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("We are unable to find your email, please update email in your facebook account", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.contentProgressBar).getVisibility());
        // A cancelled result and a result carrying an error extra each give their own toast.
        signIn(R.id.facebookLogin, FB, Activity.RESULT_CANCELED);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        signIn(R.id.facebookLogin, FB, Activity.RESULT_OK, "error", "denied");
        assertEquals("Something went wrong with facebook, Please try again", ShadowToast.getTextOfLatestToast());
        // None of the three attempts sent a signup.
        assertTrue(signups().isEmpty());
    }

    @Test
    public void failedSignupIsSentOnceMoreThenShowsMessage() {
        // This email has no domain, so signup fails. The app sends it once more, then shows a
        // message, saves no user id and stays open.
        signIn(R.id.facebookLogin, FB, Activity.RESULT_OK,
                "name", "Asha Rao", "email", "asha.rao", "picture", "https://pics.example/asha.png");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong, Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(2, signups().size());
        assertFalse(prefs().contains("user_id"));
        assertFalse(activity.isFinishing());
    }
}
