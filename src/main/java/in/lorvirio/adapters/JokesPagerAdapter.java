package in.lorvirio.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.lorvirio.fragments.CategoriesFragment;
import in.lorvirio.fragments.JokesFragment;
import in.lorvirio.fragments.SavedJokesFragment;

/**
 * Three fixed pages. getItem builds a new fragment on every call and falls back to a JokesFragment
 * outside 0 to 2. getPageTitle returns the tab titles, and "" outside that range.
 */
public final class JokesPagerAdapter extends FragmentPagerAdapter {

  public JokesPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int positon) {

    Fragment fragment;

    switch (positon) {
      case 0:
        fragment = new JokesFragment();
        break;
      case 1:
        fragment = new CategoriesFragment();
        break;
      case 2:
        fragment = new SavedJokesFragment();
        break;
      default:
        fragment = new JokesFragment();
        break;
    }

    return fragment;
  }

  @Override
  public int getCount() {
    // This count must match the cases handled in getItem and getPageTitle.
    return 3;
  }

  @Override
  public CharSequence getPageTitle(int position) {

    String title;

    switch (position) {
      case 0:
        title = "Jokes";
        break;
      case 1:
        title = "Category";
        break;
      case 2:
        title = "Saved";
        break;
      default:
        title = "";
        break;
    }

    return title;
  }
}
