/*
 * Robolectric tests for the categories tab of MainActivity and for the JokesActivity it opens for
 * one category. The helpers chain together: categories builds MainActivity and returns the list on
 * the second page, tap clicks a row and captures the intent it starts, open builds JokesActivity
 * from that intent, and loaded waits until the list holds a given number of rows. Each test begins
 * on a fresh server. asked returns the bodies of the requests that reached the category endpoint,
 * so paging can be checked.
 */
package in.lorvirio;

import static in.lorvirio.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import in.lorvirio.Activities.JokesActivity;
import in.lorvirio.Activities.MainActivity;
import in.lorvirio.database.RealmDatabaseHandler;
import in.lorvirio.models.SavedJoke;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.JokeServer;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    RecyclerView categories() {
        // The activity is kept in the field because tap later reads the started intent from this
        // same MainActivity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // An always-true wait lets the page change settle before the fragment is looked up.
        waitUntil(() -> true);
        // The fragment tag ends with the page index, here 1.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:2131296572:1")
                .getView().findViewById(R.id.recyclerView);
    }

    static View row(RecyclerView list, int pos) {
        // Measuring and laying the list out at a fixed 1080 by 1920 size makes it create view
        // holders; without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    Intent tap(RecyclerView list, int pos) {
        row(list, pos).findViewById(R.id.parentLayout).performClick();
        // Robolectric only records the activity start, so the intent is read back here instead of
        // a screen being launched.
        return shadowOf(main).getNextStartedActivity();
    }

    JokesActivity open(int pos) {
        return Robolectric.buildActivity(JokesActivity.class, tap(categories(), pos)).setup().get();
    }

    static RecyclerView loaded(JokesActivity jokes, int rows) {
        RecyclerView list = jokes.findViewById(R.id.recyclerView);
        // Rows come from the server asynchronously, so this blocks until the adapter count
        // matches. The count includes ad rows.
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    static String text(int id) throws Exception {
        // Joke ids start at 1, so id n is entry n - 1 of the seed list.
        return JokesFeedTest.seed().get(id - 1);
    }

    static String joke(RecyclerView list, int pos) {
        return ((TextView) row(list, pos).findViewById(R.id.jokeTV)).getText().toString();
    }

    static List<JSONObject> asked() {
        // These are the JSON bodies of the requests the server received on the category endpoint.
        return TestSupport.requestsTo("/jokes/category");
    }

    @Test
    public void categoriesTabOpensCategoryList() {
        RecyclerView list = categories();
        // There are six categories, laid out in a two-column staggered grid.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        int red = main.getColor(R.color.primary_red);
        View row = row(list, 1);
        TextView name = row.findViewById(R.id.categoryNameTV);
        assertEquals(main.getString(R.string.non_veg_jokes), name.getText().toString());
        assertEquals(red, name.getCurrentTextColor());
        // Row 1 uses the red color for both its name text and its icon tint; row 4 uses blue.
        assertEquals(new PorterDuffColorFilter(red, PorterDuff.Mode.SRC_IN),
                ((ImageView) row.findViewById(R.id.categoryIV)).getColorFilter());
        assertEquals(main.getColor(R.color.primary_blue),
                ((TextView) row(list, 4).findViewById(R.id.categoryNameTV)).getCurrentTextColor());
        Intent tap = tap(list, 1);
        assertEquals(JokesActivity.class.getName(), tap.getComponent().getClassName());
        // Row 1 passes category id "7" as a string extra, and that same value comes back later as
        // the request key.
        assertEquals("7", tap.getStringExtra("categoryId"));
        JokesActivity jokes = Robolectric.buildActivity(JokesActivity.class, tap).setup().get();
        loaded(jokes, 11); // no request of this test reaches the next one
        // The opened screen takes the tapped category's name as its title and tints its retry
        // button with the same red.
        assertEquals(name.getText(), jokes.getSupportActionBar().getTitle());
        assertEquals(red, jokes.findViewById(R.id.retryBTN).getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void categoryListShowsSavesSharesAndGoesUp() throws Exception {
        JokesActivity jokes = open(0);
        RecyclerView list = loaded(jokes, 11);
        // The first page request carries the category id as text under key and 0 under id.
        assertEquals("1", asked().get(0).get("key"));
        assertEquals(0, asked().get(0).get("id"));
        // Category 1 lists joke 1 and then joke 3, row 4 holds joke 12, and row 5 is an ad.
        assertEquals(text(1), joke(list, 0));
        assertEquals(text(3), joke(list, 1));
        assertEquals(text(12), joke(list, 4));
        assertNotNull(row(list, 5).findViewById(R.id.tvAdTitle));
        // Saving row 1 stores joke 3 in Realm with its id as the string "3" and shows the saved
        // toast.
        row(list, 1).findViewById(R.id.saveTV).performClick();
        assertEquals(jokes.getString(R.string.joke_saved), ShadowToast.getTextOfLatestToast());
        List<SavedJoke> saved = new RealmDatabaseHandler(jokes).getAllSavedJokes();
        assertEquals(1, saved.size());
        assertEquals("3", saved.get(0).getId());
        assertEquals(text(3), saved.get(0).getJoke());
        row(list, 1).findViewById(R.id.shareTV).performClick();
        // The shared text is the joke, then a send-via line with the app link.
        assertEquals(text(3) + "\n send via - " + jokes.getString(R.string.app_link), TestSupport.sharedText(jokes));
        // Pressing Home in the action bar finishes the screen.
        shadowOf(jokes).clickMenuItem(android.R.id.home);
        assertTrue(jokes.isFinishing());
    }

    // category 1: ids 1..28 on the first page, 4 more up to 41; category 7: 2..30, then 33 and 39
    @Test
    public void bothCategoriesPageByLastIdUntilAShortPage() throws Exception {
        // Each category has one entry of {id sent with the second request, last joke id after it,
        // rows after it}. Category 1 asks from id 28 and grows from 11 to 15 rows, ending at joke
        // 41. Category 7 asks from id 30 and grows to 13 rows, ending at joke 39.
        int[][] pages = { { 28, 41, 15 }, { 30, 39, 13 } };
        for (int pos = 0; pos < 2; pos++) {
            RecyclerView list = loaded(open(pos), 11);
            // Scrolling to the last row, position 10, brings in the next page.
            list.scrollToPosition(10);
            int[] page = pages[pos];
            loaded((JokesActivity) list.getContext(), page[2]);
            JSONObject next = asked().get(asked().size() - 1);
            assertEquals(pos == 0 ? "1" : "7", next.getString("key"));
            assertEquals(page[0], next.getInt("id"));
            // The final row is the last joke of the short page and not a loading row.
            list.scrollToPosition(page[2] - 1);
            assertEquals(text(page[1]), joke(list, page[2] - 1));
        }
        // There are four requests in all, two per category, so no third page is asked for after a
        // short one.
        assertEquals(asked().toString(), 4, asked().size());
    }

    @Test
    public void offlineAdMovesToANewRow() {
        // With the device marked offline, the ad row checked at position 5 must move to a new row,
        // as it does in the jokes tab.
        TestSupport.offline();
        TestSupport.assertAdMovesToNewRow(loaded(open(0), 11), 5);
    }

    @Test
    public void unreachableServerShowsPanelAndRetryLoads() throws Exception {
        // The server is down before the screen opens, so the first load fails and the no-internet
        // panel appears over an empty list.
        JokeServer.stop();
        JokesActivity jokes = open(1);
        View panel = jokes.findViewById(R.id.nointernetLayout);
        waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(0, loaded(jokes, 0).getChildCount());
        JokeServer.start();
        // Retry hides the panel at once and loads again; the first joke in category 7 is id 2.
        jokes.findViewById(R.id.retryBTN).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        RecyclerView list = loaded(jokes, 11);
        assertEquals(text(2), joke(list, 0));
        // A failing next-page load while jokes are listed is only logged under "on error", and the
        // panel must stay hidden.
        JokeServer.stop();
        list.scrollToPosition(10);
        waitUntil(() -> ShadowLog.getLogsForTag("on error").size() == 2);
        assertEquals(View.GONE, panel.getVisibility());
        JokeServer.start();
        // Scrolling again after the restart asks for the page once more, which brings the list to
        // 13 rows.
        list.scrollBy(0, -1);
        loaded(jokes, 13);
    }
}
