/*
 * Covers saving jokes from the feed and the behaviour of the Saved tab, using JokesFeedTest's
 * helpers to start MainActivity, reach a tab's list, tap a row's button and list row ids, with
 * "ad" marking an ad row. stored reads the database directly, while ids reads what the list shows,
 * so each test can compare the store with the screen. In the Saved list the newest joke comes
 * first, with ad rows between groups of jokes. Removing a row takes it out in place, and only a
 * refresh spaces the ads again.
 */
package in.lorvirio;

import static in.lorvirio.JokesFeedTest.click;
import static in.lorvirio.JokesFeedTest.ids;
import static in.lorvirio.JokesFeedTest.list;
import static in.lorvirio.JokesFeedTest.start;
import static in.lorvirio.JokesFeedTest.tab;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import in.lorvirio.Activities.MainActivity;
import in.lorvirio.database.RealmDatabaseHandler;
import in.lorvirio.fragments.SavedJokesFragment;
import in.lorvirio.models.Joke;
import in.lorvirio.models.SavedJoke;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Saving from the feed and the Saved tab: store, newest first, ads, remove, share, refresh. */
@RunWith(RobolectricTestRunner.class)
public class SavedJokesTest {

    /**
     * Joins the stored ids with spaces, in the order the handler returns them; the assertions show
     * insertion order, for example "1 3".
     */
    private static String stored() {
        return new RealmDatabaseHandler(RuntimeEnvironment.getApplication()).getAllSavedJokes().stream()
                .map(SavedJoke::getId).collect(Collectors.joining(" "));
    }

    /**
     * Calls the Saved fragment's refresh directly and idles the looper, so its reload has reached
     * the list before the next assertion.
     */
    private static void refresh(MainActivity a) {
        ((SavedJokesFragment) tab(a, 2)).onRefresh();
        TestSupport.waitUntil(() -> true);
    }

    @Test
    public void savedFromFeedOncePerIdShowsAfterRefreshAndRestart() throws Exception {
        TestSupport.freshServer();
        MainActivity a = start();
        RecyclerView feed = list(a, 0);
        TestSupport.waitUntil(() -> feed.getAdapter().getItemCount() == 17);
        // Row 2 is tapped twice, but the store keeps one entry per id, so only rows 0 and 2 are
        // stored, as "1 3".
        for (int row : new int[] {2, 0, 2}) {
            click(feed, row, R.id.saveTV);
        }
        assertEquals(a.getString(R.string.joke_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("1 3", stored());
        refresh(a);
        // After the refresh the list shows the newest first, as "ad 3 1", and a fresh start reads
        // the same rows back from the store.
        assertEquals("ad 3 1", ids(list(a, 2)));
        assertEquals("ad 3 1", ids(list(start(), 2)));
    }

    /**
     * Saves ids 1 to 12 in order with seed texts 0 to 11, so id n carries seed text n-1, for
     * example id 11 with seed(10).
     */
    private static RealmDatabaseHandler storeTwelve() throws Exception {
        RealmDatabaseHandler store = new RealmDatabaseHandler(RuntimeEnvironment.getApplication());
        for (int id = 1; id <= 12; id++) {
            Joke joke = new Joke();
            joke.setId("" + id);
            joke.setJoke(JokesFeedTest.seed().get(id - 1));
            store.saveAsSavedJoke(joke);
        }
        return store;
    }

    private static RecyclerView savedTab(MainActivity a) {
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(2).select();
        return list(a, 2);
    }

    @Test
    public void savedTabNewestFirstRemovesTappedRowsAndShares() throws Exception {
        RealmDatabaseHandler store = storeTwelve();
        MainActivity a = start();
        RecyclerView rv = savedTab(a);
        TestSupport.waitUntil(() -> true);
        // Twelve jokes give three ad rows, each followed by four jokes, with 12 first.
        assertEquals("ad 12 11 10 9 ad 8 7 6 5 ad 4 3 2 1", ids(rv));
        click(rv, 2, R.id.shareTV);
        // Row 2 is id 11, so the shared text is seed(10), then "\n send via - " and the app link.
        assertEquals(JokesFeedTest.seed().get(10) + "\n send via - " + a.getString(R.string.app_link),
                TestSupport.sharedText(a));
        // Tracing the taps: row 1 removes 12 to give "ad 11 10 9 ad …", row 1 again removes 11,
        // and row 2 then removes 9; the ad rows keep their places until a refresh.
        click(rv, 1, R.id.removeTV);
        click(rv, 1, R.id.removeTV);
        click(rv, 2, R.id.removeTV);
        assertEquals("ad 10 ad 8 7 6 5 ad 4 3 2 1", ids(rv));
        assertEquals("1 2 3 4 5 6 7 8 10", stored());
        refresh(a);
        // With nine jokes left, the refresh lays the list out again as ad, four jokes, ad, then
        // five jokes.
        assertEquals("ad 10 8 7 6 ad 5 4 3 2 1", ids(rv));
    }

    @Test
    public void lateAdsLandInTheListAsItIsNowAndMoveToNewRows() throws Exception {
        RealmDatabaseHandler store = storeTwelve();
        MainActivity a = start();
        RecyclerView rv = savedTab(a);
        SavedJokesFragment saved = tab(a, 2);
        saved.onRefresh();
        // Each pass measures and lays out the list, so the holder at position 1 exists for the
        // tap. The looper is not idled between taps, so work posted by the refresh runs only after
        // all five removals, and the expected order records where those late ads land.
        for (int n = 0; n < 5; n++) {
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 1920);
            rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.removeTV).performClick();
        }
        TestSupport.waitUntil(() -> true);
        assertEquals("ad 12 6 5 4 ad 3 2 1 ad", ids(rv));
        saved.onRefresh();
        // Deleting straight from the store, with no taps, leaves three jokes for the following
        // refresh to show.
        for (String id : "4 5 6 12".split(" ")) {
            store.deleteSavedJoke(id);
        }
        refresh(a);
        assertEquals("ad 3 2 1", ids(rv));
        TestSupport.assertAdMovesToNewRow(rv, 0);
    }
}
