/*
 * Robolectric tests for CreateJokeActivity and for the button on MainActivity that opens it. write
 * fills the joke field on a freshly built screen and presses submit. create also waits until the
 * server has recorded one more createJoke request, and other test classes use it to give a user
 * jokes. The last test drags the jokes feed by touch to check that the button hides while
 * scrolling down and comes back on scrolling up.
 */
package in.lorvirio;

import static in.lorvirio.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import in.lorvirio.Activities.CreateJokeActivity;
import in.lorvirio.Activities.MainActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.JokeServer;

@RunWith(RobolectricTestRunner.class)
public class CreateJokeTest {
    static void write(Intent intent, String text) {
        CreateJokeActivity screen = Robolectric.buildActivity(CreateJokeActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.jokeET)).setText(text);
        screen.findViewById(R.id.submitBTN).performClick();
    }

    static long posted() {
        // This is the number of requests the server has received on the create endpoint.
        return TestSupport.requestsTo("/createJoke").size();
    }

    /** Creates a joke through the app's own screen and waits until the server has it. */
    static void create(Intent intent, String text) {
        long before = posted();
        write(intent, text);
        // Submitting is asynchronous, so the wait compares against the count taken before the
        // press.
        waitUntil(() -> posted() > before);
    }

    @Before
    public void server() {
        freshServer();
    }

    @Test
    public void buttonOnMainOpensFormThatPostsJokeOfSavedUser() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.createJokeFAB).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateJokeActivity.class.getName(), opened.getComponent().getClassName());
        // signUp saves this email, and the later query that uses it as secret must find the new
        // joke.
        ApiRequestTest.signUp("bob@mail.example");
        create(opened, "A joke of my very own");
        String mine = ApiRequestTest.call(1, ApiRequestTest.API + "jokes", null, new JSONObject().put("secret", "bob@mail.example"));
        assertTrue(mine, mine.contains("\"joke\":\"A joke of my very own\""));
    }

    @Test
    public void shortTextIsRefusedAndTenCharactersGoOut() {
        // Text under ten characters is refused on the device with a toast: "Too short" has 9
        // characters and is refused, while "Ten chars!" has 10 and is sent.
        write(null, "");
        assertEquals("Please enter correct joke", getTextOfLatestToast());
        write(null, "Too short");
        // There are two toasts, one for each refused attempt.
        assertEquals(2, shownToastCount());
        assertEquals("Please enter correct joke", getTextOfLatestToast());
        JokeServer.stop();
        write(null, "Ten chars!");
        // With the server stopped, the ten-character text is sent and fails, and the third toast
        // reports the failure; the server records nothing.
        waitUntil(() -> shownToastCount() == 3);
        JokeServer.start();
        assertEquals("Something went wrong, please try again", getTextOfLatestToast());
        assertEquals(0, posted());
    }

    private static void drag(View list, int fromY, int toY) {
        // A down event, one move and a cancel at 0, 10 and 20 ms, all at x 50, form a drag of the
        // list from fromY to toY.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_CANCEL, 50, toY, 0));
        // Idling the main looper for a second lets the button's hide or show finish before its
        // scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void buttonHidesWhileFeedScrollsDownAndShowsOnScrollUp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = main.findViewById(R.id.createJokeFAB);
        RecyclerView feed = main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        // A few rows must be on screen before the drag can scroll.
        waitUntil(() -> feed.getChildCount() > 3);
        // Moving the finger up scrolls the feed down, so the button shrinks to scale 0 and stops
        // taking clicks.
        drag(feed, 300, 50);
        assertEquals(0f, button.getScaleX(), 0);
        assertFalse(button.isClickable());
        // Moving the finger back down scrolls up, which restores full scale and clicks.
        drag(feed, 50, 300);
        assertEquals(1f, button.getScaleX(), 0);
        assertTrue(button.isClickable());
    }
}
