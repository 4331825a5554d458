/*
 * Robolectric tests for the first tab of MainActivity, the paged jokes feed. ids turns the adapter
 * into a string of seed joke ids, "ad" and "more", so a whole layout can be compared in one
 * assertion. offsets lists the offset of each request the server received, which shows how paging
 * went.
 */
package in.lorvirio;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.lorvirio.Activities.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.JokeServer;

/** Jokes tab: pages from the server stand-in, ads, refresh, offline fallback, share. */
@RunWith(RobolectricTestRunner.class)
public class JokesFeedTest {
    /**
     * This is jokes 1 to 14 with ads after the 5th and 9th and a loading row at the end, 17 rows
     * in all, which is the count feed waits for.
     */
    static final String PAGE1 = "1 2 3 4 5 ad 6 7 8 9 ad 10 11 12 13 14 more";

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T> T tab(MainActivity a, int n) {
        // The fragment tag ends with the page index n.
        return (T) a.getSupportFragmentManager().findFragmentByTag("android:switcher:2131296572:" + n);
    }

    static RecyclerView list(MainActivity a, int n) {
        return ((androidx.fragment.app.Fragment) tab(a, n)).getView().findViewById(R.id.recyclerView);
    }

    static List<String> seed() throws Exception {
        // Each line keeps the text after its first tab; a line with no tab is kept whole because
        // indexOf gives -1.
        return Files.readAllLines(Paths.get("stubs/jokes.tsv")).stream()
                .map(l -> l.substring(l.indexOf('\t') + 1)).collect(Collectors.toList());
    }

    /** Each row as the adapter binds it: the seed id of its joke, "ad", or "more" for the loading row. */
    static String ids(RecyclerView rv) throws Exception {
        RecyclerView.Adapter a = rv.getAdapter();
        List<String> seed = seed();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Type 0 is the loading row, 1 is a joke, and anything above 1 is an ad.
            int t = a.getItemViewType(i);
            // A fresh holder is created, and bound for joke rows, so every row can be read without
            // scrolling to it.
            RecyclerView.ViewHolder h = a.createViewHolder(rv, t);
            if (t == 1) {
                a.bindViewHolder(h, i);
            }
            // A text that is not in the seed gives indexOf -1, which shows up as id 0.
            s.append(' ').append(t == 0 ? "more" : t > 1 ? "ad"
                    : seed.indexOf(((TextView) h.itemView.findViewById(R.id.jokeTV)).getText().toString()) + 1);
        }
        return s.toString().trim();
    }

    static void click(RecyclerView rv, int row, int id) {
        rv.scrollToPosition(row);
        // The first wait lets the row's holder appear before the click, and the second lets the
        // click's effects run.
        TestSupport.waitUntil(() -> true);
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        TestSupport.waitUntil(() -> true);
    }

    static String offsets() {
        // A request without an offset field adds an empty entry.
        return JokeServer.requests().stream().map(r -> r.optString("offset")).collect(Collectors.joining(" "));
    }

    private static RecyclerView scrollToEnd(RecyclerView rv) {
        int before = rv.getAdapter().getItemCount();
        rv.scrollToPosition(before - 1);
        // The last row is the loading row; scrolling to it asks for the next page, and the wait
        // lasts until rows were added.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() > before);
        return rv;
    }

    private RecyclerView feed(MainActivity a) {
        RecyclerView rv = list(a, 0);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 17);
        return rv;
    }

    @Test
    public void firstPageShowsWithAds() throws Exception {
        TestSupport.freshServer();
        RecyclerView rv = feed(start());
        // There was a single request, at offset 0.
        assertEquals(PAGE1, ids(rv));
        assertEquals("0", offsets());
    }

    @Test
    public void scrollingLoadsEachPageOnceAndShortPageEndsPaging() throws Exception {
        TestSupport.freshServer();
        RecyclerView rv = scrollToEnd(scrollToEnd(feed(start())));
        // After two more pages the list ends at joke 43 with no loading row, because the third
        // page came back short.
        assertEquals("1 2 3 4 5 ad 6 7 8 9 ad 10 11 12 13 14 15 16 17 18 ad 19 20 21 22 ad 23 24 25 26 ad 27 28 29 30"
                + " ad 31 32 33 34 ad 35 36 37 38 ad 39 40 41 42 43", ids(rv));
        // The offsets step by 15 for each page.
        assertEquals("0 15 30", offsets());
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Scrolling past the end after the short page sends no fourth request.
        rv.scrollBy(0, 500);
        TestSupport.waitUntil(() -> true);
        assertEquals("0 15 30", offsets());
    }

    @Test
    public void refreshStartsAgainFromFirstPage() throws Exception {
        TestSupport.freshServer();
        MainActivity a = start();
        RecyclerView rv = scrollToEnd(feed(a));
        rv.scrollToPosition(0);
        TestSupport.waitUntil(() -> true);
        ((SwipeRefreshLayout.OnRefreshListener) tab(a, 0)).onRefresh();
        // The fragment itself is the refresh listener, so calling onRefresh acts like a pull to
        // refresh.
        rv.scrollBy(0, 2000);
        // Refresh asks for offset 0 again and replaces the list with the 17-row first page,
        // dropping the second page.
        TestSupport.waitUntil(() -> JokeServer.requests().size() == 3 && rv.getAdapter().getItemCount() == 17);
        assertEquals(PAGE1, ids(rv));
        assertEquals("0 15 0", offsets());
    }

    @Test
    public void unreachableServerShowsStoredFirstPageThenErrorMessage() throws Exception {
        TestSupport.freshServer();
        MainActivity online = start();
        RecyclerView first = feed(online);
        ((SwipeRefreshLayout.OnRefreshListener) tab(online, 0)).onRefresh();
        // There are two requests now, both at offset 0.
        TestSupport.waitUntil(() -> JokeServer.requests().size() == 2 && first.getAdapter().getItemCount() == 17);
        JokeServer.stop();
        try {
            // A new MainActivity built with the server stopped shows a first page without
            // contacting the server.
            RecyclerView rv = list(start(), 0);
            TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 18);
            // That layout differs from the live one: it opens with an ad, puts ads before jokes 5
            // and 9, and ends with a loading row, 18 rows in all.
            assertEquals("ad 1 2 3 4 ad 5 6 7 8 ad 9 10 11 12 13 14 more", ids(rv));
            // Scrolling to the loading row tries the next page, and the failure shows the error
            // message toast.
            rv.scrollToPosition(17);
            TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(online.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarting in finally keeps a failed assertion from leaving the server down for
            // later tests.
            JokeServer.start();
        }
    }

    @Test
    public void offlineAdMovesToANewRow() throws Exception {
        TestSupport.freshServer();
        TestSupport.offline();
        RecyclerView rv = feed(start());
        // Offline, the first page has the same layout; only the ad at row 5 is checked further.
        assertEquals(PAGE1, ids(rv));
        TestSupport.assertAdMovesToNewRow(rv, 5);
    }

    @Test
    public void shareFromFeedOpensChooser() throws Exception {
        TestSupport.freshServer();
        MainActivity a = start();
        // Row 2 holds joke 3, which is seed index 2.
        click(feed(a), 2, R.id.shareTV);
        assertEquals(seed().get(2) + "\n send via - " + a.getString(R.string.app_link), TestSupport.sharedText(a));
    }
}
