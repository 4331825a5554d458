/*
 * Shows a mixed list of jokes and ad objects in a RecyclerView and picks each row's layout from
 * the runtime type of the object at that position. Joke rows show their text decoded as
 * URL-encoded UTF-8 and pass save and share taps to the hosting JokesActivity, so context must be
 * that activity. Ad rows either bind an object of type t into a FacebookAdHolder or move a Google
 * AdView into a container. The last position can become a load-more row, controlled through
 * setShowLoadMore. The list belongs to the caller and is only read here.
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

import in.lorvirio.Activities.JokesActivity;
import in.lorvirio.Interfaces.ApiCallback;
import in.lorvirio.models.Joke;
import in.lorvirio.R;
import in.lorvirio.Utils.AppUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class JokesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiCallback {

    private int mode;
    /**
     * Held by reference, so changes made by the caller appear only after the caller notifies the
     * adapter.
     */
    private final ArrayList<Object> items;
    private final Context context;
    /**
     * Starts as false, so until setShowLoadMore(true) is called, the final position is drawn as
     * the load-more row.
     */
    private boolean showLoadMore;

    public JokesAdapter(Context context, int mode, ArrayList<Object> items) {
        this.context = context;
        this.mode = mode;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 0: load more, 1: joke, 2: Facebook native ad, 3: Google ad
    @Override
    public int getItemViewType(int position) {
        // The position check comes first, so the last entry becomes the load-more row whatever
        // object it holds, and that object is not shown. With 10 items and showLoadMore false,
        // position 9 gets type 0. An empty list never matches, because size - 1 is -1.
        if (position == items.size() - 1 && !showLoadMore) {
            return 0;
        }
        // Anything that is neither t nor an AdView gets type 1 and is cast to Joke at bind time;
        // any other type ends in the caught exception, leaving the row unfilled.
        if (items.get(position) instanceof t) {
            return 2;
        } else if(items.get(position) instanceof com.google.android.gms.ads.AdView)
        {
           return 3;
        }
        else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Type 0 rows need no binding beyond the inflated layout.
        if (holder.getItemViewType() != 0) {
            if (holder.getItemViewType() == 2) {
                // Bind errors for ad rows are caught and logged, so a failure in one ad does not
                // propagate out of onBindViewHolder.
                try {
                    AppUtils.log("inside adview holder", "true");
                    bindFacebookAd(position, holder);
                } catch (Exception e) {
                    AppUtils.log("Exception", e.toString());
                }

            } else if (holder.getItemViewType() == 3) {
                try {
                    AppUtils.log("inside google holder", "true");
                     bindGoogleAd(position, holder);
                } catch (Exception e) {
                    AppUtils.log("Exception", e.toString());
                }

            } else {
                try {
                    final Joke joke = (Joke) items.get(position);

                   // Percent signs are escaped to %25 first so the decoder keeps them literal,
                   // while plus signs still become spaces. For example, 50%+off becomes 50%25+off,
                   // which decodes to 50% off. Text that already holds an escape such as %20
                   // therefore shows it as written.
                   String string = joke.getJoke().replace("%", "%25");
                    ((JokeHolder) holder).jokeText.setText(URLDecoder.decode(string, "UTF-8"));
                    ((JokeHolder) holder).saveText.setOnClickListener(new View.OnClickListener() {
                        // Listeners are set again on every bind, so a recycled holder acts on the
                        // joke now at this position. The cast runs at tap time, outside the try
                        // block, so a context that is not a JokesActivity throws then.
                        public void onClick(View v) {
                            ((JokesActivity) context).saveJoke(joke);
                        }
                    });

                    ((JokeHolder) holder).shareText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            ((JokesActivity) context).shareJoke(joke);
                        }
                    });

                } catch (final Exception e) {
                    AppUtils.log("exception jokes", e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Required by ApiCallback. This adapter sends no requests of its own, and both callbacks do
     * nothing.
     */
    @Override
    public void onSuccess(int position, String response) {

    }

    @Override
    public void onError() {

    }


    private void bindGoogleAd(int position, RecyclerView.ViewHolder holder) {
        GoogleAdHolder googleAdHolder = (GoogleAdHolder) holder;
        // A recycled container may still hold the ad from an earlier bind, so it is emptied first.
        googleAdHolder.adContainer.removeAllViews();
        View adView = (View) items.get(position);
        // A View can have only one parent, and after scrolling the same AdView may still be
        // attached to another holder's container. It is detached here before being added.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        googleAdHolder.adContainer.addView(adView);
    }

    private void bindFacebookAd(int i, RecyclerView.ViewHolder holder) {
            FacebookAdHolder facebookAdHolder = (FacebookAdHolder) holder;
            final t nativeAd = (t) items.get(i);

            ImageView adIcon = facebookAdHolder.adIcon;
            TextView tvAdTitle = facebookAdHolder.adTitle;
            TextView tvAdBody = facebookAdHolder.adBody;
            Button btnCTA = facebookAdHolder.ctaButton;
            LinearLayout adOptionsView = facebookAdHolder.adChoicesContainer;
            MediaView adMedia = facebookAdHolder.mediaView;
            TextView sponsored = facebookAdHolder.sponsoredLabel;


            tvAdTitle.setText(nativeAd.l());
            tvAdBody.setText(nativeAd.m());
            btnCTA.setText(nativeAd.n());

            sponsored.setText(nativeAd.o());
            // The options container is emptied before the new view goes in at index 0, so
            // rebinding a recycled row does not stack views from earlier items.
            adOptionsView.removeAllViews();

            com.facebook.ads.f adChoicesView = new com.facebook.ads.f(context, nativeAd, facebookAdHolder.nativeAdContainer);
            adOptionsView.addView(adChoicesView, 0);

            // The call-to-action button and the media view are the two views put in the list
            // passed to nativeAd.a.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(btnCTA);
            clickableViews.add(adMedia);

            nativeAd.a(facebookAdHolder.itemView, adMedia, adIcon, clickableViews);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType; any value outside 0 to 3 falls back to a joke row.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_items, parent, false);
                return new LoadMoreHolder(view);
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.joke_single_row, parent, false);
                return new JokeHolder(view1);
            case 2:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_facebook_ad_native, parent, false);
                return new FacebookAdHolder(view2);
            case 3:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_google_ad_view, parent, false);
                return new GoogleAdHolder(view3);
            default:
                View view4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.joke_single_row, parent, false);
                return new JokeHolder(view4);
        }



    }


    /**
     * Only stores the flag. The last row changes type only when it is next rebound, for example
     * after notifyItemChanged on that position.
     */
    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
    }

    class LoadMoreHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadMoreHolder(View itemView) {
            super(itemView);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.loadMore);
        }
    }

    class FacebookAdHolder extends RecyclerView.ViewHolder {
        /**
         * This field hides ViewHolder's own itemView field and holds the same view passed to the
         * constructor.
         */
        View itemView;
        ImageView adIcon;
        TextView adTitle;
        TextView adBody;
        Button ctaButton;
        LinearLayout adChoicesContainer;
        MediaView mediaView;
        TextView sponsoredLabel;
        NativeAdLayout nativeAdContainer;

        /**
         * Any id missing from item_facebook_ad_native gives a null view here; the failure shows up
         * later inside the caught block of bindFacebookAd.
         */
        FacebookAdHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            this.adIcon = (ImageView) itemView.findViewById(R.id.adIconView);
            this.adTitle = (TextView) itemView.findViewById(R.id.tvAdTitle);
            this.adBody = (TextView) itemView.findViewById(R.id.tvAdBody);
            this.ctaButton = (Button) itemView.findViewById(R.id.btnCTA);
            this.adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.adChoicesContainer);
            this.mediaView = (MediaView) itemView.findViewById(R.id.mediaView);
            this.sponsoredLabel = (TextView) itemView.findViewById(R.id.sponsored_label);
            this.nativeAdContainer = (NativeAdLayout) itemView.findViewById(R.id.native_ad_container);
        }
    }

    class GoogleAdHolder extends RecyclerView.ViewHolder {

        /**
         * Each bind of a Google ad row replaces this container's contents with the row's AdView.
         */
        private final LinearLayout adContainer;
        GoogleAdHolder(View itemView) {
            super(itemView);
            this.adContainer = (LinearLayout) itemView.findViewById(R.id.parentLayout);
        }
    }

    /**
     * Unlike the other holders, this one is static, so it keeps no reference to the adapter.
     */
    static class JokeHolder extends RecyclerView.ViewHolder {
        TextView jokeText;
        TextView saveText;
        TextView shareText;
        LinearLayout parentLayout;

        JokeHolder(View itemView) {
            super(itemView);
            this.jokeText = (TextView) itemView.findViewById(R.id.jokeTV);
            this.saveText = (TextView) itemView.findViewById(R.id.saveTV);
            this.shareText = (TextView) itemView.findViewById(R.id.shareTV);
            this.parentLayout = (LinearLayout) itemView.findViewById(R.id.parentLayout);
        }
    }
}
