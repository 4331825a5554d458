/*
 * Robolectric tests for FeedbackActivity, which sends a rating, text and the saved email to the
 * server. Before each test the server is reset, an email is saved in shared preferences and the
 * screen is built. submit types the text and presses the button, then returns the button so its
 * visibility can be checked.
 */
package in.lorvirio;

import static in.lorvirio.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import in.lorvirio.Activities.FeedbackActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.JokeServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private FeedbackActivity screen;

    @Before
    public void open() {
        freshServer();
        // The email is saved before the screen is built so that the screen finds one when it
        // sends.
        prefs().edit().putString("user_email", "ann@mail.example").commit();
        screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    private View submit(String text) {
        ((EditText) screen.findViewById(R.id.feedbackET)).setText(text);
        View button = screen.findViewById(R.id.submitBTN);
        button.performClick();
        return button;
    }

    @Test
    public void ratedFeedbackGoesOutWithSavedEmailThenScreenCloses() throws Exception {
        ((SeekBar) screen.findViewById(R.id.ratingBar)).setProgress(4);
        // The seek bar's progress is the rating, and the label shows it as "Rating: 4".
        assertEquals("Rating: 4", ((TextView) screen.findViewById(R.id.ratingText)).getText().toString());
        // The button hides right after the press while the request is out.
        assertEquals(View.GONE, submit("Nice app").getVisibility());
        // A successful send shows a thanks toast and closes the screen.
        waitUntil(screen::isFinishing);
        assertEquals("Thanks for your feedback", getTextOfLatestToast());
        JSONObject sent = JokeServer.feedback().get(0);
        assertEquals(4, sent.getInt("rating"));
        assertEquals("Nice app", sent.getString("feedback"));
        assertEquals("ann@mail.example", sent.getString("email"));
    }

    @Test
    public void emptyTextIsRefusedAndFailureBringsSubmitBack() {
        // Empty text is refused on the device with a toast.
        View button = submit("");
        assertEquals("Please enter your feedback", getTextOfLatestToast());
        JokeServer.stop();
        submit("Nice app");
        // A failed send shows the submit button again and keeps the screen open.
        waitUntil(() -> button.getVisibility() == View.VISIBLE);
        JokeServer.start();
        assertEquals("Something went wrong, please try again", getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Nothing reached the server: the empty text was refused, and the other attempt went to a
        // stopped server.
        assertTrue(JokeServer.requests().isEmpty());
    }
}
