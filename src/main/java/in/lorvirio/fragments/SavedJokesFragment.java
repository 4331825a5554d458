/*
 * Shows the rows of the SavedJoke table as a list with pull-to-refresh and places banner ads among
 * them. onActivityCreated first runs setupRecyclerView, which creates the jokes list, the adapter
 * and the ad settings. It then runs loadSavedJokes, which copies the stored rows into the list and
 * requests ads; onRefresh empties the list and loads again. An ad enters the list only when its
 * load callback fires, and loadCount lets that callback see whether a newer load has replaced the
 * one that requested it. deleteSavedJoke depends on a load having created the database handler.
 */
package in.lorvirio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import in.lorvirio.AppIds.ViewIds;
import in.lorvirio.R;
import in.lorvirio.Utils.AppUtils;
import in.lorvirio.Utils.LineDividerDecoration;
import in.lorvirio.adapters.SavedJokesAdapter2;
import in.lorvirio.database.RealmDatabaseHandler;
import in.lorvirio.models.SavedJoke;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SavedJokesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SavedJokesAdapter2 adapter;
    /**
     * Mixes SavedJoke copies and ad views, hence Object; created once in setupRecyclerView and
     * handed to the adapter.
     */
    private ArrayList<Object> jokes;
    private HashMap viewCache;
    private AdRequest adRequest;
    /**
     * Starts at the first placement id and is flipped before each request, so the first Facebook
     * request uses the second id.
     */
    private String facebookPlacementId = "YOUR_PLACEMENT_ID_1";
    /**
     * Decided once in setupRecyclerView; it also decides whether adRequest is built.
     */
    private boolean useFacebookAds;
    /**
     * Replaced on every load, so deleteSavedJoke works on the handler of the latest load and needs
     * a load to have run first.
     */
    private RealmDatabaseHandler realmDatabaseHandler;
    // Counts the loads, so an ad that arrives after a newer load is dropped.
    private int loadCount;

    @Override
    public void onRefresh() {
        // Emptying the list first matters: loadSavedJokes requests ads only from the old size
        // onward and reverses the whole list, so any leftover items would be mixed in with the new
        // rows.
        this.jokes.clear();
        loadSavedJokes();
    }

    public final void scrollToTop() {
        ((RecyclerView) getViewById(ViewIds.recyclerView)).scrollToPosition(0);
    }

    private final void loadSavedJokes() {
        Context context = getActivity();
        // Each load builds a new handler, whose constructor opens the realm.
        this.realmDatabaseHandler = new RealmDatabaseHandler(context);
        // Incremented before any ad is requested, so the callbacks of this load capture the new
        // value and those of earlier loads no longer match.
        this.loadCount++;
        RealmDatabaseHandler realmDatabaseHandler = this.realmDatabaseHandler;
        RealmResults<SavedJoke> allSavedJokes = realmDatabaseHandler.getAllSavedJokes();
        // The list size before appending; ad positions start here, which is 0 after onRefresh has
        // cleared the list.
        int size = this.jokes.size();
        Iterator<SavedJoke> it = allSavedJokes.iterator();
        while (it.hasNext()) {
            SavedJoke savedJoke = it.next();
            // A SavedJoke made with the no-arg constructor and setters is a plain object outside
            // the realm, so the list does not depend on the realm staying open.
            SavedJoke savedJoke2 = new SavedJoke();
            savedJoke2.setId(savedJoke.getId());
            savedJoke2.setJoke(savedJoke.getJoke());
            savedJoke2.setCategory(savedJoke.getCategory());
            savedJoke2.setCreatedAt(savedJoke.getCreatedAt());
            this.jokes.add(savedJoke2);
        }
        // Reverses the whole list, so rows appear in the opposite order to the query result: rows
        // A, B, C are shown as C, B, A.
        java.util.Collections.reverse(this.jokes);
        int i = size;
        int size2 = this.jokes.size();
        // Request an ad for every fifth position of the newly added items
        while (i < size2) {
            // Positions are taken from the list as it was right after appending. From 0 with 12
            // jokes, ads are requested at 0, 5 and 10. Each ad is inserted only once it loads,
            // which shifts the later items; a list shortened meanwhile takes it at its end.
            if (i % 5 == 0) {
                AppUtils.log("inside saved ad", String.valueOf(i));
                if (this.useFacebookAds) {
                    addFacebookAd(i);
                } else {
                    addGoogleAd(i);
                }
            }
            i++;
        }
        // Refreshes for the jokes now, because ads arrive later and trigger their own notify; the
        // spinner started by a pull is then stopped.
        this.adapter.notifyDataSetChanged();
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getViewById(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);
    }

    private final void addFacebookAd(int i) {
        // Alternate between the two placements on each request
        this.facebookPlacementId = "YOUR_PLACEMENT_ID_1".equals(this.facebookPlacementId)
                ? "YOUR_PLACEMENT_ID_2" : "YOUR_PLACEMENT_ID_1";
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(getActivity(), this.facebookPlacementId, com.facebook.ads.AdSize.c);
        // Captured when the request is made and compared in the callback with the live counter.
        final int load = this.loadCount;
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void a(com.facebook.ads.Ad ad) {
                if (load != loadCount) {
                    return;
                }
                // Math.min keeps the index within 0..size, which List.add accepts; an ad meant for
                // position 10 in a list that now has 7 items goes to index 7.
                jokes.add(Math.min(i, jokes.size()), adView);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // A failed ad is only logged; nothing is inserted, so that position stays a joke.
                AppUtils.log("saved fragment ad", "error ad");
            }

            @Override
            public void b(com.facebook.ads.Ad ad) {
            }

            @Override
            public void c(com.facebook.ads.Ad ad) {
            }
        });
        adView.a();
    }

    private final void addGoogleAd(int i) {
        AdView adView = new AdView(getActivity());
        // Same stale-load check as in the Facebook path.
        final int load = this.loadCount;
        adView.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
                if (load != loadCount) {
                    return;
                }
                jokes.add(Math.min(i, jokes.size()), adView);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AppUtils.log("failed to load", "true");
            }
        });
        adView.setAdSize(AdSize.a);
        // The ad unit alternates with the parity of the position: positions 0 and 10 use the first
        // unit, positions 5 and 15 the second.
        adView.setAdUnitId(i % 2 == 0 ? "ca-app-pub-0000000000000000/0000000001" : "ca-app-pub-0000000000000000/0000000002");
        // adRequest is built only when useFacebookAds is false, and that is the only case
        // that reaches this call.
        adView.loadAd(this.adRequest);
    }

    /**
     * Must run before loadSavedJokes, because it creates jokes and adapter, which loading and the
     * ad callbacks use without null checks.
     */
    private final void setupRecyclerView() {
        ((SwipeRefreshLayout) getViewById(ViewIds.swipeRefreshLayout)).setOnRefreshListener(this);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getViewById(ViewIds.swipeRefreshLayout);
        int[] colors = new int[3];
        Context activity = getActivity();
        colors[0] = ContextCompat.getColor(activity, R.color.primary_pink);
        colors[1] = ContextCompat.getColor(activity, R.color.primary_blue);
        colors[2] = ContextCompat.getColor(activity, R.color.primary_yellow);
        swipeRefreshLayout.setColorSchemeColors(colors);
        // The list is assigned only here and later mutated in place, so the object given to the
        // adapter below is the one that loads and ads change.
        this.jokes = new ArrayList<>();
        this.adapter = new SavedJokesAdapter2(this, this.jokes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        RecyclerView recyclerView = (RecyclerView) getViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        ((RecyclerView) getViewById(ViewIds.recyclerView)).addItemDecoration(new LineDividerDecoration(getActivity()));
        ((RecyclerView) getViewById(ViewIds.recyclerView)).setHasFixedSize(true);
        RecyclerView recyclerView2 = (RecyclerView) getViewById(ViewIds.recyclerView);
        SavedJokesAdapter2 savedJokesAdapter2 = this.adapter;
        recyclerView2.setAdapter(savedJokesAdapter2);
        // Read from AppUtils once per view setup; every ad request in this view follows it.
        this.useFacebookAds = AppUtils.shouldUseFacebookAds(getActivity());
        if (!this.useFacebookAds) {
            this.adRequest = new AdRequest.Builder().build();
        }
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Looks up a view of the fragment's layout by id, caching the result
    public View getViewById(int i) {
        // The cache is created on first use and emptied in onDestroyView, so views of a destroyed
        // layout are not handed out after the view is rebuilt.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View w = getView();
            if (w == null) {
                return null;
            }
            view = w.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupRecyclerView();
        loadSavedJokes();
    }

    @Override
    public void onDestroyView() {
        // Only the view cache is cleared; the adapter and the jokes list stay with the fragment.
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.saved_jokes_fragment_layout, viewGroup, false);
    }

    /**
     * Removes only the stored row, through the latest handler; the jokes list and the adapter are
     * not updated here.
     */
    public final void deleteSavedJoke(String str) {
        RealmDatabaseHandler realmDatabaseHandler = this.realmDatabaseHandler;
        realmDatabaseHandler.deleteSavedJoke(str);
    }

    public final void shareJoke(SavedJoke savedJoke) {
        Context context = getActivity();
        // Builds the joke text, then a newline with " send via - ", then the app_link string. For
        // the joke "Hi" the shared text is "Hi", and the next line reads " send via - " followed
        // by the link.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(savedJoke.getJoke());
        stringBuilder.append("\n send via - ");
        stringBuilder.append(getString(R.string.app_link));
        AppUtils.shareText(context, stringBuilder.toString());
    }
}
