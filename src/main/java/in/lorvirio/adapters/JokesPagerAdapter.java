package in.lorvirio.adapters;

import androidx.e.a.m;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import in.lorvirio.fragments.CategoriesFragment;
import in.lorvirio.fragments.JokesFragment;
import in.lorvirio.fragments.SavedJokesFragment;

/**
 * Three fixed pages. a builds a new fragment on every call and falls back to a JokesFragment
 * outside 0 to 2. c returns the tab titles, and "" outside that range.
 */
public final class JokesPagerAdapter extends m {

  public JokesPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment a(int positon) {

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
  public int b() {
    // This count must match the cases handled in a and c.
    return 3;
  }

  @Override
  public CharSequence c(int position) {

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
