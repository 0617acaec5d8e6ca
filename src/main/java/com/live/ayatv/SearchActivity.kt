/*
 * Builds a search screen over items read from one Firestore collection and narrows the grid as the
 * user types. onCreate reads the collection name from shared preferences, attaches an empty grid,
 * and starts an asynchronous query whose callback fills both the displayed list and a map keyed by
 * name. onCreateOptionsMenu wires the toolbar search field so each text change calls
 * SearchInRecycler, which asks SearchFirestore for matches from that map and installs a new
 * TvAdapter. adsPlatform separately places one banner in the ad container, with the network picked
 * by a remote config value.
 */
package com.live.ayatv

import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import com.live.ayatv.adapters.TvAdapter
import com.live.ayatv.models.ChannelsModel
import com.live.ayatv.utils.SearchFirestore
import com.live.ayatv.utils.Utility

class SearchActivity : AppCompatActivity() {

    /**
     * Keyed by each document's name field, so a later document with the same name replaces the
     * earlier entry, and a document without a name is stored under a null key. SearchInRecycler
     * filters this map, not the displayed list.
     */
    private lateinit var search : HashMap<String?, ChannelsModel>
    private lateinit var nameList : MutableList<ChannelsModel>
    /**
     * List held by the current adapter; the query callback appends to it, and SearchInRecycler
     * repoints it at the list that SearchFirestore returns.
     */
    private lateinit var filtered : MutableList<ChannelsModel>
    private var user: HashMap<String, String> = hashMapOf()
    private lateinit var searchAdapter: TvAdapter
    private lateinit var mRecycler: RecyclerView

    /**
     * Each call replaces the grid's contents: it takes the list that SearchFirestore returns for
     * the map and s, wraps it in a new TvAdapter, and installs that adapter with a freshly built
     * grid layout.
     */
    private fun SearchInRecycler(s : String){

        val bar = findViewById<ProgressBar>(R.id.progress)
        // This empties the list object that the current adapter still holds before the field is
        // repointed at the returned list on the next line.
        filtered.clear()

        filtered = SearchFirestore.getFieldValue(search, s)

        searchAdapter = TvAdapter(this, filtered, bar)

        mRecycler.setHasFixedSize(false)
        // The column count is recomputed on every call from Utility with 130f, so the grid follows
        // the current screen state.
        val col  =  Utility.calculateNoOfColumns(this,130f)
        mRecycler.layoutManager =
            GridLayoutManager(this,col )
        mRecycler.adapter = searchAdapter
        searchAdapter.notifyDataSetChanged()

    }

    /**
     * Places at most one banner in the R.id.adView container. The "ads" remote config value
     * selects the branch, and any value other than "admob", "facebook" or "ironsource" adds
     * nothing. Each branch reads its own ID from a separate remote config key.
     */
    private fun adsPlatform(){

        val platform = FirebaseRemoteConfig.getInstance().getString("ads")
        if (platform == "admob"){

            val bannerID = FirebaseRemoteConfig.getInstance().getString("bannerID")

            MobileAds.initialize(this) {}
            val adView = com.google.android.gms.ads.AdView(this)
            adView.adSize = com.google.android.gms.ads.AdSize.BANNER
            adView.adUnitId = bannerID
            val adRequest = AdRequest.Builder().build()

            // The request is sent before the view is attached; the banner shows once it is both in
            // the layout and loaded.
            adView.loadAd(adRequest)
            val  adLay =  findViewById<RelativeLayout>(R.id.adView)
            adLay.addView(adView)
        }else if (platform == "facebook"){

            val bannerFB = FirebaseRemoteConfig.getInstance().getString("bannerFB")
            val adView = AdView(this, bannerFB, AdSize.BANNER_HEIGHT_50)
            val  adLay =  findViewById<RelativeLayout>(R.id.adView)
            adLay.addView(adView)
            adView.loadAd()

        }else if (platform == "ironsource"){
            val idIronSource = FirebaseRemoteConfig.getInstance().getString("idIronSource")
            IronSource.loadInterstitial()
            IronSource.init(this, idIronSource, IronSource.AD_UNIT.BANNER)
            val  adLay =  findViewById<RelativeLayout>(R.id.adView)
            val banner: IronSourceBannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER)
            // Inserted as the container's first child, filling its width and wrapping its height.
            adLay.addView(
                banner,
                0,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )
            // Every callback is empty, so a failed load leaves an empty banner area with nothing
            // logged or retried.
            banner.setBannerListener(object : BannerListener {
                override fun onBannerAdClicked() {}

                override fun onBannerAdLeftApplication() {}

                override fun onBannerAdLoadFailed(error: IronSourceError) {}

                override fun onBannerAdLoaded() {}

                override fun onBannerAdScreenDismissed() {}

                override fun onBannerAdScreenPresented() {}
            })
            // Loading starts only after the listener is set, so this load's callbacks reach it.
            IronSource.loadBanner(banner)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_main)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = "Search Channels"

        val bar = findViewById<ProgressBar>(R.id.progress)
        search = HashMap()
        nameList = ArrayList()
        filtered = ArrayList()

        mRecycler  =  findViewById(R.id.recyclerView)
        // The collection name is stored under "c3"; when that key is absent, the default text
        // itself becomes the collection path.
        val sharedPref: SharedPreferences = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE)
        val collection = sharedPref.getString("c3", "No name defined")


        searchAdapter = TvAdapter(this, filtered, bar)


        // The query is asynchronous, so the adapter and layout manager set below are attached
        // before any result arrives. Results come ordered by "cid". On failure or a null result
        // nothing is added, so the grid stays empty and searches have no data.
        FirebaseFirestore.getInstance().collection(collection.toString()).orderBy("cid")
            .get()
            .addOnCompleteListener { task: Task<QuerySnapshot?> ->
                if (task.isSuccessful) {
                    val users = task.result
                    if (users != null) {
                        for (document in users.documents) {

                            // getString returns null for a missing field, so any of these model
                            // fields may be null.
                            val name = document.getString("name")
                            val logo = document.getString("logo")
                            val id = document.getString("channelsID")
                            val cat = document.getString("cat")
                            val cid = document.getString("cid")
                            val url = document.getString("url")
                            val userAgent = document.getString("userAgent")
                            val data = ChannelsModel(
                                name,
                                logo,
                                id,
                                cat,
                                cid,
                                url,
                                userAgent
                            )
                            // The callback reads the fields when it runs, so if a search has
                            // already replaced filtered and searchAdapter, documents go into that
                            // result list and its adapter.
                            filtered.add(data)
                            search[name] = data
                            // Called once per document, so the grid refreshes after each item
                            // rather than once per batch.
                            searchAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }


        mRecycler.adapter = searchAdapter
        mRecycler.setHasFixedSize(false)
        val col  =  Utility.calculateNoOfColumns(this,130f)
        mRecycler.layoutManager =
            GridLayoutManager(this,col )

        adsPlatform()

    }



    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.search, menu)

        val searchItem = menu.findItem(R.id.app_bar_search)
        val searchView = searchItem.actionView as SearchView


        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting adds no work of its own; false lets the SearchView carry out its default
            // action.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Runs on every edit, deletions included, so the grid is rebuilt for each character
            // typed or removed.
            override fun onQueryTextChange(newText: String): Boolean {
                SearchInRecycler(newText)
                return false
            }
        })
        return super.onCreateOptionsMenu(menu)
    }
}
