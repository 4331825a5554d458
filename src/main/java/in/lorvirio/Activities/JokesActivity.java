/*
 * Lists the jokes of one category page by page, with ads mixed into the list. onCreate calls
 * initViews, which reads the category from the intent and sets up the RecyclerView, a paging
 * scroll listener and a JokesAdapter over the jokes list. onCreate then builds the ApiCallback and
 * calls loadJokes. Each successful page appends Joke objects to the list. It then asks
 * loadFacebookAd or loadAdMobAd, whichever onCreate chose, to insert an ad object at new positions
 * that are multiples of five. The loading and endReached flags control when the scroll listener
 * may request another page.
 */
package in.lorvirio.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.facebook.ads.t;
import com.facebook.ads.v;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import in.lorvirio.adapters.JokesAdapter;
import in.lorvirio.database.RealmDatabaseHandler;
import in.lorvirio.Interfaces.ApiCallback;
import in.lorvirio.models.Joke;
import in.lorvirio.R;
import in.lorvirio.Utils.ApiRequest;
import in.lorvirio.Utils.AppUtils;
import in.lorvirio.Utils.LineDividerDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JokesActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayoutManager layoutManager;
    /**
     * Set by loadJokes and cleared by the callback's success or error handling, or by a caught
     * exception. While it is true, the scroll listener asks for no new page.
     */
    private boolean loading;
    /**
     * Set once a page with fewer than 10 jokes arrives, and never cleared, which stops scroll
     * paging for good.
     */
    private boolean endReached;
    /**
     * Holds Joke objects mixed with ad objects, namely the t instances and AdView instances
     * inserted by the ad loaders. The adapter works on this same list.
     */
    private ArrayList<Object> jokes;
    private String categoryId;
    private JokesAdapter adapter;
    private Toolbar toolbar;
    private AdRequest adRequest;
    private ProgressBar progressBar;
    private LinearLayout noInternetLayout;
    private Button retryButton;
    private RealmDatabaseHandler favoriteStore;
    /**
     * Never changed, so the first load and every retry send 0 as the "id" cursor.
     */
    private int page=0;
    private String categoryName;
    private boolean useFacebookAds;

    /**
     * Passed to each ApiRequest by loadJokes; it is built by createCallback and set to null in
     * onDestroy.
     */
    private ApiCallback apiCallback;

    /**
     * Current Facebook placement. loadFacebookAd switches it before each use, so the first ad uses
     * _2, the second _1, the third _2, and so on.
     */
    private String placementId="YOUR_FB_PLACEMENT_ID_1";

    private void loadFacebookAd(final int position){
        // alternate between the two placements
        if(placementId.equals("YOUR_FB_PLACEMENT_ID_1")){
             placementId="YOUR_FB_PLACEMENT_ID_2";
        }
        else{
            placementId="YOUR_FB_PLACEMENT_ID_1";
        }
        final t nativeAd = new t(this, placementId);
        nativeAd.a(new v() {
            @Override
            public void a(com.facebook.ads.Ad ad) {
                AppUtils.log("placement id",ad.getPlacementId());
                try{
                    // The list can shrink before the ad arrives. Inserting at position == size
                    // appends, so with 12 items an ad for position 10 is inserted, while with 8
                    // items it is dropped.
                    if(jokes.size()<position){
                        return;
                    }
                    // Inserting moves every later item down by one, so ads requested for later
                    // positions land one step further from their intended spot.
                    jokes.add(position,ad);
                    adapter.notifyItemInserted(position);
                }
                catch (Exception ex){
                    AppUtils.log("facebook ad error",ex.toString());
                    nativeAd.i();
                    com.crashlytics.android.Crashlytics.a(ex.toString());
                }
            }

            @Override
            public void a(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                nativeAd.i();
                AppUtils.log("native error",error.b());
            }

            @Override
            public void b(com.facebook.ads.Ad ad) {

            }

            @Override
            public void c(com.facebook.ads.Ad ad) {

            }

            @Override
            public void d(com.facebook.ads.Ad ad) {
            }
        });
        nativeAd.h();
    }
    /**
     * Most recently created AdView, kept only so the next loadAdMobAd call can pick the other ad
     * unit.
     */
    private AdView adView;


    private  void loadAdMobAd(final int position){
        // This local variable hides the field; the listener below inserts this new instance, not
        // the field.
        final AdView adView=new AdView(this);
        adView.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
                jokes.add(position,adView);
                adapter.notifyItemInserted(position);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AppUtils.log("failed to load","true");
            }

            @Override
            public void e() {
                super.e();
            }
        });
        adView.setAdSize(AdSize.a);

        // alternate between the two ad units
        adView.setAdUnitId((this.adView == null || !this.adView.getAdUnitId().equals("YOUR_ADMOB_AD_UNIT_ID_1"))? "YOUR_ADMOB_AD_UNIT_ID_1" :"YOUR_ADMOB_AD_UNIT_ID_2");
        // Must come after the unit is picked. Trace: first call (field null) uses _1, the next
        // sees _1 and uses _2, and the one after that uses _1 again.
        this.adView = adView;
        // adRequest is built in onCreate only when Facebook ads are off, which is the only case
        // that calls this method.
        adView.loadAd(adRequest);
    }

    /**
     * The count is sent as "id": 0 on the first load and on retry, and the id of the last list
     * item when paging by scroll.
     */
    private void loadJokes(final int count) {
        try {
            loading = true;
            final JSONObject json = new JSONObject();
            json.put("key", categoryId);
            json.put("id", count);
            new ApiRequest(
                    apiCallback,100,Request.Method.POST,"https://api.server.example/jokes/category", null,json);

        } catch (Exception ex) {
            loading = false;
            AppUtils.log("exceptipn category", ex.toString());
            com.crashlytics.android.Crashlytics.a(ex.toString());
        }
    }

    private void createCallback() {
        apiCallback=new ApiCallback() {
            @Override
            public void onSuccess(int requestCode, String response) {
                if(requestCode==100){
                    try {
                        progressBar.setVisibility(View.GONE);
                        final JSONObject jsonResponse = new JSONObject(response);
                        final JSONArray jsonArray = jsonResponse.getJSONArray("jokes");
                        final int length = jsonArray.length();
                        // Pages hold up to 10 jokes, so a shorter page is taken as the last one.
                        // For example, 7 jokes sets endReached.
                        if (length < 10) {
                            endReached = true;
                            adapter.setShowLoadMore(true);
                        }
                        // The size before appending, so the ad loop below only looks at positions
                        // filled by this page.
                        final int index = jokes.size();

                        for (int ii = 0; ii < length; ++ii) {
                            final Joke joke = new Joke();
                            final JSONObject jsonObject = jsonArray.getJSONObject(ii);
                            joke.setJoke(jsonObject.getString("joke"));
                            joke.setCreatedAt(jsonObject.getString("created_at"));
                            joke.setId(jsonObject.getString("id"));
                            joke.setCategory(jsonObject.getString("category"));
                            jokes.add(joke);
                        }
                        final int updatedRange = jokes.size();
                        // put an ad at every fifth position of the new items
                        for (int ii = index; ii < updatedRange; ++ii) {
                            // Trace: the first page of 10 fills 0..9 and requests one ad at 5,
                            // since 0 is skipped. A next page filling 10..19 requests ads at 10
                            // and 15. Ads arrive later and are inserted one at a time.
                            if (ii % 5 == 0 && ii!=0) {
                                AppUtils.log("inside k",""+ii);
                                if(useFacebookAds){
                                    loadFacebookAd(ii);
                                }
                                else{
                                    loadAdMobAd(ii);
                                }

                            }

                        }
                        // Refreshes all rows for the appended jokes; ads that arrive later notify
                        // their own insertion.
                        adapter.notifyDataSetChanged();
                        loading = false;
                    } catch (Exception ex) {
                        loading = false;
                        AppUtils.log("exceptipn success", ex.toString());
                        com.crashlytics.android.Crashlytics.a(ex.toString());
                    }
                }
            }

            @Override
            public void onError() {
                loading = false;
                progressBar.setVisibility(View.GONE);
                AppUtils.log("on error", "true");
                // The no-internet view only replaces an empty list; a failed later page leaves the
                // rows already shown.
                if (jokes.size() == 0) {
                   noInternetLayout.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    private void initViews(){
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        final RecyclerView recyclerView=(RecyclerView) findViewById(R.id.recyclerView);
        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        noInternetLayout=(LinearLayout) findViewById(R.id.nointernetLayout);
        retryButton=(Button) findViewById(R.id.retryBTN);
        jokes=new ArrayList<>();
        final SharedPreferences prefs=getSharedPreferences("in.lorvirio.preference",MODE_PRIVATE);
        final int userId=prefs.getInt("user_id",0);
        final Intent intent=getIntent();
        if(intent!=null){
            categoryId=intent.getStringExtra("categoryId");
            // The extra is a string resource id, not text, and it defaults to R.string.jokes.
            categoryName=getString(intent.getIntExtra("categoryName",R.string.jokes));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                // The extra is a colour resource id, defaulting to primary_blue. Setting a
                // background tint list needs API 21.
                final int color=ContextCompat.getColor(this,intent.getIntExtra("categoryColor",R.color.primary_blue));
                retryButton.setBackgroundTintList(ColorStateList.valueOf(color));
            }
        }
        layoutManager=new LinearLayoutManager(this);

        recyclerView.addItemDecoration(new LineDividerDecoration(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(final RecyclerView recycler,final int dx, final int dy) {
                super.onScrolled(recycler, dx, dy);
                final int index = layoutManager.getChildCount();
                final int totalCount = layoutManager.getItemCount();
                // index is the number of attached rows. Trace: with 6 rows attached, the first
                // visible at 14 and 20 items, 6+14=20 is at least 19, so the next page loads.
                // totalCount >= 10 keeps a short first page from paging.
                final int lastVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // load the next page once the end of the list comes into view
                if (!loading && !endReached && (index + lastVisibleItem) >= (totalCount - 1) && lastVisibleItem>=0 && totalCount>=10) {
                    // The cursor is the id of the last list item, cast to Joke and parsed as an
                    // int.
                    loadJokes(Integer.parseInt(((Joke) jokes.get(jokes.size() - 1)).getId()));
                }
            }

        });
        adapter=new JokesAdapter(this, userId, jokes);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The Realm handler is created on the first save and reused after that.
     */
    public void saveJoke(final Joke joke){
        if(favoriteStore==null){
            favoriteStore=new RealmDatabaseHandler(this);
        }
        favoriteStore.saveAsSavedJoke(joke);
        AppUtils.showToast(this,getString(R.string.joke_saved));
    }

    public void shareJoke(final Joke joke){
        // The app link string from resources is appended after the joke text.
        AppUtils.shareText(this,joke.getJoke()+"\n send via - "+getString(R.string.app_link));
    }

    @Override
    public void onClick(View v) {
        // A retry shows the spinner again and reloads from cursor 0. It does not check the loading
        // flag.
        if(v.getId()==R.id.retryBTN){
            progressBar.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            loadJokes(page);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jokes_activity_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(categoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(this);
        // Decided once per screen; the ad loop in onSuccess branches on it for every page.
        useFacebookAds= AppUtils.shouldUseFacebookAds(this);
        if(!useFacebookAds){
              adRequest = new AdRequest.Builder().build();
        }
        // Must run before loadJokes, which hands apiCallback to ApiRequest and would otherwise
        // pass null.
        createCallback();
        loadJokes(page);

    }

    @Override
    protected void onDestroy() {
        apiCallback=null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back. Every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;

    }
}
