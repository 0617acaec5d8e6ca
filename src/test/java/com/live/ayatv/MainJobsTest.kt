/*
 * Robolectric tests drive MainActivity through a logged-in session that is set up before each
 * test. They check bottom navigation across three fragments, the start-up check of the saved code,
 * drawer entries built from remote config, the search chooser, the event badge, ad banners per
 * network and message notifications. Remote config values and documents are set before the
 * activity that reads them is started. After each action the main looper is advanced with idle or
 * settle before asserting. Launched screens are checked in order through nextStarted.
 */
package com.live.ayatv

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.live.ayatv.utils.MyFirebaseMessagingService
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
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainJobsTest {
    /**
     * Runs before every test, so each start sees a codes document whose password equals the saved
     * code 1234; savedCodeIsCheckedOnStart depends on this match and then breaks it on purpose.
     */
    @Before
    fun session() {
        collections("c4" to "codes")
        addDocument("codes", "password" to "1234")
        loggedIn("1234")
    }

    private fun main() = start(MainActivity::class.java)
    private fun bar(a: Activity) = a.findViewById<BottomNavigationView>(R.id.nav_view)
    /**
     * Lists, for the Home, Matches and Movies fragments in that order, whether each is visible;
     * for example [false, true, false] means only Matches is shown.
     */
    private fun shown(a: MainActivity) = listOf(a.fragment1, a.fragment3, a.fragment4).map { !it.isHidden }
    /**
     * Advances the main looper 20 times by 50 ms, one second in all, calling computeScroll each
     * round so the drawer's slide finishes and isDrawerOpen reports the final state.
     */
    private fun settle(d: DrawerLayout) = repeat(20) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); d.computeScroll() }
    /**
     * Every entry in the Login preferences; an empty map means the session was cleared.
     */
    private fun login() = app.getSharedPreferences("Login", Context.MODE_PRIVATE).all

    /** The bottom bar shows Home, Matches and Movies, one at a time, also after the screen is recreated. */
    @Test
    fun bottomBarShowsOneSectionAtATime() {
        val a = main()
        val menu = bar(a).menu
        assertEquals(listOf("Home", "Matches", "Movies"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertEquals(listOf(true, false, false), shown(a))
        // The clicks go Movies, Matches, then Home, so every section is both entered and left, and
        // each click must leave exactly its own fragment visible.
        for ((id, want) in listOf(
            R.id.navigation_movies to listOf(false, false, true),
            R.id.navigation_matches to listOf(false, true, false),
            R.id.navigation_home to listOf(true, false, false))) {
            bar(a).findViewById<View>(id).performClick()
            idle()
            assertEquals(want, shown(a))
        }
        // A separate controller is built because recreate needs an ActivityController, which main
        // does not return.
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        bar(c.get()).findViewById<View>(R.id.navigation_movies).performClick()
        idle()
        val b = c.recreate().get()
        idle()
        // Exactly three fragments in the host container after recreation means no second set was
        // added, and the Movies selection made before recreation is still shown.
        assertEquals(3, b.supportFragmentManager.fragments.count { it.id == R.id.nav_host_fragment })
        assertEquals(listOf(false, false, true), shown(b))
        bar(b).findViewById<View>(R.id.navigation_home).performClick()
        idle()
        assertEquals(listOf(true, false, false), shown(b))
    }

    /** A saved code that no longer matches collection c4 ends the session; a match stays. */
    @Test
    fun savedCodeIsCheckedOnStart() {
        val stays = main()
        // With the matching code, the activity keeps running, the saved code is kept, and no other
        // screen is launched.
        assertFalse(stays.isFinishing)
        assertEquals("1234", login()["code"])
        assertNull(nextStarted())
        // 9999 matches no stored password, so this start must finish the activity, empty the Login
        // preferences and launch LoginActivity.
        loggedIn("9999")
        val out = main()
        assertTrue(out.isFinishing)
        assertTrue(login().isEmpty())
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    /** The drawer entries open the remote-config links, mail, privacy text and share; Back closes it. */
    @Test
    fun drawerEntries() {
        // Every key gets a distinct value so each drawer entry can be matched to exactly the value
        // it must use.
        remoteConfig("youtube" to "https://y.example/", "facebook" to "https://f.example/", "website" to "https://w.example/",
            "tiktok" to "https://t.example/", "email" to "me@example.com", "privacy" to "Our policy", "shareRAW" to "Get the app")
        val a = main()
        val drawer = a.findViewById<DrawerLayout>(R.id.drawer_layoutt)
        val menu = a.findViewById<NavigationView>(R.id.nav_vieww).menu
        // Opens the drawer without animation, triggers the menu entry, and waits for the drawer to
        // close. Every entry must close the drawer. The helper returns the next started intent, or
        // null when nothing was launched.
        fun choose(id: Int): Intent? {
            drawer.openDrawer(GravityCompat.START, false)
            idle()
            assertTrue(drawer.isDrawerOpen(GravityCompat.START))
            menu.performIdentifierAction(id, 0)
            settle(drawer)
            assertFalse(drawer.isDrawerOpen(GravityCompat.START))
            return nextStarted()
        }
        for ((id, url) in listOf(R.id.nav_Youtube to "https://y.example/", R.id.nav_facebook to "https://f.example/",
            R.id.nav_website to "https://w.example/", R.id.nav_tiktok to "https://t.example/")) {
            val view = choose(id)!!
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals(url, view.dataString)
        }
        // Contact is expected to start a chooser whose EXTRA_INTENT is a SENDTO with a mailto URI
        // holding the configured address.
        val mail = choose(R.id.nav_Contact)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto" to "me@example.com", mail.data!!.scheme to mail.data!!.schemeSpecificPart)
        // Privacy launches nothing; it shows the configured policy text in an alert dialog
        // instead.
        assertNull(choose(R.id.nav_Privacy_Policy))
        assertEquals("Our policy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        val share = choose(R.id.nav_Share)!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals("Get the app", share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // Back while the drawer is open must only close the drawer, not finish the activity.
        drawer.openDrawer(GravityCompat.START, false)
        idle()
        a.onBackPressed()
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(a.isFinishing)
    }

    /** The search action offers Channels and Movies and opens the matching search screen. */
    @Test
    fun searchOffersChannelsAndMovies() {
        val a = main()
        // Item 0 (Channels) must open SearchActivity and item 1 (Movies) SearchMoviesActivity; the
        // dialog is reopened for each and must offer both items every time.
        for ((which, screen) in listOf(0 to SearchActivity::class.java, 1 to SearchMoviesActivity::class.java)) {
            assertTrue(shadowOf(a).clickMenuItem(R.id.action_search))
            idle()
            val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
            assertEquals(listOf("Channels", "Movies"), dialog.items.map { it.toString() })
            dialog.clickOnItem(which)
            idle()
            assertEquals(screen.name, nextStarted()!!.component!!.className)
        }
    }

    /** Events show their count as a badge on Matches and select it; none, no badge; later ones update it. */
    @Test
    fun eventsBadgeMatches() {
        val a = main()
        val badge = bar(a).getBadge(R.id.navigation_matches)
        // Before any event the Matches badge is absent or hidden, and Home stays selected.
        assertTrue(badge == null || !badge.isVisible)
        assertEquals(R.id.navigation_home, bar(a).selectedItemId)
        // Both events are added after the activity has started, so it must pick them up while
        // running: a badge of 2, Matches selected and its fragment shown.
        addDocument("event", "startTime" to "10:00")
        addDocument("event", "startTime" to "12:00")
        idle()
        assertEquals(2, bar(a).getBadge(R.id.navigation_matches)!!.number)
        assertTrue(bar(a).getBadge(R.id.navigation_matches)!!.isVisible)
        assertEquals(R.id.navigation_matches, bar(a).selectedItemId)
        assertEquals(listOf(false, true, false), shown(a))
    }

    /** Remote config "ads" puts that network's banner into the ad container of each screen. */
    @Test
    fun adsNetworkBanner() {
        // "none" maps to null, so listOfNotNull yields an empty list and the ad container must
        // have no children.
        val banners = mapOf("admob" to com.google.android.gms.ads.AdView::class.java,
            "ironsource" to com.ironsource.mediationsdk.IronSourceBannerLayout::class.java,
            "facebook" to com.facebook.ads.AdView::class.java, "none" to null)
        for ((ads, type) in banners) {
            remoteConfig("ads" to ads)
            for (screen in listOf(MainActivity::class.java, TvActivity::class.java, MoviesActivity::class.java,
                    SearchActivity::class.java, SearchMoviesActivity::class.java)) {
                // Every screen gets the same intent with m3u and key extras, so one loop covers
                // all five.
                val a = start(screen, Intent(app, screen).putExtra("m3u", "").putExtra("key", "k"))
                val box = a.findViewById<ViewGroup>(R.id.adView)
                // The message names the network and screen, so a failure shows which pair broke;
                // the container must hold exactly the one expected banner type.
                assertEquals("$ads in ${screen.simpleName}", listOfNotNull(type), (0 until box.childCount).map { box.getChildAt(it).javaClass })
            }
        }
    }

    /** MainActivity subscribes to "userABC"; a message posts a notification that opens MainActivity. */
    @Test
    fun messagesBecomeNotifications() {
        main()
        // The subscription is checked through FirebaseMessaging log lines that mention userABC.
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").any { it.msg.contains("userABC") })
        // A messaging event with title and message extras is delivered straight to the service;
        // exactly one notification must result, with these as title and text and a content intent
        // for MainActivity.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, Intent("com.google.firebase.MESSAGING_EVENT")
            .putExtra("title", "Goal").putExtra("message", "1-0")).create().startCommand(0, 1)
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Goal", n.extras.getString("android.title"))
        assertEquals("1-0", n.extras.getString("android.text"))
        assertEquals(MainActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
    }
}
