/*
 * Builds SplashActivity and checks that it starts nothing at once, then finishes and opens the
 * next screen after one second of main-looper time. With no stored "user_id" the next screen is
 * onboarding; with one stored it is MainActivity.
 */
package in.lorvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import in.lorvirio.Activities.MainActivity;
import in.lorvirio.Activities.OnBoardingActivity;
import in.lorvirio.Activities.SplashActivity;
import in.lorvirio.Controller.AppController;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String openedAfterDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric creates the application from the manifest, and this check confirms it is
        // AppController.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        // peek leaves the queue intact, so it only proves that nothing has been started yet,
        // before the delay.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Advancing the looper's clock by one second runs the splash's delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newUserGoesToOnboarding() {
        assertEquals(OnBoardingActivity.class.getName(), openedAfterDelay());
    }

    @Test
    public void savedUserGoesToMain() {
        // The id is written before openedAfterDelay builds the splash, so the splash finds a saved
        // user when it runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("in.lorvirio.preference", Context.MODE_PRIVATE)
                .edit().putInt("user_id", 7).apply();
        assertEquals(MainActivity.class.getName(), openedAfterDelay());
    }
}
