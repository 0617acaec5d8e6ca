/*
 * Shows a grid of items for one category in one of two modes, chosen by whether the "m3u" intent
 * extra is empty. When it is empty, receivedData queries a Firestore collection whose name comes
 * from the "c8" preference. That query fills the filtered list and the search map, which
 * SearchInRecycler filters as the user types. Otherwise loadSources parses the M3U text on a
 * coroutine, pairs each entry with an ExoPlayer media source and posts the list to sources, whose
 * observer in initializePlayer fills GroupsView and MoviesView. In both modes adsPlatform then
 * adds a banner whose provider is picked by the "ads" Remote Config string.
 */
package com.live.ayatv

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SearchView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import com.live.ayatv.adapters.MoviesAdapter
import com.live.ayatv.iptv.GroupsView
import com.live.ayatv.iptv.M3UItem
import com.live.ayatv.iptv.M3UParser
import com.live.ayatv.iptv.MoviesView
import com.live.ayatv.models.ChannelsModel
import com.live.ayatv.utils.SearchFirestore
import com.live.ayatv.utils.Utility

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.io.ByteArrayInputStream

class MoviesActivity : AppCompatActivity() {
    /**
     * Filled by loadSources, which receivedIptv starts in playlist mode.
     */
    val sources by lazy { MutableLiveData<List<Pair<MediaSource, M3UItem>>>() }
    /**
     * Index of the selected group; loadSources posts 0 after a non-empty parse, which fires the
     * group observer that rebuilds the movie list.
     */
    val group = MutableLiveData<Int>()
    /**
     * Posted as 0 together with group, but this class never observes or reads it.
     */
    val current = MutableLiveData<Int>()
    /**
     * The scope has a plain Job and no dispatcher, so launched work runs on Dispatchers.Default,
     * which is why loadSources publishes through postValue instead of setting value.
     */
    val applicationScope = CoroutineScope(Job())
    private lateinit var moviesAdapter: MoviesAdapter
    private var nameList: MutableList<ChannelsModel>? = null
    private lateinit var filtered: MutableList<ChannelsModel>
    private lateinit var mRecycler: RecyclerView
    /**
     * Keyed by document name, so a later document with the same name replaces the earlier entry
     * and search can hold fewer items than the grid shows.
     */
    private lateinit var search: HashMap<String?, ChannelsModel>
    /**
     * The old list is cleared before being replaced by the getFieldValue result, and a new adapter
     * and grid layout are built on every keystroke. This grid uses 130 dp columns against 140 dp
     * in receivedData, so the column count can change after searching.
     */
    private fun SearchInRecycler(newText: String) {
        val progressBar = findViewById<ProgressBar>(R.id.progress)
        filtered.clear()
        filtered = SearchFirestore.getFieldValue(search, newText)
        moviesAdapter = MoviesAdapter(this, filtered, progressBar)
        mRecycler.setHasFixedSize(false)
        val columnWidthDp = 130.0f
        val numberColumns: Int = Utility.calculateNoOfColumns(this, columnWidthDp)
        mRecycler.layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, numberColumns)
        mRecycler.adapter = moviesAdapter
        moviesAdapter.notifyDataSetChanged()
    }

    /**
     * Only the values "ironsource", "admob" and "facebook" add a banner to R.id.adView, each
     * reading its own unit-id key from Remote Config; any other value leaves the container
     * untouched.
     */
    private fun adsPlatform() {
        val platformAds = FirebaseRemoteConfig.getInstance().getString("ads")
        if (platformAds == "ironsource") {
            val idIronSource = FirebaseRemoteConfig.getInstance().getString("idIronSource")
            IronSource.loadInterstitial()
            IronSource.init(this, idIronSource, IronSource.AD_UNIT.BANNER)
            val layout: RelativeLayout = findViewById(R.id.adView)
            val banner: IronSourceBannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER)
            // Index 0 makes the banner the first child of the layout.
            layout.addView(banner, 0, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT))
            // Every callback is empty, so the banner's load result is not acted on here.
            banner.bannerListener = object : BannerListener {
                override fun onBannerAdLoaded() {}
                override fun onBannerAdLoadFailed(error: IronSourceError) {}
                override fun onBannerAdClicked() {}
                override fun onBannerAdScreenPresented() {}
                override fun onBannerAdScreenDismissed() {}
                override fun onBannerAdLeftApplication() {}
            }
            IronSource.loadBanner(banner)
        } else if (platformAds == "admob") {
            val bannerId = FirebaseRemoteConfig.getInstance().getString("bannerID")
            // The completion callback is ignored, and the banner request below is issued without
            // waiting for initialization to finish.
            MobileAds.initialize(this) {}
            val mAdView = com.google.android.gms.ads.AdView(this)
            mAdView.adSize = com.google.android.gms.ads.AdSize.BANNER
            mAdView.adUnitId = bannerId
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
            val layout: RelativeLayout = findViewById(R.id.adView)
            layout.addView(mAdView)
        } else if (platformAds == "facebook") {
            val adID = FirebaseRemoteConfig.getInstance().getString("bannerFB")
            val adView = AdView(this, adID, AdSize.BANNER_HEIGHT_50)
            val layout: RelativeLayout = findViewById(R.id.adView)
            layout.addView(adView)
            adView.loadAd()
        }
    }

    /**
     * Both views are built with empty callbacks and must be given init in onCreate before
     * initializePlayer adds items to them.
     */
    private val groupsView =
        GroupsView {

        }
    private val moviesView =
        MoviesView {

        }

    /**
     * Each sources emission passes every item's group to groupsView, then registers a group
     * observer that refills moviesView. For example, with items in groups A, A and B, addItem is
     * called three times, and while the first entry is current all three items are added.
     */
    private fun initializePlayer() {
        sources.observe(this) { sources ->
            for (x in sources)
                groupsView.addItem(x.second.group)
            group.observe(this) { group ->

                groupsView.setCurrent(0)

                moviesView.clearAdapter()

                // Show items of the selected group, or every item while the first entry is selected
                for (x in sources) {
                    if (x.second.group == groupsView.title || groupsView.current == 0)
                        moviesView.addItem(x.second)
                }
            }
        }
    }

    /**
     * Runs on the background scope. Literal backslash-n pairs are turned into real newlines, so
     * "#EXTM3U\\n#EXTINF..." parses as two lines. Each parsed entry becomes an HTTP-backed media
     * source. Entries whose source creation throws are logged and skipped. Nothing is posted when
     * the list ends up empty, so the observers never fire.
     */
    private fun loadSources() {
        applicationScope.launch {
            try {
                val list = mutableListOf<Pair<MediaSource, M3UItem>>()
                val m3u = intent.getStringExtra("m3u")
                val inputStream = ByteArrayInputStream(
                    m3u!!.replace("\\n", "\n")
                        .toByteArray(Charsets.UTF_8)
                );
                // A null userAgent extra passed to putString removes the stored key rather than
                // saving a value.
                getSharedPreferences("IPTV_LOGIN", MODE_PRIVATE)
                    .edit()
                    .putString("userAgent", intent.getStringExtra("userAgent"))
                    .apply()
                for (item in M3UParser().parseFile(inputStream)) {

                    try {
                        val mediaItem: MediaItem = MediaItem.fromUri(item.url)
                        // A new data source factory and media source factory are built for every
                        // entry.
                        val httpFactory = DefaultHttpDataSource.Factory()
                        val factory = DefaultMediaSourceFactory(httpFactory)
                        val mediaSource = factory.createMediaSource(mediaItem)
                        list.add(mediaSource to item)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                if (list.size > 0) {
                    sources.postValue(list)
                    group.postValue(0)
                    current.postValue(0)

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The adapter is attached to the recycler at once over an empty list. The Firestore listener
     * fills it later with documents whose "cat" equals the "key" extra, ordered by "cid". The
     * collection name falls back to "No name defined" when "c8" is unset. A failed task or null
     * result leaves the grid empty.
     */
    private fun receivedData() {

        val prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE)
        val c8 = prefs.getString("c8", "No name defined")
        val progressBar = findViewById<ProgressBar>(R.id.progress)
        search = HashMap()
        nameList = ArrayList()
        filtered = ArrayList()
        mRecycler = findViewById(R.id.recyclerView)
        moviesAdapter = MoviesAdapter(this, filtered, progressBar)
        FirebaseFirestore.getInstance().collection(c8.toString())
            .orderBy("cid").whereEqualTo("cat", intent.getStringExtra("key")).get()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val querySnapshot = task.result
                    if (querySnapshot != null) {
                        val queryDocumentSnapshots: List<DocumentSnapshot> =
                            querySnapshot.documents
                        for (d in queryDocumentSnapshots) {
                            val channelsModel = ChannelsModel(
                                d.getString("name"),
                                d.getString("logo"),
                                d.getString("channelsID"),
                                d.getString("cat"),
                                d.getString("cid"),
                                d.getString("url"),
                                d.getString("userAgent")
                            )
                            // The same list object is shared with the adapter, so adding here and
                            // notifying is enough to show the item.
                            filtered.add(channelsModel)
                            search[d.getString("name")] = channelsModel
                            // Notification runs once per document, so a result of n documents
                            // triggers n full rebinds.
                            moviesAdapter.notifyDataSetChanged()

                        }
                    }

                }
            }

        mRecycler.setAdapter(moviesAdapter)
        mRecycler.setHasFixedSize(false)
        val columnWidthDp = 140.0f
        val numberColumns: Int = Utility.calculateNoOfColumns(this, columnWidthDp)
        mRecycler.setLayoutManager(androidx.recyclerview.widget.GridLayoutManager(this, numberColumns))

    }

    private fun receivedIptv() {

        loadSources()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_main)
        title = intent.getStringExtra("name")
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        val m3u = intent.getStringExtra("m3u")
        // An empty playlist string selects Firestore mode; anything else selects playlist mode,
        // where the progress bar is hidden immediately without waiting for parsing.
        if (m3u!!.isEmpty()) {
            receivedData()
        } else {
            groupsView.init(this, this)
            moviesView.init(this, this)
            initializePlayer()
            receivedIptv()
            val progressBar = findViewById<ProgressBar>(R.id.progress)
            progressBar.visibility = View.GONE

        }
        adsPlatform()
    }

    /**
     * Typing filters only in Firestore mode; in playlist mode the listener ignores the text.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search, menu)
        val searchItem = menu.findItem(R.id.app_bar_search)
        menu.findItem(R.id.app_bar_search).isVisible = true
        val searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false
            }
            override fun onQueryTextChange(newText: String): Boolean {
                if (intent.getStringExtra("m3u")!!.isEmpty()) {
                    SearchInRecycler(newText)
                }
                return false
            }
        })
        return super.onCreateOptionsMenu(menu)
    }
}
