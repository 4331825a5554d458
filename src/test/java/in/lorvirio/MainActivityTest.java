package in.lorvirio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.lorvirio.Activities.FeedbackActivity;
import in.lorvirio.Activities.MainActivity;
import in.lorvirio.database.RealmDatabaseHandler;
import in.lorvirio.models.Joke;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private TabLayout tabs;

    @Before
    public void setUp() {
        // The server is reset before the activity is built, so the Jokes feed it requests on start
        // loads seed data.
        TestSupport.freshServer();
        RealmDatabaseHandler store = new RealmDatabaseHandler(RuntimeEnvironment.getApplication());
        // Ids "1" to "20" give the Saved list more than the 15 rows that scrolledThenReselected
        // waits for, even before ad rows are added.
        for (int i = 1; i <= 20; i++) {
            Joke joke = new Joke();
            joke.id = "" + i;
            joke.joke = "Joke " + i;
            store.saveAsSavedJoke(joke);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabs = activity.findViewById(R.id.tabLayout);
    }

    /**
     * Taps the tab's own view inside the TabLayout's strip (child 0), as a user would, then idles
     * the looper once so the selection listeners have run.
     */
    private void clickTab(int position) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        TestSupport.waitUntil(() -> true);
    }

    @Test
    public void titleAndTabsWithTheirColours() {
        // The title is a Spanned with one ForegroundColorSpan per coloured piece, and the spans
        // are compared in the order getSpans returns them.
        Spanned title = (Spanned) activity.getSupportActionBar().getTitle();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        int[] titleColours = new int[spans.length];
        for (int i = 0; i < spans.length; i++) {
            titleColours[i] = spans[i].getForegroundColor();
        }
        assertArrayEquals(new int[] {0xFF304FFE, 0xFFE30425, 0xFFFFDE03, 0xFF0F9D58}, titleColours);
        int[] colours = {R.color.primary_blue, R.color.primary_yellow, R.color.primary_red};
        String[] names = {"Jokes", "Category", "Saved"};
        assertEquals(3, tabs.getTabCount());
        // Visiting 1, 2, then 0 makes every check follow a real change of selection, including tab
        // 0, which starts selected.
        for (int position : new int[] {1, 2, 0}) {
            assertEquals(names[position], tabs.getTabAt(position).getText().toString());
            clickTab(position);
            int colour = activity.getColor(colours[position]);
            assertEquals(colour, tabs.getTabTextColors().getColorForState(new int[] {android.R.attr.state_selected}, 0));
            // The strip keeps the indicator's colour in its selectedIndicatorPaint field, read
            // here by reflection.
            assertEquals(colour, ((Paint) ReflectionHelpers.getField(tabs.getChildAt(0), "selectedIndicatorPaint")).getColor());
            assertEquals(colour, activity.getWindow().getNavigationBarColor());
        }
    }

    /**
     * Selects the tab, waits for its list to fill, scrolls to row 14, confirms the list is off the
     * top, taps the same tab again and returns the first visible row afterwards; 0 means the
     * reselection scrolled back to the top.
     */
    private int scrolledThenReselected(int position) {
        clickTab(position);
        // The pager's fragments are found by tags that end in the tab position, so 0 gives the
        // Jokes fragment and 2 gives the Saved fragment.
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:2131296572:" + position)
                .getView().findViewById(R.id.recyclerView);
        // The list fills asynchronously, from the server or the store, so the scroll must wait for
        // it.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 15);
        list.scrollToPosition(14);
        TestSupport.waitUntil(() -> true);
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(manager.findFirstVisibleItemPosition() > 0);
        clickTab(position);
        return manager.findFirstVisibleItemPosition();
    }

    @Test
    public void reselectingJokesOrSavedScrollsToTop() {
        assertEquals(0, scrolledThenReselected(0));
        assertEquals(0, scrolledThenReselected(2));
    }

    @Test
    public void backReturnsToFirstTabThenCloses() {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        clickTab(2);
        // From the Saved tab, the first Back only moves the pager to tab 0, and only the second
        // Back finishes the activity.
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuRatesSharesAndOpensSuggestion() {
        // getNextStartedActivity pops each intent, so rate is read before share is clicked, and
        // sharedText then pops the chooser before the suggestion intent is read.
        shadowOf(activity).clickMenuItem(R.id.rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(activity.getString(R.string.app_link), rate.getDataString());
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals(activity.getString(R.string.app_share_text), TestSupport.sharedText(activity));
        shadowOf(activity).clickMenuItem(R.id.suggestion);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
