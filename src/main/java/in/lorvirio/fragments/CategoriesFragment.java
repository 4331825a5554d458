package in.lorvirio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import in.lorvirio.AppIds.ViewIds;
import in.lorvirio.R;
import in.lorvirio.adapters.CategoryAdapter;

import java.util.HashMap;

/**
 * Shows the categories in a grid. It keeps no state besides a cache of its views.
 */
public final class CategoriesFragment extends Fragment {
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.categories_fragment_layout, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ((RecyclerView) getViewById(ViewIds.recyclerView)).setHasFixedSize(true);
        RecyclerView recyclerView = (RecyclerView) getViewById(ViewIds.recyclerView);
        // 2 vertical spans, so categories fill two columns and scroll
        // downward.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView = (RecyclerView) getViewById(ViewIds.recyclerView);
        recyclerView.setAdapter(new CategoryAdapter(getActivity()));
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached before super.onDestroyView(). The cache is emptied afterwards, so later
        // lookups search the current layout again instead of returning old views.
        RecyclerView recyclerView = (RecyclerView) getViewById(ViewIds.recyclerView);
        recyclerView.setAdapter(null);
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Looks up a view of the fragment's layout by id, caching the result
    public View getViewById(int i) {
        // Returns null without caching when getView() is null. A lookup that finds no view is stored as
        // null, and that null entry reads as absent, so it is searched again next time.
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

    public final void initialize() {
    }
}
