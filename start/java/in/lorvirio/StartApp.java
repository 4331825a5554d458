// The start command, not a test: it runs the app as Android would, under Robolectric, against
// the server stand-in, and asserts nothing. Run it with
//   mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
// For each screen it prints the class name and the texts shown, and saves a picture of the
// screen as target/screens/NN-Name.png.
package in.lorvirio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.lorvirio.Activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.JokeServer;

/**
 * NATIVE graphics mode makes drawing into a Bitmap produce real pixels, which the PNG pictures
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Counts the screens shown; show raises it before use, so the files are numbered 01, 02 and on
     * in the order they were taken.
     */
    private int screen;

    @Test
    public void start() throws IOException {
        // Started without a reset, so the server serves whatever data it holds.
        JokeServer.start();
        // Robolectric has made the manifest's Application; now the launcher activity.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "");
        // One second lets the splash's delayed start run, and with no saved user it opens
        // onboarding.
        settle(1000);
        Activity onboarding = next(splash);
        // Each page is pictured before its Next tap, and the third tap starts the login screen.
        for (int page = 1; page <= 3; page++) {
            show(onboarding, "-" + page);
            onboarding.findViewById(R.id.nextBTN).performClick();
            settle(500);
        }
        Activity login = next(onboarding);
        show(login, "");
        login.findViewById(R.id.facebookLogin).performClick();
        Intent asked = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("name", "Asha Rao")
                .putExtra("email", "asha.rao@mail.example").putExtra("picture", "https://pics.example/asha.png"));
        // The profile reply is posted to the main thread, so the loop idles until login has
        // handled it and finished.
        TestSupport.waitUntil(login::isFinishing);
        Activity main = next(login);
        // Takes the first list found inside the pager and waits for rows, so the first main
        // picture shows loaded jokes.
        RecyclerView feed = main.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> feed.getAdapter().getItemCount() > 0);
        settle(500);
        show(main, "-Jokes");
        // The tab views sit in the TabLayout's first child, and positions 2 and 1 are the Saved
        // and Category tabs.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        settle(500);
        show(main, "-Saved");
        tabs.getChildAt(1).performClick();
        settle(500);
        show(main, "-Category");
        RecyclerView categories = (RecyclerView) ((ViewGroup) main.findViewById(R.id.viewPager)).getChildAt(1)
                .findViewById(R.id.recyclerView);
        // Tapping the first category row starts another activity, built by next with the same
        // intent so its extras reach it.
        categories.getChildAt(0).performClick();
        Activity category = next(main);
        RecyclerView jokes = category.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> jokes.getAdapter().getItemCount() > 0);
        settle(500);
        show(category, "");
        // The menu is clicked on main, since next popped only the category intent, and the
        // suggestion screen it starts is pictured last.
        shadowOf(main).clickMenuItem(R.id.suggestion);
        show(next(main), "");
    }

    /**
     * Advances the main looper's clock by millis and runs the tasks that fall due; 0 runs only
     * those due now.
     */
    private static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Pops the last intent that from started, loads the class it names and builds that activity
     * with the intent, so extras such as the category reach it.
     */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Pictures the decor view at its laid-out size and prints its visible texts under a header,
     * for example "02-OnBoardingActivity-1" for the first onboarding page.
     */
    private void show(Activity activity, String label) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // A first drawing lets scrolling views finish their scroll, as the next frame would.
        decor.draw(new Canvas(bitmap));
        // Runs the work the first drawing posted; the bitmap is then cleared to transparent and
        // redrawn, so the saved picture shows the settled state.
        settle(0);
        bitmap.eraseColor(0);
        decor.draw(new Canvas(bitmap));
        String name = String.format("%02d-%s%s", ++screen, activity.getClass().getSimpleName(), label);
        System.out.println("== " + name);
        printTexts(decor);
        File file = new File("target/screens", name + ".png");
        // Creates target/screens on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the view tree depth-first and prints each TextView that is shown, at least partly
     * inside the window and non-empty, so hidden, off-screen or blank labels are left out.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
