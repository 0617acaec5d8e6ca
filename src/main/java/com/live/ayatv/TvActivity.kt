/*
 * Shows the channels of one category in one of two modes, chosen by whether the "m3u" intent extra
 * is empty. With an empty extra it queries Firestore for the category's channels, shows them in a
 * grid, and lets the search box rebuild the grid from a name-keyed map. Otherwise it parses the
 * extra as a playlist on a coroutine and posts the media sources to LiveData, whose observers fill
 * GroupsView and ChannelsView. Both modes then add a banner ad, with the network chosen by a
 * remote-config value.
 */
package com.live.ayatv

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import com.live.ayatv.adapters.TvAdapter
import com.live.ayatv.iptv.ChannelsView
import com.live.ayatv.iptv.GroupsView
import com.live.ayatv.iptv.M3UItem
import com.live.ayatv.iptv.M3UParser
import com.live.ayatv.models.ChannelsModel
import com.live.ayatv.utils.SearchFirestore
import com.live.ayatv.utils.Utility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream

class TvActivity : AppCompatActivity() {

    private var nameList: MutableList<ChannelsModel>? = null
    /**
     * This field and the three below are assigned only by receivedData, so they exist only in
     * Firestore mode. SearchInRecycler is reached only in that mode, which keeps its lateinit
     * reads valid.
     */
    private lateinit var mRecycler: RecyclerView
    private lateinit var tvAdapter: TvAdapter
    private lateinit var filtered: MutableList<ChannelsModel>
    /**
     * Maps channel name to model. A repeated name keeps the model of the last document read, and a
     * null name is a valid key.
     */
    private lateinit var search: HashMap<String?, ChannelsModel>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_main)
        title = intent.getStringExtra("name")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The extra must be present, because a missing one makes the !! throw before any mode is
        // chosen.
        val m3u: String = intent.getStringExtra("m3u")!!
        if (m3u.isEmpty()) {
            receivedData()
        } else {
            // Order matters: the views are initialised before initializePlayer registers observers
            // that write into them, and those observers exist before loading starts.
            groupsView.init(this, this)
            channelsView.init(this, this)
            initializePlayer()
            receivedIptv()
            // Hidden at once in playlist mode, not when parsing finishes.
            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        }
        (adsPlatform())
    }

    /**
     * Runs on every search keystroke, rebuilding the adapter and the grid layout manager from the
     * list that SearchFirestore derives from the name map.
     */
    private fun SearchInRecycler(newText: String?) {

        val progress = findViewById<ProgressBar>(R.id.progress)
        // The old list is emptied and then replaced by the search result, so later reads see only
        // the matches.
        filtered.clear()

        filtered = SearchFirestore.getFieldValue(search, newText)

        tvAdapter = TvAdapter(
            this,
            filtered,
            progress
        )
        mRecycler.setHasFixedSize(false)


        val range: Float = 130f
        // Column count for a nominal width of 130 is computed from the current screen on every
        // call.
        val rangeCount: Int = Utility.calculateNoOfColumns(this, range)

        mRecycler.setLayoutManager(
            GridLayoutManager(
                this,
                rangeCount
            )
        )
        mRecycler.setAdapter(tvAdapter)
        tvAdapter.notifyDataSetChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search, menu)

        val searchItem = menu.findItem(R.id.app_bar_search)
        menu.findItem(R.id.app_bar_search).isVisible = true
        val searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the SearchView's default handling.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {

                // The mode is re-read on each change, so typing has no effect in playlist mode.
                val m3u: String = intent.getStringExtra("m3u")!!
                if (m3u.isEmpty()) {
                    SearchInRecycler(newText)
                }
                return false
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    private fun adsPlatform() {
        val ads = FirebaseRemoteConfig.getInstance().getString("ads")
        // Any value other than the three handled ones adds no banner.
        when (ads) {
            "facebook" -> {
                val bannerFB = FirebaseRemoteConfig.getInstance().getString("bannerFB")

                val adView =  AdView(this, bannerFB, AdSize.BANNER_HEIGHT_50)
                adView.let {  findViewById<RelativeLayout>(R.id.adView).addView(it) }
                adView.loadAd()
            }
            "admob" -> {

                val bannerID = FirebaseRemoteConfig.getInstance().getString("bannerID")
                val mAdView: com.google.android.gms.ads.AdView?

                MobileAds.initialize(this) {}

                mAdView = com.google.android.gms.ads.AdView(this)
                mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER)
                mAdView.adUnitId = bannerID
                val adRequest = AdRequest.Builder().build()
                mAdView.loadAd(adRequest)
                mAdView.let { findViewById<RelativeLayout>(R.id.adView).addView(it) }
            }
            "ironsource" -> {
                val idIronSource = FirebaseRemoteConfig.getInstance().getString("idIronSource")
                val rLayout = findViewById<RelativeLayout>(R.id.adView)
                IronSource.loadInterstitial()
                IronSource.init(this, idIronSource, IronSource.AD_UNIT.BANNER)

                val bannerLayout: IronSourceBannerLayout =
                    IronSource.createBanner(this, ISBannerSize.BANNER)
                // Inserted at index 0 so the banner sits first in the ad container.
                rLayout.addView(bannerLayout, 0, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT))

                bannerLayout.setBannerListener(object: BannerListener {
                    override fun onBannerAdLoaded() {

                    }

                    override fun onBannerAdLoadFailed(error: IronSourceError) {
                    }

                    override fun onBannerAdClicked() {
                    }

                    override fun onBannerAdScreenPresented() {
                    }

                    override fun onBannerAdScreenDismissed() {
                    }

                    override fun onBannerAdLeftApplication() {
                    }
                })

                IronSource.loadBanner(bannerLayout)
            }
        }
    }

    /**
     * Filled by loadSources, which receivedIptv starts in playlist mode.
     */
    val sources by lazy { MutableLiveData<List<Pair<MediaSource, M3UItem>>>() }
    /**
     * Group index. Any posted value triggers the channel-list rebuild in initializePlayer.
     */
    val group = MutableLiveData<Int>()
    val current = MutableLiveData<Int>()
    /**
     * No dispatcher is given, so launched work runs on Dispatchers.Default, off the main thread;
     * that is why loadSources uses postValue.
     */
    val applicationScope = CoroutineScope(SupervisorJob())

    private val groupsView = GroupsView {}
    private val channelsView = ChannelsView {}

    private fun initializePlayer() {
        // For each posted list, every item's group is handed to groupsView, and then a group
        // observer is attached that rebuilds the channel list.
        sources.observe(this) { list ->
            list.forEach {
                groupsView.addItem(it.second.group)
            }
            group.observe(this) {
                groupsView.setCurrent(0)
                channelsView.clearAdapter()
                list.forEach {
                    // The observer ignores the posted index and resets the selection to 0 just
                    // above, so with current at 0 every item passes. For example, items in groups
                    // A and B all appear in channelsView.
                    if (it.second.group == groupsView.title || groupsView.current == 0) {
                        channelsView.addItem(it.second)
                    }
                }

            }
        }
    }

    private fun loadSources() {

        //playlist
        applicationScope.launch {
            try {
                val sources = mutableListOf<Pair<MediaSource, M3UItem>>()
                val m3u: String = intent.getStringExtra("m3u")!!

                // The raw string is a literal backslash followed by n, so text arriving as "a\nb"
                // on one line becomes two lines before parsing.
                val fixedText = m3u.replace("""\n""", "\n")

                val inputStream = ByteArrayInputStream(fixedText.toByteArray())

                // The user agent from the intent is saved before parsing, and apply() writes it
                // asynchronously.
                val editor = getSharedPreferences("IPTV_LOGIN", Context.MODE_PRIVATE).edit()
                editor.putString("userAgent", intent.getStringExtra("userAgent")).apply()

                M3UParser().parseFile(inputStream).forEach { item ->
                    try {
                        val mediaItem = MediaItem.fromUri(item.url)
                        val dataSource = DefaultHttpDataSource.Factory()
                        val mediaSource = DefaultMediaSourceFactory(dataSource)
                            .createMediaSource(mediaItem)
                        sources.add(Pair(mediaSource, item))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // An empty or fully failed playlist posts nothing, so the observers never run and
                // both views stay empty.
                if (sources.size > 0) {
                    // Qualified to reach the LiveData field rather than the local list of the same
                    // name.
                    this@TvActivity.sources.postValue(sources)
                    // Posting 0 fires the group observer, which fills the channel list for the
                    // first time.
                    group.postValue(0)
                    current.postValue(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun receivedIptv() {
        loadSources()
        return
    }

    private fun receivedData() {

        val progress = findViewById<ProgressBar>(R.id.progress)
        search = HashMap()
        nameList = ArrayList()
        filtered = ArrayList()
        mRecycler = findViewById(R.id.recyclerView)
        tvAdapter = TvAdapter(
            this,
            filtered,
            progress
        )
        // The Firestore collection name comes from the "c3" preference; a missing key falls back
        // to the default string as a collection name.
        val prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE)
        val c3 = prefs.getString("c3", "No name defined")

        // The query runs asynchronously, ordered by "cid" and limited to documents whose "cat"
        // equals the "key" extra. On failure or a null result nothing is added.
        FirebaseFirestore.getInstance().collection(c3.toString())
            .orderBy("cid")
            .whereEqualTo("cat", intent.getStringExtra("key"))
            .get()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val result = task.result
                    if (result != null) {
                        for (document in result.documents) {
                            val name = document.getString("name")
                            val channelsModel = ChannelsModel(
                                name,
                                document.getString("logo"),
                                document.getString("channelsID"),
                                document.getString("cat"),
                                document.getString("cid"),
                                document.getString("url"),
                                document.getString("userAgent")
                            )

                            // adding data to data holder array which is then passed to the adapter for rendering
                            filtered.add(channelsModel)
                            search[name] = channelsModel
                            // The adapter is refreshed once per document, and it is already
                            // attached below with an empty list, so rows appear as they arrive.
                            tvAdapter.notifyDataSetChanged()
                        }
                    }
                }

            }
        // Attached before the query completes, so the grid starts empty.
        mRecycler.adapter = tvAdapter
        mRecycler.setHasFixedSize(false)


        val range: Float = 130f
        val rangeCount: Int = Utility.calculateNoOfColumns(this, range)

        mRecycler.setLayoutManager(
            GridLayoutManager(
                this,
                rangeCount
            )
        )

    }


}
