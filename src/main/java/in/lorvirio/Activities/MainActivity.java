/*
 * Hosts the main screen: a three-page ViewPager tied to a TabLayout, a button that opens
 * CreateJokeActivity, and an options menu for rating, sharing and feedback. Selecting a tab
 * recolors the tab text, the indicator and the navigation bar to that page's color. Reselecting a
 * tab asks the visible fragment to scroll to the top or to initialize again. Back from any page
 * but the first returns to the first page instead of leaving the activity.
 */
package in.lorvirio.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.lorvirio.R;
import in.lorvirio.Utils.AppUtils;
import in.lorvirio.adapters.JokesPagerAdapter;
import in.lorvirio.fragments.CategoriesFragment;
import in.lorvirio.fragments.JokesFragment;
import in.lorvirio.fragments.SavedJokesFragment;

public class MainActivity extends AppCompatActivity {
    private ViewPager viewPager;

    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Dark status bar icons need API 23 and the navigation bar color needs API 21, which is
        // why there are two separate checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.primary_blue));

        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The HTML colors each part of the title separately; fromHtml with a flag argument
            // exists only from API 24, so older versions use the one-argument form.
            getSupportActionBar().setTitle(Html.fromHtml("<font color=#304FFE>Jo</font><font color=#E30425>ke</font><font color=#FFDE03>Bo</font><font color=#0F9D58>x</font>", Html.FROM_HTML_MODE_LEGACY));
        } else
            getSupportActionBar().setTitle(Html.fromHtml("<font color=#304FFE>Jo</font><font color=#E30425>ke</font><font color=#FFDE03>Bo</font><font color=#0F9D58>x</font>"));

        viewPager = findViewById(R.id.viewPager);
        // A limit of 3 keeps all three pages alive while switching tabs, so none is rebuilt when
        // it comes back into view.
        viewPager.setOffscreenPageLimit(3);
        JokesPagerAdapter pagerAdapter = new JokesPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0, 1 and 2 each set black for unselected text and the page's color for
                // selected text, the indicator and, from API 21, the navigation bar; any other
                // position leaves the colors as they are.
                if (tab.getPosition() == 0) {
                    tab.parent.setTabTextColors(androidx.core.content.ContextCompat.getColor(MainActivity.this, R.color.black), androidx.core.content.ContextCompat.getColor(MainActivity.this, R.color.primary_blue));
                    tab.parent.setSelectedTabIndicatorColor(androidx.core.content.ContextCompat.getColor(MainActivity.this, R.color.primary_blue));
                    if (Build.VERSION.SDK_INT >= 21)
                        getWindow().setNavigationBarColor(androidx.core.content.ContextCompat.getColor(MainActivity.this, R.color.primary_blue));
                } else if (tab.getPosition() == 1) {
                    tab.parent.setTabTextColors(androidx.core.content.ContextCompat.getColor(MainActivity.this, R.color.black), androidx.core.content.ContextCompat.getColor(MainActivity.this, R.color.primary_yellow));
                    tab.parent.setSelectedTabIndicatorColor(androidx.core.content.ContextCompat.getColor(MainActivity.this, R.color.primary_yellow));
                    if (Build.VERSION.SDK_INT >= 21)
                        getWindow().setNavigationBarColor(androidx.core.content.ContextCompat.getColor(MainActivity.this, R.color.primary_yellow));
                } else if (tab.getPosition() == 2) {
                    tab.parent.setTabTextColors(androidx.core.content.ContextCompat.getColor(MainActivity.this, R.color.black), androidx.core.content.ContextCompat.getColor(MainActivity.this, R.color.primary_red));
                    tab.parent.setSelectedTabIndicatorColor(androidx.core.content.ContextCompat.getColor(MainActivity.this, R.color.primary_red));
                    if (Build.VERSION.SDK_INT >= 21)
                        getWindow().setNavigationBarColor(androidx.core.content.ContextCompat.getColor(MainActivity.this, R.color.primary_red));
                }


            }

            // Nothing to undo here, since the next selection repaints every color.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                // Pager fragments are found by the tag the pager adapter gives them
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + viewPager.getCurrentItem());
                // The casts assume the adapter puts JokesFragment at 0, CategoriesFragment at 1
                // and SavedJokesFragment at 2; the tag uses the pager's current item, which on
                // reselect is the same page as the tab.
                if (tab.getPosition() == 0) {
                    ((JokesFragment) fragment).scrollToTop();
                } else if (tab.getPosition() == 1) {
                    ((CategoriesFragment) fragment).initialize();
                } else if (tab.getPosition() == 2) {
                    ((SavedJokesFragment) fragment).scrollToTop();
                }

            }
        });
        findViewById(R.id.createJokeFAB).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, CreateJokeActivity.class));
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.rate) {
            String link = getString(R.string.app_link);
            Intent playstore = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(playstore);
        } else if (id == R.id.share) {
            String shareText = getString(R.string.app_share_text);
            AppUtils.shareText(this, shareText);
        } else if (id == R.id.suggestion) {
            Intent i = new Intent(this, FeedbackActivity.class);
            startActivity(i);

        }
        // Every item, handled or not, is reported as consumed.
        return true;
    }
}
