/*
 * Backs the saved-jokes RecyclerView with a shared list, mapping each entry to view type 1, 2 or 3
 * by its class. onBindViewHolder routes each type to its bind step: banners and Google ad views
 * are moved into their holder's container. Joke rows get decoded text plus remove and share
 * handlers that call back into the owning SavedJokesFragment. Removing a joke deletes it through
 * the fragment, takes it out of the shared list and notifies the RecyclerView so positions stay in
 * step. Bind errors for Google ads and jokes are caught and logged at the end of onBindViewHolder.
 */
package in.lorvirio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;

import in.lorvirio.R;
import in.lorvirio.Utils.AppUtils;
import in.lorvirio.models.SavedJoke;
import in.lorvirio.fragments.SavedJokesFragment;

import java.net.URLDecoder;
import java.util.ArrayList;

// Lists the saved jokes, mixed with Facebook banner ads and Google ad views.
public class SavedJokesAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The remove handler deletes entries from this list directly, so the owner holding the same
     * list sees it shrink.
     */
    private final ArrayList<Object> items;
    /**
     * Both listeners cast it to SavedJokesFragment, so any other Fragment fails with
     * ClassCastException on click.
     */
    private final Fragment fragment;

    public SavedJokesAdapter2(Fragment fragment, ArrayList<Object> items) {
        this.fragment = fragment;
        this.items = items;
    }

    /**
     * Displays a banner in the parent layout.
     */
    private void bindBannerAd(int position, RecyclerView.ViewHolder viewHolder) {
        BannerAdHolder bannerAdHolder = (BannerAdHolder) viewHolder;

        // Clear the page first to ensure views don't get added more than once
        bannerAdHolder.bannerContainer.removeAllViews();

        // Add ad to parent
        AdView bannerAdView = (AdView) items.get(position);
        // The same ad object is re-added on each bind, so take it out of another holder's
        // container that still holds it.
        if (bannerAdView.getParent() != null) {
            ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
        }
        // Adding after the detach step avoids the IllegalStateException that addView throws for a
        // child that already has a parent.
        bannerAdHolder.bannerContainer.addView(bannerAdView);
    }

    /**
     * Displays a ad in the parent layout.
     */
    private void bindGoogleAd(int position, RecyclerView.ViewHolder viewHolder) {
        GoogleAdHolder googleAdHolder = (GoogleAdHolder) viewHolder;

        // Clear the page first to ensure views don't get added more than once
        googleAdHolder.adContainer.removeAllViews();

        // Add ad to parent
        com.google.android.gms.ads.AdView googleAdView = (com.google.android.gms.ads.AdView) items.get(position);
        // The same ad object may still sit in another recycled holder's container, so it is
        // detached before it is added here.
        if (googleAdView.getParent() != null) {
            ((ViewGroup) googleAdView.getParent()).removeView(googleAdView);
        }
        googleAdHolder.adContainer.addView(googleAdView);
    }

    @Override
    public int getItemCount() {
        // This includes ad entries, so it is not the number of saved jokes.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is no footer type here: AdView items get 2, Google ad views 3, and all others 1, which
        // are cast to SavedJoke when bound.
        if (items.get(position) instanceof AdView) {
            return 2;
        } else if (items.get(position) instanceof com.google.android.gms.ads.AdView) {
            return 3;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.saved_joke_single_row, parent, false);
                return new SavedJokeHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ad_banner_fb, parent, false);
                return new BannerAdHolder(view);
            case 3:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_google_ad_view, parent, false);
                return new GoogleAdHolder(view);
            // getItemViewType only returns 1 to 3, so it never leads here, and the branch falls
            // back to a joke row.
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.saved_joke_single_row, parent, false);
                return new SavedJokeHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        String title;
        String message;
        // Each case either returns after a successful bind or breaks with title and message set,
        // so the code after the switch runs only after a caught exception.
        switch (viewHolder.getItemViewType()) {
            case 2:
                // Unlike the other two types, the banner bind has no try/catch, so an exception
                // from it propagates out of onBindViewHolder.
                bindBannerAd(position, viewHolder);
                return;
            case 3:
                try {
                    AppUtils.log("inside google holder", "true");
                    bindGoogleAd(position, viewHolder);
                    return;
                } catch (Exception e) {
                    title = "Exception";
                    message = e.toString();
                    break;
                }
            case 1:
                try {
                    // As in the feed adapter, '%' is escaped first so literal percent signs
                    // survive the decoding.
                    final SavedJoke savedJoke = (SavedJoke) items.get(position);
                    ((SavedJokeHolder) viewHolder).jokeText.setText(
                            URLDecoder.decode(savedJoke.getJoke().replace("%", "%25"), "UTF-8"));
                    ((SavedJokeHolder) viewHolder).removeButton.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((SavedJokesFragment) fragment).deleteSavedJoke(
                                            savedJoke.getId());
                                    // The position is read when the click happens, not taken from
                                    // the bind, because earlier removals shift rows. For example,
                                    // after row 2 is removed, the row bound at position 5 reports
                                    // 4.
                                    int current = viewHolder.getAdapterPosition();
                                    items.remove(current);
                                    // notifyItemRemoved tells the RecyclerView that only this row
                                    // left, so the rows after it shift up by one without a full
                                    // rebind.
                                    notifyItemRemoved(current);
                                }
                            });

                    ((SavedJokeHolder) viewHolder).shareButton.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ((SavedJokesFragment) fragment).shareJoke(
                                            savedJoke);
                                }
                            });
                    return;
                } catch (Exception e) {
                    // The stack trace is printed here, and the same exception text is logged after
                    // the switch.
                    e.printStackTrace();
                    title = "exception e";
                    message = e.toString();
                    break;
                }
            default:
                // onCreateViewHolder never produces a type outside 1 to 3, so nothing is bound in
                // this branch.
                return;
        }
        // This runs only for the two catch blocks above, which break out of the switch, because
        // every successful path returns first.
        AppUtils.log(title, message);
    }

    static class SavedJokeHolder extends RecyclerView.ViewHolder {

        TextView jokeText;
        TextView removeButton;
        TextView shareButton;

        SavedJokeHolder(View view) {
            super(view);
            jokeText = (TextView) view.findViewById(R.id.jokeTV);
            removeButton = (TextView) view.findViewById(R.id.removeTV);
            shareButton = (TextView) view.findViewById(R.id.shareTV);
        }
    }

    /**
     * bannerContainer is a RelativeLayout that bindBannerAd empties and refills with the banner on
     * every bind.
     */
    class BannerAdHolder extends RecyclerView.ViewHolder {

        RelativeLayout bannerContainer;

        BannerAdHolder(View view) {
            super(view);
            bannerContainer = (RelativeLayout) view.findViewById(R.id.banner_container);
        }
    }

    /**
     * This mirrors the feed adapter's Google ad holder and uses the same item_google_ad_view
     * layout, finding its parentLayout container.
     */
    class GoogleAdHolder extends RecyclerView.ViewHolder {

        private final LinearLayout adContainer;

        GoogleAdHolder(View view) {
            super(view);
            adContainer = (LinearLayout) view.findViewById(R.id.parentLayout);
        }
    }
}
