/*
 * A linear layout manager for RecyclerView, vertical by default, that turns off predictive item
 * animations and stops exceptions thrown during child layout from leaving onLayoutChildren.
 */
package in.lorvirio.CustomViews;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ParentLayoutManager extends LinearLayoutManager {

    public ParentLayoutManager(Context context) {
        super(context);
    }


    /**
     * Returning false makes RecyclerView skip the pre-layout pass that predictive animations need,
     * so item changes animate only from final positions.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    // Lays out children, reporting any layout exception instead of crashing
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.a(e.toString());
        }
    }
}
