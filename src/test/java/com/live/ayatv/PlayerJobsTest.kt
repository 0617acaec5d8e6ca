/*
 * Robolectric tests for the player screens: PlayerActivity with its stream playback, channel list,
 * track dialog, cast button, back interstitial and state restore, plus YtbPlayerActivity and
 * PlayerWebActivity. Before each test a local HttpServer is started. It answers /live.m3u8 with a
 * ten-entry playlist and /s.mp3 with a fixed segment, returns 404 for any other path, and records
 * each request's path and User-Agent. Tests use these records to check which link was fetched with
 * which agent. Loading runs off the main thread, so until polls a condition while advancing the
 * main looper. Tracked players are released after each test, and then the server is stopped.
 */
package com.live.ayatv

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.TrackSelectionView
import com.live.ayatv.player.PlayerActivity
import com.live.ayatv.player.PlayerWebActivity
import com.live.ayatv.player.TrackSelectionDialog
import com.live.ayatv.player.YtbPlayerActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class PlayerJobsTest {
    private lateinit var server: HttpServer
    /**
     * Entries read "path agent", for example "/s.mp3 AyaAgent/1"; a copy-on-write list is used
     * because the server's thread appends while the test thread reads.
     */
    private val requests = CopyOnWriteArrayList<String>()
    /**
     * Every PlayerActivity built by these tests, so stop can release each player.
     */
    private val players = mutableListOf<PlayerActivity>()
    /**
     * 20 blocks of 417 bytes, 8340 bytes in all; each block starts with the same four bytes and
     * the rest stays zero.
     */
    private val segment = ByteArray(417 * 20).also { b ->
        for (f in 0 until 20) byteArrayOf(-1, -5, -112, -60).copyInto(b, f * 417)
    }
    /**
     * Ten 10-second entries all point at s.mp3, so the stream is 100 seconds long and the later
     * seeks to 30 and 40 seconds stay in range; ENDLIST marks the playlist as complete.
     */
    private val playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n" +
        "#EXTINF:10.0,\ns.mp3\n".repeat(10) + "#EXT-X-ENDLIST\n"

    @Before
    fun serve() {
        // Port 0 lets the system choose a free port, which url reads back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            requests += ex.requestURI.path + " " + ex.requestHeaders.getFirst("User-Agent")
            val body = when {
                ex.requestURI.path == "/live.m3u8" -> playlist.toByteArray()
                ex.requestURI.path == "/s.mp3" -> segment
                else -> null
            }
            // A length of -1 sends a 404 with no body, so any unknown path makes a load fail. For
            // a 200, the declared length equals the bytes written.
            if (body == null) ex.sendResponseHeaders(404, -1) else {
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.write(body)
            }
            ex.close()
        }
        server.start()
    }

    @After
    fun stop() {
        // Each tracked activity's player is released, and only then is the server stopped with no
        // delay.
        players.forEach { it.releasePlayer() }
        server.stop(0)
    }

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}/$path"

    /**
     * Each pair becomes a string extra on an intent for PlayerActivity.
     */
    private fun intent(vararg extras: Pair<String, String>) =
        Intent(app, PlayerActivity::class.java).apply { extras.forEach { putExtra(it.first, it.second) } }

    /**
     * An "off" intent that, by default, points at the served playlist with agent AyaAgent/1, so
     * requests can be matched to the agent.
     */
    private fun off(link: String = url("live.m3u8"), agent: String = "AyaAgent/1") =
        intent("onStream" to "off", "link" to link, "userAgent" to agent)

    /**
     * Passing state restores the activity from a saved bundle. idle runs the work the activity
     * posted while starting, and the activity is tracked so its player is released later.
     */
    private fun player(intent: Intent, state: Bundle? = null): PlayerActivity {
        val c = Robolectric.buildActivity(PlayerActivity::class.java, intent)
        val a = (if (state == null) c.setup() else c.setup(state)).get()
        idle()
        players += a
        return a
    }

    /**
     * Polls done for up to 30 seconds of wall-clock time. Each round advances the main looper by
     * 50 ms and sleeps 5 ms so background loading can progress. The test fails with "timed out" if
     * the limit passes first.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(50, MILLISECONDS)
            Thread.sleep(5)
        }
        idle()
    }

    /** Lets ten seconds of the app's clock pass, time enough for a load to fail after its retries. */
    private fun awhile() = repeat(200) {
        ShadowLooper.idleMainLooper(50, MILLISECONDS)
        Thread.sleep(5)
    }

    /**
     * Depth-first search that returns the view itself or the first descendant of the given type,
     * or null if there is none.
     */
    private fun <T> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    /** An "off" stream plays its link with its user agent, the spinner follows the state, errors show the generic text. */
    @Test
    fun offStreamPlaysLinkWithUserAgent() {
        val a = player(off())
        val spinner = a.findViewById<View>(R.id.exoProgressBar)
        // The spinner must be invisible once the player is ready, and seeking to 40000 ms (into
        // the fifth entry) must make it visible again until ready.
        until { a.player.playbackState == Player.STATE_READY }
        assertEquals(url("live.m3u8"), a.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(requests.toString(), "/live.m3u8 AyaAgent/1" in requests && "/s.mp3 AyaAgent/1" in requests)
        assertEquals(View.INVISIBLE, spinner.visibility)
        a.player.seekTo(40000)
        assertEquals(View.VISIBLE, spinner.visibility)
        until { a.player.playbackState == Player.STATE_READY }
        assertEquals(View.INVISIBLE, spinner.visibility)

        // missing.m3u8 gets a 404, so this player must end in an error that shows the generic
        // error text with the spinner hidden.
        val b = player(off(url("missing.m3u8")))
        until { b.player.playerError != null }
        val error = b.findViewById<TextView>(com.google.android.exoplayer2.ui.R.id.exo_error_message)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(app.getString(R.string.error_generic), error.text.toString())
        assertEquals(View.INVISIBLE, b.findViewById<View>(R.id.exoProgressBar).visibility)
    }

    /**
     * Waits until some activity is started, then asserts its class and its link extra; the also
     * blocks only assert once an intent exists.
     */
    private fun opens(type: Class<*>, link: String) = until {
        nextStarted()?.also { assertEquals(type.name, it.component!!.className) }?.also { assertEquals(link, it.getStringExtra("link")) } != null }

    private fun tap(list: RecyclerView, row: Int) {
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        idle()
    }

    /** An "on" stream lists the channels of its id, plays the first, errors move on to the next row and wrap to the first. */
    @Test
    fun onStreamListsChannelsAndMovesOnAfterErrors() {
        // Three of the four documents belong to ev1, added with cid 2, 1, 3; the list must show
        // only ev1 rows in cid order: One, Web, Last.
        addDocument("event_channels", "cat" to "ev1", "cid" to 2, "name" to "Web", "url" to url("page"), "userAgent" to "web")
        addDocument("event_channels", "cat" to "ev1", "cid" to 1, "name" to "One", "url" to url("one.m3u8"), "userAgent" to "UA1")
        addDocument("event_channels", "cat" to "ev2", "cid" to 0, "name" to "Other", "url" to url("x.m3u8"), "userAgent" to "UA")
        addDocument("event_channels", "cat" to "ev1", "cid" to 3, "name" to "Last", "url" to url("last.m3u8"), "userAgent" to "UA3")
        val a = player(intent("onStream" to "on", "channelsID" to "ev1"))
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("One", "Web", "Last"), texts(list))
        ShadowLooper.idleMainLooper(200, MILLISECONDS)
        assertEquals(url("one.m3u8"), a.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // one.m3u8 gets a 404, so playback must move on to the next row, Web, which opens
        // PlayerWebActivity; the first request was for one.m3u8 with UA1.
        opens(PlayerWebActivity::class.java, url("page"))
        assertEquals("/one.m3u8 UA1", requests.first())
        // Tapping Last fails too, so playback wraps to One, which fails and moves on to Web again.
        tap(list, 2)
        opens(PlayerWebActivity::class.java, url("page"))
        val seen = requests.toList()
        // Consecutive duplicate requests are dropped, so the trace reads one, last, one however
        // many times each link was retried.
        assertEquals(listOf("/one.m3u8 UA1", "/last.m3u8 UA3", "/one.m3u8 UA1"), seen.filterIndexed { n, r -> n == 0 || seen[n - 1] != r })
    }

    /** Web and YouTube rows open their players and stay chosen; a playing channel stays when the app is left and resumed. */
    @Test
    fun onStreamKeepsTheChosenChannel() {
        addDocument("event_channels", "cat" to "ev1", "cid" to 1, "name" to "Web", "url" to url("page"), "userAgent" to "web")
        addDocument("event_channels", "cat" to "ev1", "cid" to 2, "name" to "Tube", "url" to "vid42", "userAgent" to "youtube")
        addDocument("event_channels", "cat" to "ev1", "cid" to 3, "name" to "Live", "url" to url("live.m3u8"), "userAgent" to "UA3")
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, intent("onStream" to "on", "channelsID" to "ev1")).setup()
        val a = controller.get().also { players += it }
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        // The first row is the web page; after awhile no further screen is started, so that row
        // stays chosen instead of moving on.
        opens(PlayerWebActivity::class.java, url("page"))
        awhile()
        assertNull(nextStarted())
        tap(list, 1)
        opens(YtbPlayerActivity::class.java, "vid42")
        awhile()
        // Choosing the YouTube row fetches nothing from the server and leaves no player error.
        assertEquals(emptyList<String>(), requests)
        assertNull(a.player.playerError)
        tap(list, 2)
        until { a.player.playbackState == Player.STATE_READY }
        // A full leave and return of the same instance; the live item must still be current
        // afterwards and reach ready again.
        controller.pause().stop().saveInstanceState(Bundle()).restart().resume()
        idle()
        assertEquals(url("live.m3u8"), a.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        until { a.player.playbackState == Player.STATE_READY }
    }

    /** The track button opens one track dialog when there are tracks, and its choice reaches the track selector. */
    @Test
    fun trackButtonOpensDialogAndAppliesChoice() {
        // A failed load has no tracks, so the track button is disabled and clicking it adds no
        // fragment.
        val broken = player(off(url("missing.m3u8")))
        until { broken.player.playerError != null }
        val none = broken.findViewById<View>(R.id.select_tracks_button)
        assertFalse(none.isEnabled)
        none.performClick()
        idle()
        assertTrue(broken.supportFragmentManager.fragments.isEmpty())

        val a = player(off())
        val button = a.findViewById<View>(R.id.select_tracks_button)
        until { button.isEnabled }
        // Two quick clicks must still leave exactly one TrackSelectionDialog.
        button.performClick()
        idle()
        button.performClick()
        idle()
        val dialogs = a.supportFragmentManager.fragments.filterIsInstance<TrackSelectionDialog>()
        assertEquals(1, dialogs.size)
        val dialog = dialogs[0].dialog as androidx.appcompat.app.AlertDialog
        val view = find(dialog.window!!.decorView, TrackSelectionView::class.java)!!
        // Clicks the first child of the selection view and confirms; afterwards the type of track
        // group 0 must be in disabledTrackTypes.
        view.getChildAt(0).performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val type = a.player.currentTracks.groups[0].type
        assertTrue(a.player.trackSelectionParameters.disabledTrackTypes.contains(type))
        // A click after the dialog closed must again give exactly one dialog.
        button.performClick()
        idle()
        assertEquals(1, a.supportFragmentManager.fragments.filterIsInstance<TrackSelectionDialog>().size)
    }

    /** The cast button hands the stream and its user agent to Web Video Cast, or offers its store page when a store app is there. */
    @Test
    fun castButtonHandsStreamToWebVideoCast() {
        val a = player(off())
        a.findViewById<View>(R.id.cast_button).performClick()
        val cast = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, cast.action)
        assertEquals(Uri.parse(url("live.m3u8")), cast.data)
        assertEquals("video/*", cast.type)
        assertEquals("com.instantbits.cast.webvideo", cast.`package`)
        assertEquals("AyaAgent/1", cast.getBundleExtra("android.media.intent.extra.HTTP_HEADERS")!!.getString("User-Agent"))

        // checkActivities(true) makes launches of unresolvable intents fail, so the click shows
        // the offer dialog. Checking is then turned off only when store is true. The store intent
        // started by OK is seen only in that case; otherwise nothing is recorded.
        for (store in listOf(false, true)) {
            shadowOf(a.application).checkActivities(true)
            a.findViewById<View>(R.id.cast_button).performClick()
            idle()
            val offer = ShadowAlertDialog.getLatestAlertDialog()
            assertTrue(offer.isShowing)
            shadowOf(a.application).checkActivities(!store)
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            assertEquals(if (store) Uri.parse("market://details?id=com.instantbits.cast.webvideo") else null, nextStarted()?.data)
        }
    }

    /** The first Back shows the interstitial of the network named by `ads` and finishes. */
    @Test
    fun backShowsInterstitialOfConfiguredNetwork() {
        // Sets the ad network and placement, starts an off-stream player, and requires the first
        // Back to finish the activity.
        fun back(network: String): Activity {
            remoteConfig("ads" to network, "interstitialADS" to "fb-placement")
            val a = player(off())
            a.onBackPressed()
            assertTrue(a.isFinishing)
            return a
        }
        val admob = back("admob")
        val notReady = "The interstitial ad wasn't ready yet."
        // The AdMob interstitial is not ready here, so the not-ready message is logged once; a
        // second Back must not log it again.
        assertEquals(1, ShadowLog.getLogsForTag("TAG").count { it.msg == notReady })
        admob.onBackPressed()
        assertEquals(1, ShadowLog.getLogsForTag("TAG").count { it.msg == notReady })
        // IronSource and Facebook are recognised by their own log lines, the latter naming the
        // configured placement.
        back("ironsource")
        assertTrue(ShadowLog.getLogsForTag("DemoUtil").any { it.msg == "initClicks: binding.btnInterstitial" })
        back("facebook")
        assertTrue(ShadowLog.getLogsForTag("AudienceNetwork").any { "fb-placement" in it.msg })
    }

    /** Saved and restored state keeps the track selection parameters, auto-play, item index and position. */
    @Test
    fun restoredStateKeepsSelectionAndPosition() {
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, off()).setup()
        val a = controller.get().also { players += it }
        until { a.player.playbackState == Player.STATE_READY }
        // Non-default preferences, so equality after the restore shows they were carried over
        // rather than rebuilt.
        a.player.trackSelectionParameters = a.player.trackSelectionParameters.buildUpon()
            .setPreferredAudioLanguage("fr").setMaxVideoBitrate(300000).build()
        a.player.seekTo(30000)
        until { a.player.playbackState == Player.STATE_READY }
        val state = Bundle()
        controller.saveInstanceState(state)
        // A new activity is built from the saved bundle. It must keep the selection parameters,
        // auto-play and item 0, and resume at or past 30000 ms.
        val b = player(off(), state)
        assertEquals(a.player.trackSelectionParameters, b.player.trackSelectionParameters)
        assertTrue(b.player.playWhenReady)
        assertEquals(0, b.player.currentMediaItemIndex)
        assertTrue(b.player.currentPosition.toString(), b.player.currentPosition >= 30000)
    }

    /** Without the YouTube app a dialog leads to its store page; with it, the video of the link is loaded. */
    @Test
    fun youtubePlayerNeedsYoutubeApp() {
        // With no YouTube app installed, a dialog appears, and its OK button starts a Play Store
        // page for YouTube for a result.
        val y = start(YtbPlayerActivity::class.java, Intent(app, YtbPlayerActivity::class.java).putExtra("link", "vid42"))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Get YouTube App", shadowOf(dialog).title.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val store = shadowOf(y).nextStartedActivityForResult.intent
        assertEquals("com.android.vending", store.`package`)
        assertEquals(Uri.parse("market://details?id=com.google.android.youtube"), store.data)

        // Once the package is installed, no dialog may appear, and the log must show vid42 being
        // loaded.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.youtube" })
        ShadowAlertDialog.reset()
        start(YtbPlayerActivity::class.java, Intent(app, YtbPlayerActivity::class.java).putExtra("link", "vid42"))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(ShadowLog.getLogsForTag("YouTubePlayer").any { it.msg == "Loading video vid42" })
    }

    /** The web player shows the page of its link with JavaScript on. */
    @Test
    fun webPlayerShowsLink() {
        val w = start(PlayerWebActivity::class.java, Intent(app, PlayerWebActivity::class.java).putExtra("link", url("page")))
        // The WebView may sit anywhere in the window, so it is found by type.
        val web = find(w.window.decorView, WebView::class.java)!!
        assertEquals(url("page"), shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
    }
}
