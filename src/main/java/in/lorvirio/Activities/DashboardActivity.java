/*
 * Shows the jokes that belong to the stored user email in a RecyclerView. onCreate reads the email
 * and binds a SavedJokesAdapter over the jokes list to the RecyclerView. It then calls fetchJokes,
 * which turns the refresh indicator on and posts the email to the server under the "secret" key.
 */
package in.lorvirio.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import in.lorvirio.adapters.SavedJokesAdapter;
import in.lorvirio.AppIds;
import in.lorvirio.Interfaces.ApiCallback;
import in.lorvirio.R;
import in.lorvirio.Utils.ApiRequest;
import in.lorvirio.Utils.AppUtils;
import in.lorvirio.models.Joke;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Dashboard screen. Results of its jokes request come back through onSuccess, which lists them,
 * and onError; both stop the refresh indicator.
 */
public final class DashboardActivity extends AppCompatActivity implements ApiCallback {
    private SavedJokesAdapter jokesAdapter;
    /**
     * The adapter holds this same list, so onSuccess appends to it in place and then notifies the
     * adapter. Assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<Object> jokes = new ArrayList<>();
    private final int requestCode = 100;

    /**
     * If building the JSON throws, the exception happens before the refresh indicator is switched
     * on, so the indicator stays off and no request is sent.
     */
    private final void fetchJokes(final String email) {
        try {
            final JSONObject json = new JSONObject();
            json.put("secret", email);
            ((SwipeRefreshLayout) this.getViewById(AppIds.ViewIds.swipeRefreshLayout)).setRefreshing(true);
            new ApiRequest(
                    this, requestCode, 1, "https://api.server.example/jokes", null, json);

        } catch (Exception ex) {
            AppUtils.log("Exception", ex.toString());
        }
    }

    @Override
    public void onSuccess(final int requestCode, final String response) {
        try {
            // The response must be an object with a "joke" array, and each element is decoded into
            // a Joke by Gson. For example, {"joke":[{…},{…}]} appends two rows. Rows are appended,
            // not replaced, so a second successful call adds to the rows already shown.
            jokes.addAll(Arrays.asList(new Gson().fromJson(new JSONObject(response).getJSONArray("joke").toString(), Joke[].class)));
            jokesAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            AppUtils.log("Exception", ex.toString());
        }
        ((SwipeRefreshLayout) this.getViewById(AppIds.ViewIds.swipeRefreshLayout)).setRefreshing(false);
    }

    /**
     * Lazily created map from boxed view id to View, filled by getViewById.
     */
    private HashMap viewCache;

    /**
     * Same caching lookup as in CreateJokeActivity. An id that is not found stores null and is
     * searched again on the next call.
     */
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onError() {
        ((SwipeRefreshLayout) this.getViewById(AppIds.ViewIds.swipeRefreshLayout)).setRefreshing(false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_dashboard_layout);
        final SharedPreferences prefs = this.getSharedPreferences("in.lorvirio.preference", MODE_PRIVATE);
        // An empty string is used, and still sent to the server, when no email has been stored.
        final String email = prefs.getString("user_email", "");
        this.jokesAdapter = new SavedJokesAdapter((Context) this, email, this.jokes);
        ((RecyclerView) this.getViewById(AppIds.ViewIds.recyclerView)).setAdapter(this.jokesAdapter);
        // Runs after the adapter is attached, so the rows from onSuccess have a list to show in.
        this.fetchJokes(email);
    }


}
