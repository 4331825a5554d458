package in.lorvirio.CustomViews;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ParentLayoutManager extends LinearLayoutManager {

    public ParentLayoutManager(Context context) {
        super(context);
    }


    @Override
    public boolean b() {
        return false;
    }

    // Lays out children, reporting any layout exception instead of crashing
    @Override
    public void c(RecyclerView.p recycler, RecyclerView.u state) {
        try {
            super.c(recycler, state);
        } catch (Exception e) {
            com.crashlytics.android.a_2.a(e.toString());
        }
    }
}
