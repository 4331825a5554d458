/*
 * Feeds a RecyclerView from a shared list of jokes and ad objects, choosing one of four row types
 * per position: a load-more row, a joke row, a native-ad row or a Google ad view row.
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder dispatches to the
 * matching bind step, catching and logging any exception. Joke rows forward save and share taps to
 * the JokeActionListener. hasMore, set through setHasMore, decides whether the final position is
 * drawn as the load-more row. ApiCallback is implemented with empty methods.
 */
package in.lorvirio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.t;

import in.lorvirio.R;
import in.lorvirio.Utils.AppUtils;
import in.lorvirio.models.Joke;
import in.lorvirio.Interfaces.ApiCallback;
import in.lorvirio.Interfaces.JokeActionListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a mixed list that can hold Joke items, t instances and com.google.android.gms.ads.AdView
 * views; each row's view type comes from its item's class. The list is kept by reference, not
 * copied, so the caller's later changes show up after a notify call.
 */
public class JokeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiCallback {

  /**
   * The adapter only reads this list and never adds or removes entries itself.
   */
  private final ArrayList<Object> items;
  private Context context;
  /**
   * This starts false, so until setHasMore(true) is called the last item is shown as the load-more
   * row instead of its own content.
   */
  private boolean hasMore;
  private int viewMode;
  private JokeActionListener listener;

  public JokeFeedAdapter(Context context, JokeActionListener listener, int viewMode,
      ArrayList<Object> items) {
    this.context = context;
    this.listener = listener;
    this.viewMode = viewMode;
    this.items = items;
  }

  /**
   * Displays a ad in the parent layout.
   */
  private void bindGoogleAd(int position, RecyclerView.ViewHolder viewHolder) {
    GoogleAdHolder facebookHolder = (GoogleAdHolder)viewHolder;

    // Clear the page first to ensure views don't get added more than once
    facebookHolder.container.removeAllViews();

    // Add ad to parent
    com.google.android.gms.ads.AdView googleAdView = (com.google.android.gms.ads.AdView)items.get(position);
    // A View can have only one parent, so take this ad view out of another holder's container
    // that still holds it.
    if (googleAdView.getParent() != null) {
      ((ViewGroup)googleAdView.getParent()).removeView(googleAdView);
    }
    // Adding after the detach step avoids the IllegalStateException that addView throws for a
    // child that already has a parent.
    facebookHolder.container.addView(googleAdView);
  }

  /**
   * Displays the native ad at {@code position} in the provided {@code viewHolder} and adds its
   * ad choices view to the holder.
   */
  private void bindFacebookAd(int position, RecyclerView.ViewHolder viewHolder) {

    FacebookAdHolder facebookHolder = (FacebookAdHolder)viewHolder;
    // getItemViewType returns 2 only for a t item, and any ClassCastException here is caught and
    // logged by onBindViewHolder.
    t nativeAd = (t)items.get(position);
    com.facebook.ads.f adOptionsView;

    // Views of the ad holder
    ImageView adIcon = facebookHolder.adIcon;
    TextView adTitle = facebookHolder.titleText;
    TextView adBody = facebookHolder.bodyText;
    Button adCallToAction = facebookHolder.ctaButton;
    LinearLayout adChoicesContainer = facebookHolder.adChoicesContainer;
    MediaView adMedia = facebookHolder.mediaView;
    TextView adSponsored = facebookHolder.sponsoredLabel;

    View rootView = facebookHolder.rootView;

    // Fill in the ad's texts
    adTitle.setText(nativeAd.l());
    adBody.setText(nativeAd.m());
    adCallToAction.setText(nativeAd.n());
    adSponsored.setText(nativeAd.o());

    // Add the ad choices view
    adChoicesContainer.removeAllViews();
    // The container was cleared just above, so a recycled holder does not collect one extra view
    // per bind, and the new view always goes in at index 0.
    adOptionsView =
        new com.facebook.ads.f(context, nativeAd, facebookHolder.nativeAdLayout);
    adChoicesContainer.addView(adOptionsView, 0);

    // Register the CTA button and the media view to listen for clicks.
    List<View> clickableViews = new ArrayList<>();
    // Only these two views are put in the list passed below, while the root, media and icon views
    // are passed as separate arguments.
    clickableViews.add(adCallToAction);
    clickableViews.add(adMedia);
    nativeAd.a(rootView, adMedia, adIcon, clickableViews);
  }

  @Override public int getItemCount() {
    // This counts ad entries as well as jokes, because the same list holds both.
    return items.size();
  }

  @Override public int getItemViewType(int position) {
    // This check runs before the class checks, so with hasMore false the last position becomes the
    // load-more row even when it holds a joke or an ad. For example, with 10 items and hasMore
    // false, position 9 gets type 0, and with hasMore true it gets its own item's type.
    if (position == items.size() - 1 && hasMore == false) {
      return 0;
    } else if (items.get(position) instanceof t) {
      return 2;
    } else if (items.get(position) instanceof com.google.android.gms.ads.AdView) {
      return 3;
    }
    // Any other object gets type 1 and is later cast to Joke, so a non-Joke item here makes the
    // bind throw and be logged.
    return 1;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    switch (viewType) {
      case 0:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.load_more_items, parent, false);
        return new LoadMoreHolder(view);
      case 1:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.joke_single_row, parent, false);
        return new JokeHolder(view);
      case 2:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_facebook_ad_native, parent, false);
        return new FacebookAdHolder(view);
      case 3:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_google_ad_view, parent, false);
        return new GoogleAdHolder(view);
      // getItemViewType only returns 0 to 3, so it never leads here, and the branch falls back to
      // a joke row.
      default:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.joke_single_row, parent, false);
        return new JokeHolder(view);
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    // Type 0 rows are not bound at all: the load-more layout shows as inflated, and the item at
    // that position is not displayed.
    if (viewHolder.getItemViewType() != 0) {
      if (viewHolder.getItemViewType() == 2) {
        // If an ad bind fails partway, the exception is logged and the row keeps whatever state
        // the bind reached.
        try {
          AppUtils.log("inside facebook holder", "true");
          bindFacebookAd(position, viewHolder);
        } catch (Exception e) {
          AppUtils.log("Exception", e.toString());
        }
      } else if (viewHolder.getItemViewType() == 3) {
        try {
          AppUtils.log("inside google holder", "true");
          bindGoogleAd(position, viewHolder);
        } catch (Exception e) {
          AppUtils.log("Exception", e.toString());
        }
      } else {
        try {
          final Joke joke = (Joke)items.get(position);
          // Escape '%' so that literal percent signs survive the decoding
          ((JokeHolder)viewHolder).jokeText.setText(
              URLDecoder.decode(joke.getJoke().replace("%", "%25"), "UTF-8"));
          ((JokeHolder)viewHolder).saveButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // Each bind replaces both listeners, so a recycled holder always acts on the joke it
              // currently shows.
              listener.saveJoke(joke);
            }
          });
          ((JokeHolder)viewHolder).shareButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              listener.shareJoke(joke);
            }
          });
        } catch (Exception e) {
          AppUtils.log("exception jokes", e.toString());
          com.crashlytics.android.Crashlytics.a(e.toString());
        }
      }
    }
  }

  /**
   * These methods are left empty, so callbacks routed to this adapter have no effect.
   */
  @Override public void onSuccess(int i, String message) {
  }

  @Override public void onError() {
  }

  /**
   * This does not call any notify method, so rows already laid out keep their view type until they
   * are rebound.
   */
  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
  }

  /**
   * rootView is the whole inflated row and nativeAdLayout is passed when the view for
   * adChoicesContainer is built in bindFacebookAd.
   */
  class FacebookAdHolder extends RecyclerView.ViewHolder {

    View rootView;
    ImageView adIcon;
    TextView titleText;
    TextView bodyText;
    Button ctaButton;
    LinearLayout adChoicesContainer;
    MediaView mediaView;
    TextView sponsoredLabel;
    NativeAdLayout nativeAdLayout;

    FacebookAdHolder(View view) {
      super(view);
      rootView = view;
      adIcon = (ImageView)view.findViewById(R.id.adIconView);
      titleText = (TextView)view.findViewById(R.id.tvAdTitle);
      bodyText = (TextView)view.findViewById(R.id.tvAdBody);
      ctaButton = (Button)view.findViewById(R.id.btnCTA);
      adChoicesContainer = (LinearLayout)view.findViewById(R.id.adChoicesContainer);
      mediaView = (MediaView)view.findViewById(R.id.mediaView);
      sponsoredLabel = (TextView)view.findViewById(R.id.sponsored_label);
      nativeAdLayout = (NativeAdLayout)view.findViewById(R.id.native_ad_container);
    }
  }

  /**
   * On each bind, container is emptied and then given the ad view taken from the list.
   */
  class GoogleAdHolder extends RecyclerView.ViewHolder {

    private final LinearLayout container;

    GoogleAdHolder(View view) {
      super(view);
      container = (LinearLayout)view.findViewById(R.id.parentLayout);
    }
  }

  /**
   * onBindViewHolder never binds this holder, so progressBar is only looked up and the row appears
   * exactly as inflated.
   */
  class LoadMoreHolder extends RecyclerView.ViewHolder {
    ProgressBar progressBar;

    LoadMoreHolder(View view) {
      super(view);
      progressBar = (ProgressBar)view.findViewById(R.id.loadMore);
    }
  }

  /**
   * Being static, this holder cannot reach the adapter's fields, so its click listeners are
   * attached in onBindViewHolder.
   */
  static class JokeHolder extends RecyclerView.ViewHolder {
    TextView jokeText;
    public TextView saveButton;
    public TextView shareButton;
    LinearLayout parentLayout;

    JokeHolder(View view) {
      super(view);
      jokeText = (TextView)view.findViewById(R.id.jokeTV);
      saveButton = (TextView)view.findViewById(R.id.saveTV);
      shareButton = (TextView)view.findViewById(R.id.shareTV);
      parentLayout = (LinearLayout)view.findViewById(R.id.parentLayout);
    }
  }
}
