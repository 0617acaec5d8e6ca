package com.live.ayatv

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.live.ayatv.adapters.MatchesAdapter
import com.live.ayatv.iptv.ChannelsAdapter
import com.live.ayatv.iptv.M3UItem
import com.live.ayatv.iptv.M3UParser
import com.live.ayatv.movies.SectionsPagerAdapter
import com.live.ayatv.player.PlayerActivity
import com.live.ayatv.player.PlayerWebActivity
import com.live.ayatv.player.YtbPlayerActivity
import com.live.ayatv.utils.Utility
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

/**
 * The tall screen lets every row of these short lists be laid out.
 * findViewHolderForAdapterPosition returns null for a row that is not laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ListJobsTest {
    private fun grid(root: View): RecyclerView = root.findViewById(R.id.recyclerView)
    private fun grid(a: Activity) = grid(a.window.decorView)

    private fun rows(rv: RecyclerView): List<String> {
        // Idling first lets pending query results and binds land before the rows are read.
        idle()
        // Example: a match row renders as "H0|L|Game over|A0".
        return (0 until rv.adapter!!.itemCount).map { texts(rv.findViewHolderForAdapterPosition(it)!!.itemView).joinToString("|") }
    }

    private fun tap(rv: RecyclerView, i: Int): Intent? {
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        idle()
        return nextStarted()
    }

    private fun search(a: Activity, query: String) {
        (shadowOf(a).optionsMenu.findItem(R.id.app_bar_search).actionView as SearchView).setQuery(query, false)
        idle()
    }

    private fun main(): MainActivity {
        // The code stored by loggedIn also exists in the codes collection.
        collections("c4" to "codes")
        addDocument("codes", "password" to "1234")
        loggedIn("1234")
        return start(MainActivity::class.java)
    }

    private fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, String>): T {
        val i = Intent(app, type)
        extras.forEach { i.putExtra(it.first, it.second) }
        return start(type, i)
    }

    private fun assertStarts(i: Intent?, type: Class<*>, vararg extras: Pair<String, String>) {
        assertEquals(type.name, i!!.component!!.className)
        extras.forEach { assertEquals(it.first, it.second, i.getStringExtra(it.first)) }
    }

    private fun channel(collection: String, name: String, cid: String, cat: String = "k", ua: String = "UA", id: String = "") =
        addDocument(collection, "name" to name, "cid" to cid, "cat" to cat, "url" to "http://s/$name", "userAgent" to ua, "channelsID" to id)

    /** Home lists the c1 categories by cid with names and logos; a tap opens its sub-categories. */
    @Test
    fun homeShowsCategoriesAndOpensSubCategories() {
        // Synchronized because the server's handler thread adds paths while the test thread reads
        // them.
        val asked = Collections.synchronizedSet(mutableSetOf<String>())
        // Port 0 picks a free port. Each request is answered 404 with no body, so the logos fail
        // to load but every path asked for is still recorded.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { asked += it.requestURI.path; it.sendResponseHeaders(404, -1); it.close() }
        server.start()
        try {
            val logo = "http://127.0.0.1:${server.address.port}/"
            collections("c1" to "home")
            addDocument("home", "name" to "News", "logo" to logo + "news.png", "cid" to "2", "key" to "k2")
            addDocument("home", "name" to "Sport", "logo" to logo + "sport.png", "cid" to "1", "key" to "k1")
            val a = main()
            val rv = grid(a.fragment1.requireView())
            // Ordered by cid: Sport has cid 1 and comes before News with cid 2.
            assertEquals(listOf("Sport", "News"), rows(rv))
            // Waits until both logo requests have reached the server before comparing the paths.
            waitFor { asked.size == 2 }
            assertEquals(setOf("/news.png", "/sport.png"), asked.toSet())
            // Row 1 is News, so the tap passes News's key and name.
            assertStarts(tap(rv, 1), SubCategoryActivity::class.java, "key" to "k2", "name" to "News")
            // The home screen stays open underneath the sub-category screen.
            assertFalse(a.isFinishing)
        } finally {
            server.stop(0)
        }
    }

    /** SubCategoryActivity lists the c2 categories of its key; a tap opens TvActivity. */
    @Test
    fun subCategoriesOfKeyOpenChannels() {
        collections("c2" to "subs")
        // "Other" belongs to category k2, so the query's cat filter keeps it out of the k1 list.
        // B, with cid 1, comes before A.
        addDocument("subs", "name" to "A", "cid" to "2", "cat" to "k1", "key" to "a", "m3u" to "", "userAgent" to "UA")
        addDocument("subs", "name" to "Other", "cid" to "1", "cat" to "k2", "key" to "o")
        addDocument("subs", "name" to "B", "cid" to "1", "cat" to "k1", "key" to "b")
        val a = open(SubCategoryActivity::class.java, "key" to "k1", "name" to "News")
        // The title comes from the "name" extra.
        assertEquals("News", a.title)
        assertEquals(listOf("B", "A"), rows(grid(a)))
        // The tapped category's key, m3u and userAgent are passed on, together with its name.
        assertStarts(tap(grid(a), 1), TvActivity::class.java, "key" to "a", "m3u" to "", "userAgent" to "UA", "name" to "A")
    }

    /** TvActivity lists the c3 channels of its key by cid; the search filters them by name. */
    @Test
    fun channelsOfKeyAndSearch() {
        collections("c3" to "ch")
        channel("ch", "beta", "1")
        // "Alps" has the lowest cid but belongs to another category, so it must not appear.
        channel("ch", "Alps", "0", cat = "other")
        channel("ch", "alpine", "3")
        channel("ch", "Alpha", "2")
        val a = open(TvActivity::class.java, "key" to "k", "m3u" to "", "name" to "News")
        // cid order: beta has 1, Alpha 2 and alpine 3.
        assertEquals(listOf("beta", "Alpha", "alpine"), rows(grid(a)))
        search(a, "AL")
        // "AL" matches Alpha and alpine regardless of case, and beta drops out.
        assertEquals(listOf("Alpha", "alpine"), rows(grid(a)))
        search(a, "")
        // After the search is cleared, the list is in name order (Alpha, alpine, beta) rather than
        // cid order.
        assertEquals(listOf("Alpha", "alpine", "beta"), rows(grid(a)))
    }

    /** A playlist given to TvActivity or MoviesActivity is read once, listed, played with its user agent and can be refilled. */
    @Test
    fun playlistIsListedAndPlayedWithUserAgent() {
        // Each "\\n" here is a backslash followed by n, not a line break. M3UParser would skip a
        // whole line that starts with "#EXTM3U", so the "One" row expected below shows these
        // sequences are split into lines before parsing.
        val m3u = "#EXTM3U\\n#EXTINF:-1 tvg-logo=\"\" group-title=\"G\",One\\nhttp://s/one.m3u8\n#EXTINF:-1,Two\\nhttp://s/two.m3u8"
        for (type in listOf(TvActivity::class.java, MoviesActivity::class.java)) {
            val reads = AtomicInteger()
            // This Intent subclass counts reads of the userAgent extra, so the test can check that
            // the activity reads it only once.
            val intent = object : Intent(app, type) {
                override fun getStringExtra(name: String?) = super.getStringExtra(name).also { if (name == "userAgent") reads.incrementAndGet() }
            }
            val a = start(type, intent.putExtra("key", "k").putExtra("m3u", m3u).putExtra("userAgent", "UA/1").putExtra("name", "IPTV"))
            // The playlist is parsed asynchronously, so the test waits for the first rows.
            waitFor { grid(a).adapter!!.itemCount > 0 }
            assertEquals(listOf("One", "Two"), rows(grid(a)))
            // The user agent is also saved in the IPTV_LOGIN preferences.
            assertEquals("UA/1", a.getSharedPreferences("IPTV_LOGIN", Context.MODE_PRIVATE).getString("userAgent", null))
            assertStarts(tap(grid(a), 1), PlayerActivity::class.java, "link" to "http://s/two.m3u8", "onStream" to "off", "userAgent" to "UA/1")
            // One read covers both listing the rows and the tap.
            assertEquals(1, reads.get())
            val solo = M3UItem().apply { name = "Solo" }
            // The adapter class depends on the activity, and both are checked to empty and refill
            // through clear and addItem.
            when (val adapter = grid(a).adapter) {
                is ChannelsAdapter -> adapter.run { clear(); addItem(solo) }
                is com.live.ayatv.iptv.MoviesAdapter -> adapter.run { clear(); addItem(solo) }
            }
            assertEquals(listOf("Solo"), rows(grid(a)))
        }
    }

    /** With the app's own players a tap picks the player by user agent, or multi-server by channel id. */
    @Test
    fun tapPicksInternalPlayer() {
        // With "player" false, the app's own players are used.
        remoteConfig("player" to false)
        collections("c3" to "ch", "c8" to "mv")
        // A "youtube" user agent leads to YtbPlayerActivity and a "web" one to PlayerWebActivity.
        // Any other agent plays in PlayerActivity, and a channel id switches on multi-server mode.
        channel("ch", "Yt", "1", ua = "youtube")
        channel("ch", "Web", "2", ua = "web")
        channel("ch", "Hls", "3")
        channel("ch", "Multi", "4", id = "m9")
        channel("mv", "Film", "1")
        val tv = grid(open(TvActivity::class.java, "key" to "k", "m3u" to ""))
        // Binds the rows before they are tapped.
        rows(tv)
        assertStarts(tap(tv, 0), YtbPlayerActivity::class.java, "link" to "http://s/Yt")
        assertStarts(tap(tv, 1), PlayerWebActivity::class.java, "link" to "http://s/Web")
        assertStarts(tap(tv, 2), PlayerActivity::class.java, "link" to "http://s/Hls", "onStream" to "off", "userAgent" to "UA")
        // A channel with a non-empty channelsID plays by that id with onStream "on", even though
        // its user agent is the default one.
        assertStarts(tap(tv, 3), PlayerActivity::class.java, "channelsID" to "m9", "onStream" to "on")
        val movies = grid(open(MoviesActivity::class.java, "key" to "k", "m3u" to ""))
        rows(movies)
        assertStarts(tap(movies, 0), PlayerActivity::class.java, "link" to "http://s/Film", "onStream" to "off", "userAgent" to "UA")
    }

    /** With `player` true the external player is asked for by component; without it the store dialog shows, and needs a store app to open. */
    @Test
    fun tapAsksExternalPlayerOrOffersIt() {
        remoteConfig("player" to true)
        collections("c3" to "ch")
        channel("ch", "Hls", "1")
        channel("ch", "Multi", "2", id = "m9")
        val tv = grid(open(TvActivity::class.java, "key" to "k", "m3u" to ""))
        rows(tv)
        // From here, Robolectric refuses to start an intent that no registered activity resolves,
        // as on a device without the external player.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // The tap starts nothing and shows the "Important" offer instead.
        assertEquals(null, tap(tv, 0))
        val offer = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Important", shadowOf(offer).title)
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // No store app is registered, so the offer's positive button starts nothing either.
        assertEquals(null, nextStarted())
        val player = ComponentName("com.live.ayatvplayer", "com.live.ayatvplayer.player.PlayerActivity")
        // Registers the external player with a VIEW filter for http, so the explicit intent now
        // resolves.
        shadowOf(app.packageManager).addActivityIfNotPresent(player)
        shadowOf(app.packageManager).addIntentFilterForActivity(player, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        val i = tap(tv, 0)!!
        // The intent names the player's component directly and carries the link and user agent.
        assertEquals(player, i.component)
        assertEquals("http://s/Hls", i.getStringExtra("link"))
        assertEquals("UA", i.getStringExtra("userAgent"))
        // A channel with an id asks the external player for multi-server mode as well.
        assertEquals("on", tap(tv, 1)!!.getStringExtra("onStream"))
    }

    /** SearchActivity lists every c3 channel and filters them by name. */
    @Test
    fun searchListsAllChannels() {
        collections("c3" to "ch")
        channel("ch", "Alpha", "1", cat = "a")
        channel("ch", "beta", "2", cat = "b")
        val a = open(SearchActivity::class.java)
        // SearchActivity lists channels from both categories, a and b.
        assertEquals(listOf("Alpha", "beta"), rows(grid(a)))
        search(a, "ET")
        assertEquals(listOf("beta"), rows(grid(a)))
    }

    /** The Movies tab shows movie categories (a tap opens MoviesActivity) and selected movies (a tap plays). */
    @Test
    fun moviesTabShowsCategoriesAndSelected() {
        collections("c6" to "mcat", "c7" to "sel")
        addDocument("mcat", "name" to "Drama", "cid" to "2", "key" to "d", "m3u" to "", "userAgent" to "UA")
        addDocument("mcat", "name" to "Action", "cid" to "1", "key" to "a", "m3u" to "", "userAgent" to "UA")
        channel("sel", "Film", "1")
        val a = main()
        a.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_movies
        idle()
        val root = a.fragment4.requireView()
        val tabs = root.findViewById<TabLayout>(R.id.tabs)
        // The tab titles are TAB_TITLES' strings, in page order.
        assertEquals(listOf("Categories", "Selected movies"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The pager's pages live in the movies fragment's child fragment manager.
        val pages = a.fragment4.childFragmentManager.fragments
        val categories = grid(pages.first { it is SectionsPagerAdapter.CategoriesFragment }.requireView())
        // cid order: Action has 1 and Drama 2.
        assertEquals(listOf("Action", "Drama"), rows(categories))
        assertStarts(tap(categories, 1), MoviesActivity::class.java, "key" to "d", "m3u" to "", "userAgent" to "UA", "name" to "Drama")
        // The test switches to the selected page before reading its rows.
        root.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        val selected = grid(pages.first { it is SectionsPagerAdapter.SelectedFragment }.requireView())
        assertEquals(listOf("Film"), rows(selected))
        assertStarts(tap(selected, 0), PlayerActivity::class.java, "link" to "http://s/Film", "onStream" to "off", "userAgent" to "UA")
    }

    /** MoviesActivity lists the c8 movies of its key and searches them. */
    @Test
    fun moviesOfKeyAndSearch() {
        collections("c8" to "mv")
        channel("mv", "Zulu", "1")
        // "Other" is in category x, not the key k, so it is left out.
        channel("mv", "Other", "0", cat = "x")
        channel("mv", "Mike", "2")
        val a = open(MoviesActivity::class.java, "key" to "k", "m3u" to "", "name" to "Films")
        // Zulu (cid 1) comes before Mike (cid 2), so the list is not in name order.
        assertEquals(listOf("Zulu", "Mike"), rows(grid(a)))
        search(a, "mik")
        assertEquals(listOf("Mike"), rows(grid(a)))
    }

    /** SearchMoviesActivity lists every c8 movie and filters them. */
    @Test
    fun searchListsAllMovies() {
        collections("c8" to "mv")
        channel("mv", "Zulu", "1", cat = "a")
        channel("mv", "Mike", "2", cat = "b")
        val a = open(SearchMoviesActivity::class.java)
        // The list is not in name order: Zulu is still shown before Mike.
        assertEquals(listOf("Zulu", "Mike"), rows(grid(a)))
        search(a, "ZU")
        assertEquals(listOf("Zulu"), rows(grid(a)))
    }

    /**
     * Each pair holds the start and end offsets in minutes from now, stored as epoch seconds in
     * strings. Example: now + 180 * 60 for a start 3 hours ahead.
     */
    private fun matches(now: Long, vararg times: Pair<Long, Long>): RecyclerView {
        collections("c5" to "matches")
        times.forEachIndexed { n, t ->
            addDocument("matches", "team_name1" to "H$n", "team_name2" to "A$n", "leg" to "L", "channelsID" to "c$n",
                "startTime" to (now + t.first * 60).toString(), "endTime" to (now + t.second * 60).toString())
        }
        val a = main()
        a.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_matches
        idle()
        return grid(a.fragment3.requireView())
    }

    /** The Matches tab lists the c5 matches by start time; a tap plays the channel in multi-server mode. */
    @Test
    fun matchesByStartTimeAndPlay() {
        remoteConfig("player" to false)
        // H1 starts in 120 minutes and H0 in 180, so H1 is listed first.
        val rv = matches(System.currentTimeMillis() / 1000, 180L to 300L, 120L to 240L)
        assertEquals(listOf("H1", "H0"), rows(rv).map { it.substringBefore("|") })
        // A match tap plays its channelsID in multi-server mode.
        assertStarts(tap(rv, 0), PlayerActivity::class.java, "channelsID" to "c1", "onStream" to "on")
    }

    /** A match shows its kick-off time, "Starting soon", "In progress" with the live mark, or "Game over"; a reused row drops the live mark. */
    @Test
    fun matchStatusFollowsTheClock() {
        val now = System.currentTimeMillis() / 1000
        // The four matches ended 200 minutes ago, started 10 minutes ago and end in 60, start in
        // 10 minutes, and start in 120 minutes.
        val rv = matches(now, -300L to -200L, -10L to 60L, 10L to 100L, 120L to 200L)
        assertEquals(
            listOf("H0|L|Game over|A0", "H1|L|In progress|LIVE|A1", "H2|L|Starting soon|A2",
                "H3|L|${SimpleDateFormat("hh:mm a").format(Date((now + 7200) * 1000))}|A3"),
            rows(rv)
        )
        val live = rv.findViewHolderForAdapterPosition(1) as MatchesAdapter.MatchesHolder
        // Only the match in progress runs an animation on its live mark.
        assertTrue(live.itemView.findViewById<View>(R.id.live).animation != null)
        (rv.adapter as MatchesAdapter).bindViewHolder(live, 0)
        assertEquals("H0|L|Game over|A0", texts(live.itemView).joinToString("|"))
        assertEquals(null, live.itemView.findViewById<View>(R.id.live).animation)
    }

    /** M3UParser reads attributes, names after the attributes' commas, defaults, comments and blank lines. */
    @Test
    fun m3uParserRules() {
        val text = "#EXTM3U\n\n#EXTINF:-1 tvg-logo=\"http://l/a,b.png\" group-title=\"News, World\",  Name One  \n" +
            "#EXTVLCOPT:foo\n  http://s/1  \n#EXTINF:-1,\nhttp://s/2\nhttp://s/3\n"
        val items = M3UParser().parseFile(text.byteInputStream())
        assertEquals(listOf("http://s/1", "http://s/2", "http://s/3"), items.map { it.url })
        // An empty name is not set, so the item keeps its default name, as does an entry with no
        // #EXTINF line.
        assertEquals(listOf("Name One", "unnamed channel", "unnamed channel"), items.map { it.name })
        assertEquals(listOf("News, World", "Untitled package", "Untitled package"), items.map { it.group })
        // Without tvg-logo the icon stays at its default, an empty string.
        assertEquals(listOf("http://l/a,b.png", "", ""), items.map { it.icon })
    }

    /** Utility.calculateNoOfColumns fits whole columns of the given dp width across the screen, at least one. */
    @Test
    @Config(qualifiers = "w400dp-h800dp-xhdpi")
    fun columnsFitTheScreenWidth() {
        // 400 dp / 130 = 3.07, so 3 columns. 400 / 500 = 0.8, which truncates to 0 and is raised
        // to 1.
        assertEquals(3, Utility.calculateNoOfColumns(app, 130f))
        assertEquals(1, Utility.calculateNoOfColumns(app, 500f))
    }
}
