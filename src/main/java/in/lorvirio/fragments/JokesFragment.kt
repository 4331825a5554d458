/*
 * Shows a paged feed of jokes from a server in a RecyclerView, mixes ads into the feed, and falls
 * back to jokes stored in a local database when the first request fails. onActivityCreated calls
 * setupViews, which wires the swipe-refresh and scroll listeners, hands the jokes list to the
 * adapter, builds the API callback and requests offset 0. Each response goes to that callback,
 * which appends Joke objects, inserts ads at every fifth index and notifies the adapter. Scrolling
 * near the end asks for the next page, gated by the shared loading and reachedEnd flags. The list
 * holds Joke and ad objects side by side, so code that needs only jokes filters by type.
 */
package `in`.lorvirio.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.ads.Ad
import com.facebook.ads.t
import com.facebook.ads.v
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize

import `in`.lorvirio.AppIds.ViewIds as AppViewIds
import `in`.lorvirio.CustomViews.ParentLayoutManager
import `in`.lorvirio.database.RealmDatabaseHandler
import `in`.lorvirio.Interfaces.ApiCallback
import `in`.lorvirio.Interfaces.JokeActionListener
import `in`.lorvirio.models.Joke
import `in`.lorvirio.R
import `in`.lorvirio.adapters.JokeFeedAdapter
import `in`.lorvirio.Utils.ApiRequest
import `in`.lorvirio.Utils.AppUtils
import `in`.lorvirio.Utils.LineDividerDecoration

import org.json.JSONObject

/**
 * Acts as its own refresh listener, and is passed to the adapter as the JokeActionListener that
 * receives share and save actions.
 */
class JokesFragment : androidx.fragment.app.Fragment(), SwipeRefreshLayout.OnRefreshListener,
    JokeActionListener {


    /**
     * Set once in setupViews: true picks Facebook ads for the feed, false picks AdMob ads.
     */
    private var hasNetwork = false
    /**
     * Built only when offline, and insertAdmobAd is called only in that case, so it is non-null
     * whenever an AdMob ad loads.
     */
    private var adRequest: AdRequest? = null
    private var responseListener: ApiCallback? = null
    private var layoutManager: ParentLayoutManager? = null
    private var adapter: JokeFeedAdapter? = null
    private var preferences: SharedPreferences? = null
    /**
     * Mixed list of Joke, Facebook Ad and AdView entries. It is assigned in setupViews, so every
     * method that touches it depends on that having run.
     */
    private lateinit var jokes: ArrayList<Any>
    private lateinit var database: RealmDatabaseHandler
    /**
     * Set true before a scroll-triggered request and cleared in the response callback, so at most
     * one extra page is requested at a time.
     */
    private var loading = false
    /**
     * Set when a page returns fewer than pageSize items and cleared by onRefresh; while true,
     * scrolling requests nothing.
     */
    private var reachedEnd = false
    private var savedPosition = 0
    private val requestCode = 100
    /**
     * A response shorter than this marks the end of the feed, and paging starts only once the list
     * holds at least this many items.
     */
    private val pageSize = 15

    /**
     * Toggled between two values on every Facebook ad request.
     */
    private var placementId: String = "YOUR_FB_PLACEMENT_ID_1"
    private val tag = this.javaClass.simpleName


    /**
     * Create view and return for rendering
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.jokes_fragment_layout, container, false)
    }

    /**
     * release listeners, adapter and database
     */
    override fun onDestroy() {
        // Each view lookup is null-checked, and any exception is only logged, so super.onDestroy() always
        // runs.
        try {
            AppUtils.log("on destroy", "true")
            responseListener = null
            if (view?.findViewById<RecyclerView>(AppViewIds.recyclerView) != null) {
                view!!.findViewById<RecyclerView>(AppViewIds.recyclerView).removeOnScrollListener(scrollListener)
            }
            if (view?.findViewById<RecyclerView>(AppViewIds.recyclerView) != null) {
                view!!.findViewById<RecyclerView>(AppViewIds.recyclerView).setAdapter(null)
            }
            if (::database.isInitialized) {
                database.closeRealm()
            }
            if (view?.findViewById<SwipeRefreshLayout>(AppViewIds.swipeRefreshLayout) != null) {
                view!!.findViewById<SwipeRefreshLayout>(AppViewIds.swipeRefreshLayout)
                    .setOnRefreshListener(
                        null
                    )
            }
        } catch (exception: Exception) {
            AppUtils.log("error $tag", exception.toString())
            com.crashlytics.android.Crashlytics.log(Log.ERROR, tag, exception.toString())
        }
        super.onDestroy()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Stored in a field, although setupViews reads user_id from a fresh SharedPreferences
        // lookup.
        preferences = activity!!.getSharedPreferences("in.lorvirio.preference", Context.MODE_PRIVATE)
        setupViews()
    }


    /**
     * load the next page when the list is scrolled near its end
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val visibleItemCount = layoutManager!!.childCount
            val totalItemCount = layoutManager!!.itemCount
            savedPosition = layoutManager!!.findFirstVisibleItemPosition()
            // Example: 6 children visible, first visible at 9, 16 items in all. Then 6 + 9 = 15 >=
            // 16 - 1, and 16 >= 15, so the next page loads.
            if (!loading && !reachedEnd && visibleItemCount + savedPosition >= totalItemCount - 1 && savedPosition >= 0 && totalItemCount >= pageSize) {
                loading = true
                // The offset counts only Joke entries, so ads do not shift the server offset. For
                // example, 15 jokes plus 2 ads give offset 15.
                fetchJokes(jokes.count { it is Joke })
            }
        }
    }

    /**
     * save joke feed in the local database
     */
    private fun saveJokes(jokes: ArrayList<Any>) {
        // The handler is created lazily here, in loadSavedJokes and in saveJoke, and closed in onDestroy()
        // only if one was ever created.
        if (!::database.isInitialized) {
            database = RealmDatabaseHandler(activity!!)
        }

        for (index in 0 until jokes.size) {
            database.saveJoke(jokes[index] as Joke)
        }

    }


    /**
     * setup views and get user preference
     */
    private fun setupViews() {
        // Defaults to 0 when no user_id is stored; the value is passed to the adapter.
        val userId = activity!!.getSharedPreferences("in.lorvirio.preference", Context.MODE_PRIVATE).getInt(
            "user_id", 0
        )
        view!!.findViewById<SwipeRefreshLayout>(AppViewIds.swipeRefreshLayout)
            .setOnRefreshListener(this)
        view!!.findViewById<SwipeRefreshLayout>(AppViewIds.swipeRefreshLayout)
            .setColorSchemeColors(
                androidx.core.content.ContextCompat.getColor(activity!!, R.color.primary_blue),
                androidx.core.content.ContextCompat.getColor(activity!!, R.color.primary_yellow),
                androidx.core.content.ContextCompat.getColor(activity!!, R.color.primary_pink)
            )
        // A fresh list on each setup, so rows from any earlier view are dropped.
        jokes = ArrayList()

        adapter = JokeFeedAdapter(
            activity, this, userId,
            jokes
        )
        layoutManager = ParentLayoutManager(activity)

        view!!.findViewById<RecyclerView>(AppViewIds.recyclerView).addItemDecoration(LineDividerDecoration(activity))
        view!!.findViewById<RecyclerView>(AppViewIds.recyclerView).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(AppViewIds.recyclerView).layoutManager =
            layoutManager
        view!!.findViewById<RecyclerView>(AppViewIds.recyclerView).addOnScrollListener(scrollListener)
        view!!.findViewById<RecyclerView>(AppViewIds.recyclerView).adapter = adapter
        hasNetwork = AppUtils.isOnline(activity)
        if (!hasNetwork) {
            adRequest = AdRequest.Builder().build()
        }

        // The spinner stays on until the callback turns it off. createResponseListener must run
        // before fetchJokes, because fetchJokes dereferences responseListener with !!.
        view!!.findViewById<SwipeRefreshLayout>(AppViewIds.swipeRefreshLayout)
            .setRefreshing(true)

        createResponseListener()



        fetchJokes(0)

    }


    /**
     * create API response listener
     */
    private fun createResponseListener() {
        responseListener = object : ApiCallback {
            override fun onSuccess(status: Int, response: String) {
                try {
                    AppUtils.log("on response", status.toString())
                    if (view?.findViewById<SwipeRefreshLayout>(AppViewIds.swipeRefreshLayout) != null) {
                        view!!.findViewById<SwipeRefreshLayout>(
                            AppViewIds.swipeRefreshLayout
                        ).setRefreshing(false)
                    }
                    loading = false
                    // Expects a top-level object holding a "joke" array. If it is missing or
                    // malformed, the catch clears loading and refreshes the adapter.
                    val array = JSONObject(response).getJSONArray("joke")


                    // For example, 9 items on a page means no further page is requested on scroll.
                    if (array.length() < pageSize) {
                        reachedEnd = true
                        adapter!!.setHasMore(true)
                    }

                    val size = array.length()
                    // Index where this page's items begin, used below to place ads only among the
                    // new rows.
                    val positionStart = jokes.size

                    AppUtils.log("size before", positionStart.toString())
                    run {
                        var index = 0
                        while (index < size) {
                            val jokesModel = Joke()
                            // Each item needs joke, an integer id (kept as a string), created_at
                            // and category. A missing key throws midway and leaves the earlier
                            // items of the page in the list.
                            jokesModel.joke = array.getJSONObject(index).getString("joke")
                            jokesModel.id =
                                array.getJSONObject(index).getInt("id").toString()
                            jokesModel.createdAt =
                                array.getJSONObject(index).getString("created_at")
                            jokesModel.category =
                                array.getJSONObject(index).getString("category")
                            jokes.add(jokesModel)
                            index++
                        }
                    }
                    // True only when this was a full first page added to an empty list, so only
                    // that page is written to the database.
                    if (jokes.size == pageSize) {
                        saveJokes(jokes)
                    }
                    for (k in positionStart until jokes.size) {
                        //insert ads after every 5 items
                        if (k % 5 == 0 && k != 0) {
                            AppUtils.log("inside k", k.toString())

                            if (hasNetwork) {
                                insertFacebookAd(k)
                            } else {
                                insertAdmobAd(k)
                            }
                        }
                    }
                    AppUtils.log("onSuccess", jokes.size.toString())
                    adapter!!.notifyDataSetChanged()
                    // Runs the entry animation only for the first full page.
                    if (jokes.size == pageSize) {
                        view!!.findViewById<RecyclerView>(AppViewIds.recyclerView)
                            .scheduleLayoutAnimation()
                    }
                } catch (exception: Exception) {
                    AppUtils.log("exception maina cibty", exception.toString())
                    loading = false
                    adapter!!.notifyDataSetChanged()
                }

            }


            override fun onError() {
                // With nothing shown yet, falls back to stored jokes. Otherwise it keeps the
                // current feed, stops the spinner and shows an error toast.
                if (jokes!!.size == 0) {
                    loadSavedJokes()
                } else {
                    loading = false
                    view!!.findViewById<SwipeRefreshLayout>(AppViewIds.swipeRefreshLayout)
                        .setRefreshing(false)
                    AppUtils.showToast(context, getString(R.string.error_msg))
                }
            }
        }
    }

    /**
     * load offline jokes
     */
    private fun loadSavedJokes() {

        if (!::database.isInitialized) {
            database = RealmDatabaseHandler(activity!!)
        }
        val savedJokes = database.getAllJokes()
        // A null result makes it request the first page from the server again.
        if (savedJokes == null) {
            fetchJokes(0)
        } else {
            val size = jokes!!.size
            for (model in savedJokes) {
                val jokesModel = Joke()
                jokesModel.id = model.id
                jokesModel.joke = model.joke
                jokesModel.category = model.category
                jokesModel.createdAt = model.createdAt
                jokes.add(jokesModel)
            }

            for (i in size until jokes.size) {
                // Unlike the network path, index 0 also qualifies. For example, 12 saved jokes
                // added to an empty list get ads at 0, 5 and 10.
                if (i % 5 == 0) {
                    AppUtils.log("inside saved ad", i.toString())

                    if (hasNetwork) {
                        insertFacebookAd(i)
                    } else {
                        insertAdmobAd(i)
                    }
                }
            }
            // Stops the spinner here, because this path does not go through onSuccess, which
            // normally clears it.
            adapter!!.notifyDataSetChanged()
            view!!.findViewById<SwipeRefreshLayout>(AppViewIds.swipeRefreshLayout)
                .setRefreshing(false)
        }
    }

    /**
     * fetch Jokes feed
     */
    private fun fetchJokes(offset: Int) {
        try {
            val requestBody = JSONObject()
            // The server pages by this offset; 0 asks for the start of the feed.
            requestBody.put("offset", offset)
            ApiRequest(
                responseListener!!,
                requestCode,
                1,
                "https://server.example/jokes",
                null,
                requestBody
            )
        } catch (exception: Exception) {
            AppUtils.log("Exception", exception.toString())
        }

    }

    /**
     * method to insert facebook ad
     */
    private fun insertFacebookAd(position: Int) {
        // Successive Facebook ad requests alternate between the two placement values.
        placementId = if (placementId == "YOUR_FB_PLACEMENT_ID_1") {
            "YOUR_FB_PLACEMENT_ID_2"
        } else {
            "YOUR_FB_PLACEMENT_ID_1"
        }

        val nativeAd = t(context, placementId)
        nativeAd.a(object : v {
            override fun d(ad: Ad) {
            }

            // Inserts the ad only while the list has at least position entries, for example not
            // after onRefresh has cleared it. If the insert fails, the error is logged and
            // reported.
            override fun a(ad: Ad) {
                AppUtils.log("placement id", ad.placementId)
                try {
                    if (jokes!!.size < position) {
                        return
                    } else {
                        jokes!!.add(position, ad as Any)
                        adapter!!.notifyItemInserted(position)
                    }
                } catch (exception: Exception) {
                    AppUtils.log("facebook ad error", exception.toString())
                    nativeAd.i()
                    com.crashlytics.android.Crashlytics.a(exception.toString())
                }
            }

            override fun c(ad: Ad) {
            }

            override fun a(ad: Ad, adError: com.facebook.ads.AdError) {
                AppUtils.log("native error", adError.b())
            }

            override fun b(ad: Ad) {
            }
        })
        nativeAd.h()
    }

    /**
     * method to insert admob ad
     */
    private fun insertAdmobAd(position: Int) {
        val adView = com.google.android.gms.ads.AdView(activity)
        adView.setAdSize(AdSize.a)
        // Even positions use the first unit id and odd positions the second; for example, 10 gives
        // the first and 5 the second.
        adView.setAdUnitId(if (position % 2 == 0) "YOUR_ADMOB_AD_UNIT_ID_1" else "YOUR_ADMOB_AD_UNIT_ID_2")
        adView.loadAd(adRequest)

        // Inserted right away, before the ad finishes loading, so the row exists even if loading
        // fails.
        jokes.add(position, adView)
        adapter!!.notifyItemInserted(position)
    }


    /**
     * refresh joke feed
     */
    override fun onRefresh() {
        // Resets paging and empties the feed before asking for offset 0. loading is not changed
        // here, and the spinner is not set by this code.
        reachedEnd = false
        jokes.clear()
        adapter!!.notifyDataSetChanged()
        fetchJokes(0)
    }


    /**
     * share joke
     */
    override fun shareJoke(jokesModel: Joke) {
        // Appends a line with the app link, taken from resources, to the joke text before sharing.
        AppUtils.shareText(
            activity, jokesModel.joke + "\n send via - " + getString(R.string.app_link)
        )
    }

    /**
     * save joke
     */
    override fun saveJoke(jokesModel: Joke) {
        if (!::database.isInitialized) {
            database = RealmDatabaseHandler(activity!!)
        }
        // Stores the joke through the lazily created handler that onDestroy closes, then confirms
        // with a toast.
        database.saveAsSavedJoke(jokesModel)
        AppUtils.showToast(activity, getString(R.string.joke_saved))

    }

    fun scrollToTop() {
        // Jumps straight to the first row of the feed.
        view!!.findViewById<RecyclerView>(AppViewIds.recyclerView).scrollToPosition(0)
    }
}
