/*
 * Robolectric tests for DashboardActivity, which lists the signed-in user's own jokes. Each test
 * starts on a fresh server with an email saved in shared preferences. open signs that email up,
 * creates the given jokes through the create screen, then launches the dashboard and waits for its
 * refresh spinner to stop. mine asks the server directly for the jokes under that email, so each
 * deletion is checked on the server as well as in the list.
 */
package in.lorvirio;

import static in.lorvirio.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.lorvirio.Activities.DashboardActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.JokeServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private static final String EMAIL = "cy@mail.example";
    private DashboardActivity screen;
    private RecyclerView list;

    @Before
    public void server() {
        freshServer();
        prefs().edit().putString("user_email", EMAIL).commit();
    }

    private void open(String... jokes) throws Exception {
        ApiRequestTest.signUp(EMAIL);
        for (String joke : jokes) {
            CreateJokeTest.create(null, joke);
        }
        launch();
    }

    private void launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class);
        // This fails early unless the dashboard intent resolves to an activity declared for the
        // app.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        screen = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.recyclerView);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshLayout);
        // The spinner marks the load. Once it stops, the list holds whatever arrived, and it is
        // empty when the load failed.
        waitUntil(() -> !refresh.isRefreshing());
    }

    private View row(int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String mine() throws Exception {
        return ApiRequestTest.call(1, ApiRequestTest.API + "jokes", null, new JSONObject().put("secret", EMAIL));
    }

    @Test
    public void listsOwnJokesSharesAndRemovesTheTappedOne() throws Exception {
        open("First joke of mine here", "Second joke of mine here");
        // The jokes are listed in the order they were created.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("First joke of mine here", ((TextView) row(0, R.id.jokeTV)).getText().toString());
        row(0, R.id.shareTV).performClick();
        assertEquals("First joke of mine here\n send via - https://server.example/app", TestSupport.sharedText(screen));
        // The remove action deletes straight away, without the confirm dialog that a long press
        // brings up.
        row(0, R.id.removeTV).performClick();
        waitUntil(() -> "Joke deleted".equals(getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getItemCount());
        // This lets the list lay out again so that row 0 now holds the second joke.
        waitUntil(() -> true);
        assertEquals("Second joke of mine here", ((TextView) row(0, R.id.jokeTV)).getText().toString());
        // The server no longer has the first joke but still has the second.
        assertFalse(mine().contains("First"));
        assertTrue(mine().contains("Second"));
    }

    @Test
    public void longPressAsksAndYesDeletes() throws Exception {
        open("Only joke of mine here");
        // A long press opens a confirm dialog, and its positive button deletes the joke.
        row(0, R.id.parentLayout).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Joke deleted".equals(getTextOfLatestToast()));
        // An empty joke array in the reply shows that nothing is left.
        assertTrue(mine().contains("\"joke\":[]"));
    }

    @Test
    public void unreachableServerStopsRefreshingWithNothingListed() throws Exception {
        // The screen is launched with the server stopped; the refresh must still end, leaving an
        // empty list.
        JokeServer.stop();
        launch();
        JokeServer.start();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
