package `in`.lorvirio.Fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.ads.a_2
import com.facebook.ads.t
import com.facebook.ads.v
import com.facebook.o
import com.google.android.gms.ads.c_2
import com.google.android.gms.ads.d_2

import `in`.lorvirio.AppResources.AppViewIds
import `in`.lorvirio.CustomViews.ParentLayoutManager
import `in`.lorvirio.Database.RealmDatabaseHandler
import `in`.lorvirio.Interfaces.ApiCallback
import `in`.lorvirio.Interfaces.JokeActionListener
import `in`.lorvirio.Models.Joke
import `in`.lorvirio.R
import `in`.lorvirio.Adapters.JokeFeedAdapter
import `in`.lorvirio.Utils.ApiRequest
import `in`.lorvirio.Utils.AppUtils
import `in`.lorvirio.Utils.LineDividerDecoration

import org.json.JSONObject

class JokesFragment : androidx.e.a.d(), SwipeRefreshLayout.b_2,
    JokeActionListener {


    private var hasNetwork = false
    private var adRequest: c_2? = null
    private var responseListener: ApiCallback? = null
    private var layoutManager: ParentLayoutManager? = null
    private var adapter: JokeFeedAdapter? = null
    private var preferences: SharedPreferences? = null
    private lateinit var jokes: ArrayList<Any>
    private lateinit var database: RealmDatabaseHandler
    private var loading = false
    private var reachedEnd = false
    private var savedPosition = 0
    private val requestTimeout = 100
    private val pageSize = 15

    private var placementId: String = "YOUR_FB_PLACEMENT_ID_1"
    private val tag = this.javaClass.simpleName


    /**
     * Create view and return for rendering
     */
    override fun a(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.jokes_fragment_layout, container, false)
    }

    /**
     * release listeners, adapter and database
     */
    override fun z() {
        // Each view lookup is null-checked, and any exception is only logged, so super.z() always
        // runs.
        try {
            AppUtils.log("on destroy", "true")
            responseListener = null
            if (w()?.findViewById<RecyclerView>(AppViewIds.recyclerView) != null) {
                w()!!.findViewById<RecyclerView>(AppViewIds.recyclerView).b(scrollListener)
            }
            if (w()?.findViewById<RecyclerView>(AppViewIds.recyclerView) != null) {
                w()!!.findViewById<RecyclerView>(AppViewIds.recyclerView).setAdapter(null)
            }
            if (::database.isInitialized) {
                database.closeRealm()
            }
            if (w()?.findViewById<SwipeRefreshLayout>(AppViewIds.swipeRefreshLayout) != null) {
                w()!!.findViewById<SwipeRefreshLayout>(AppViewIds.swipeRefreshLayout)
                    .setOnRefreshListener(
                        null
                    )
            }
        } catch (exception: Exception) {
            AppUtils.log("error $tag", exception.toString())
            com.crashlytics.android.a_2.a(Log.ERROR, tag, exception.toString())
        }
        super.z()
    }


    override fun d(savedInstanceState: Bundle?) {
        super.d(savedInstanceState)
        preferences = m()!!.getSharedPreferences("in.lorvirio.preference", 0)
        setupViews()
    }


    /**
     * load the next page when the list is scrolled near its end
     */
    private val scrollListener: RecyclerView.n = object : RecyclerView.n() {

        override fun a(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.a(recyclerView, dx, dy)
            val visibleItemCount = layoutManager!!.w()
            val totalItemCount = layoutManager!!.G()
            savedPosition = layoutManager!!.m()
            // Paging waits until at least one full page is shown and stops for good once a short
            // page sets reachedEnd. The loading flag keeps later scroll events from sending
            // duplicate requests while one is in flight.
            if (!loading && !reachedEnd && visibleItemCount + savedPosition >= totalItemCount - 1 && savedPosition >= 0 && totalItemCount >= pageSize) {
                loading = true
                fetchJokes(jokes.size)
            }
        }
    }

    /**
     * save joke feed in the local database
     */
    private fun saveJokes(jokes: ArrayList<Any>) {
        // The handler is created lazily here, in loadSavedJokes and in saveJoke, and closed in z()
        // only if one was ever created.
        if (!::database.isInitialized) {
            database = RealmDatabaseHandler(m()!!)
        }

        for (index in 0 until jokes.size) {
            database.saveJoke(jokes[index] as Joke)
        }

    }


    /**
     * setup views and get user preference
     */
    private fun setupViews() {
        val userId = m()!!.getSharedPreferences("in.lorvirio.preference", 0).getInt(
            "user_id", 0
        )
        w()!!.findViewById<SwipeRefreshLayout>(AppViewIds.swipeRefreshLayout)
            .setOnRefreshListener(this)
        w()!!.findViewById<SwipeRefreshLayout>(AppViewIds.swipeRefreshLayout)
            .setColorSchemeColors(
                androidx.core.a.a_2.c(m()!!, R.color.primary_blue),
                androidx.core.a.a_2.c(m()!!, R.color.primary_yellow),
                androidx.core.a.a_2.c(m()!!, R.color.primary_pink)
            )
        // The adapter gets this same list, so later add and clear calls on jokes change what it
        // shows once it is notified.
        jokes = ArrayList()

        adapter = JokeFeedAdapter(
            m(), this, userId,
            jokes
        )
        layoutManager = ParentLayoutManager(m())

        w()!!.findViewById<RecyclerView>(AppViewIds.recyclerView).a(LineDividerDecoration(m()))
        w()!!.findViewById<RecyclerView>(AppViewIds.recyclerView).setHasFixedSize(true)
        w()!!.findViewById<RecyclerView>(AppViewIds.recyclerView).layoutManager =
            layoutManager
        w()!!.findViewById<RecyclerView>(AppViewIds.recyclerView).a(scrollListener)
        w()!!.findViewById<RecyclerView>(AppViewIds.recyclerView).adapter = adapter
        hasNetwork = AppUtils.isOnline(m())
        // hasNetwork is only set here. Admob ads are only inserted when it is false, so adRequest
        // is always built before insertAdmobAd uses it.
        if (!hasNetwork) {
            adRequest = c_2.a_2().a()
        }

        w()!!.findViewById<SwipeRefreshLayout>(AppViewIds.swipeRefreshLayout)
            .setRefreshing(true)

        // The listener must exist before fetchJokes, which dereferences it with !!.
        createResponseListener()



        // The first request loads from offset 0, and the refresh spinner set above is cleared when
        // the response arrives.
        fetchJokes(0)

    }


    /**
     * create API response listener
     */
    private fun createResponseListener() {
        responseListener = object : ApiCallback {
            override fun onMessage(status: Int, response: String) {
                try {
                    AppUtils.log("on response", status.toString())
                    if (w()?.findViewById<SwipeRefreshLayout>(AppViewIds.swipeRefreshLayout) != null) {
                        w()!!.findViewById<SwipeRefreshLayout>(
                            AppViewIds.swipeRefreshLayout
                        ).setRefreshing(false)
                    }
                    // This is cleared before parsing, and again in the catch block, so a bad
                    // response never blocks later page loads.
                    loading = false
                    val array = JSONObject(response).getJSONArray("joke")


                    // A page shorter than pageSize means the server has no more jokes, so
                    // scrolling stops requesting further pages until a refresh.
                    if (array.length() < pageSize) {
                        reachedEnd = true
                        adapter!!.setHasMore(true)
                    }

                    val size = array.length()
                    val positionStart = jokes.size

                    AppUtils.log("size before", positionStart.toString())
                    run {
                        var index = 0
                        while (index < size) {
                            val jokesModel = Joke()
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
                    // This only holds for a first page of exactly 15 jokes, so only that page is
                    // stored offline. It must run before the ad loop below, because saveJokes
                    // casts every entry to Joke.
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
                    adapter!!.c()
                    if (jokes.size == pageSize) {
                        w()!!.findViewById<RecyclerView>(AppViewIds.recyclerView)
                            .scheduleLayoutAnimation()
                    }
                } catch (exception: Exception) {
                    AppUtils.log("exception maina cibty", exception.toString())
                    loading = false
                }

            }


            override fun onError() {
                // With nothing shown yet, stored jokes are used instead of an error toast.
                if (jokes!!.size == 0) {
                    loadSavedJokes()
                } else {
                    loading = false
                    w()!!.findViewById<SwipeRefreshLayout>(AppViewIds.swipeRefreshLayout)
                        .setRefreshing(false)
                    AppUtils.showToast(o.f(), a(R.string.error_msg))
                }
            }
        }
    }

    /**
     * load offline jokes
     */
    private fun loadSavedJokes() {

        if (!::database.isInitialized) {
            database = RealmDatabaseHandler(m()!!)
        }
        val savedJokes = database.getAllJokes()
        // If no jokes are stored, the request is sent again from offset 0.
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

            // Unlike the online path, this also matches index 0 when the list starts empty.
            for (i in size until jokes.size) {
                if (i % 5 == 0) {
                    AppUtils.log("inside saved ad", i.toString())

                    if (hasNetwork) {
                        insertFacebookAd(i)
                    } else {
                        insertAdmobAd(i)
                    }
                }
            }
            adapter!!.c()
            w()!!.findViewById<SwipeRefreshLayout>(AppViewIds.swipeRefreshLayout)
                .setRefreshing(false)
        }
    }

    /**
     * fetch Jokes feed
     */
    private fun fetchJokes(offset: Int) {
        try {
            val requestBody = JSONObject()
            requestBody.put("offset", offset)
            ApiRequest(
                responseListener!!,
                requestTimeout,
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
        // The two placement values alternate on every call, so consecutive Facebook ads use
        // different placements.
        placementId = if (placementId == "YOUR_FB_PLACEMENT_ID_1") {
            "YOUR_FB_PLACEMENT_ID_2"
        } else {
            "YOUR_FB_PLACEMENT_ID_1"
        }

        val nativeAd = t(k(), placementId)
        nativeAd.a(object : v {
            override fun d(ad: a_2) {
            }

            override fun a(ad: a_2) {
                AppUtils.log("placement id", ad.placementId)
                try {
                    // The ad loads later, and a refresh may have cleared or shortened the list by
                    // then. add(position) accepts any index up to size, so a larger one is dropped
                    // here instead of throwing.
                    if (jokes!!.size < position) {
                        return
                    } else {
                        jokes!!.add(position, ad as Any)
                        adapter!!.c(position)
                    }
                } catch (exception: Exception) {
                    AppUtils.log("facebook ad error", exception.toString())
                    nativeAd.i()
                    com.crashlytics.android.a_2.a(exception.toString())
                }
            }

            override fun c(ad: a_2) {
            }

            override fun a(ad: a_2, adError: com.facebook.ads.c) {
                AppUtils.log("native error", adError.b())
            }

            override fun b(ad: a_2) {
            }
        })
        nativeAd.h()
    }

    /**
     * method to insert admob ad
     */
    private fun insertAdmobAd(position: Int) {
        val adView = com.google.android.gms.ads.e(m())
        adView.setAdSize(d_2.a)
        // Even positions use the first unit id and odd positions use the second.
        adView.setAdUnitId(if (position % 2 == 0) "YOUR_ADMOB_AD_UNIT_ID_1" else "YOUR_ADMOB_AD_UNIT_ID_2")
        adView.a(adRequest)

        // This is added synchronously, unlike the Facebook ad, so later indices in the calling
        // loop shift by one.
        jokes.add(position, adView)
        adapter!!.c(position)
    }


    /**
     * refresh joke feed
     */
    override fun a() {
        // The end flag is cleared so scroll paging works again after a refresh.
        reachedEnd = false
        jokes.clear()
        fetchJokes(0)
    }


    /**
     * share joke
     */
    override fun shareJoke(jokesModel: Joke) {
        AppUtils.shareText(
            m(), jokesModel.joke + "\n send via - " + a(R.string.app_link)
        )
    }

    /**
     * save joke
     */
    override fun saveJoke(jokesModel: Joke) {
        if (!::database.isInitialized) {
            database = RealmDatabaseHandler(m()!!)
        }
        database.saveAsSavedJoke(jokesModel)
        AppUtils.showToast(m(), a(R.string.joke_saved))

    }

    fun scrollToTop() {
        w()!!.findViewById<RecyclerView>(AppViewIds.recyclerView).b(0)
    }
}
