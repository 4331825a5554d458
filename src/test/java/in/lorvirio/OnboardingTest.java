/*
 * Checks the three-page onboarding pager and the two ways out of it. Each Next tap is checked
 * against the page then current: its title, description and icon resource, and the activity must
 * not be finishing. After the third Next, and at once after Skip, assertOpensLogin expects
 * LoginActivity to have been started and the onboarding screen to be finishing.
 */
package in.lorvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import in.lorvirio.Activities.LoginActivity;
import in.lorvirio.Activities.OnBoardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own freshly set
     * up activity.
     */
    private final OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();

    private void assertOpensLogin() {
        // Pops the next started intent, so it can be asserted only once per start.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextShowsThreePagesThenOpensLogin() {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Each row holds, in order, the icon drawable, the title string and the description string
        // of one page.
        int[][] pages = {{R.drawable.ic_funny_onboarding, R.string.variety_of_jokes, R.string.funny_jokes_description},
                {R.drawable.ic_category_onboarding, R.string.different_categories, R.string.category_description},
                {R.drawable.ic_bookmark_onbaording, R.string.create_bookmark, R.string.bookmark_description}};
        for (int i = 0; i < 3; i++) {
            assertEquals(i, pager.getCurrentItem());
            boolean shown = false;
            // The pager may hold neighbouring pages as children too, so the current page is found
            // by its title text rather than by child index.
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                if (activity.getString(pages[i][1]).equals(((TextView) page.findViewById(R.id.nameTV)).getText().toString())) {
                    assertEquals(activity.getString(pages[i][2]), ((TextView) page.findViewById(R.id.descriptionTV)).getText().toString());
                    ImageView icon = page.findViewById(R.id.imageView);
                    // Robolectric's drawable shadow records the resource id the icon was inflated
                    // from, so the icon is compared by id, not by pixels.
                    assertEquals(pages[i][0], shadowOf(icon.getDrawable()).getCreatedFromResId());
                    shown = true;
                }
            }
            assertTrue(shown);
            assertFalse(activity.isFinishing());
            activity.findViewById(R.id.nextBTN).performClick();
        }
        assertOpensLogin();
    }

    @Test
    public void skipOpensLogin() {
        activity.findViewById(R.id.skipTV).performClick();
        assertOpensLogin();
    }
}
