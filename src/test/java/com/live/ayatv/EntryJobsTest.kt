/*
 * Robolectric tests of the way into the app. They cover code login against a Firestore collection,
 * the saved "Login" preferences that skip the form, the two fixed codes that open other screens,
 * the "get code" link, the update prompt driven by remote config, the certificate fingerprint
 * screen, and WelcomeActivity's bottom-bar pages. logIn types a code, presses the login button and
 * idles so the lookup finishes before anything is asserted. nextStarted gives the next started
 * intent, or null when nothing was started.
 */
package com.live.ayatv

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.Signature
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EntryJobsTest {
    private fun logIn(code: String): LoginActivity {
        val login = start(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.password).setText(code)
        login.findViewById<Button>(R.id.login).performClick()
        // The code check completes asynchronously, so the looper is idled before the result is
        // read.
        idle()
        return login
    }

    /**
     * This getter reads the preferences on each use, so it sees values written after the test
     * began.
     */
    private val loginPrefs get() = app.getSharedPreferences("Login", Context.MODE_PRIVATE)

    /** The code of the first c4 document logs in and opens MainActivity. */
    @Test
    fun rightCodeLogsIn() {
        // Points the "c4" setting at the "codes" collection that the login checks.
        collections("c4" to "codes")
        addDocument("codes", "password" to "7531")
        val login = logIn("7531")
        // The login flag is stored as the string "true", not as a boolean.
        assertEquals("true", loginPrefs.getString("login", null))
        assertEquals("7531", loginPrefs.getString("code", null))
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(login.isFinishing)
    }

    /** A wrong code, or no code document at all, lets nobody in. */
    @Test
    fun otherCodesStayOut() {
        collections("c4" to "codes")
        // With no code document at all, nothing is started and the screen stays open. This case
        // does not check for a toast.
        val empty = logIn("7531")
        assertNull(nextStarted())
        assertFalse(empty.isFinishing)
        addDocument("codes", "password" to "7531")
        val wrong = logIn("1357")
        // A wrong code shows a "Login Failed" toast and starts nothing.
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted())
        assertFalse(wrong.isFinishing)
        // No failed attempt writes the login key.
        assertFalse(loginPrefs.contains("login"))
    }

    /** Once logged in, LoginActivity goes straight on to MainActivity. */
    @Test
    fun loggedInGoesStraightToMain() {
        // loggedIn saves a login, so LoginActivity forwards to MainActivity without the form being
        // used.
        loggedIn("7531")
        val login = start(LoginActivity::class.java)
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(login.isFinishing)
    }

    /** The two hidden codes open WelcomeActivity and CertificatActivity. */
    @Test
    fun hiddenCodesOpenTheirScreens() {
        // No collection is set up in this test, so these two codes open their screens without any
        // code document.
        logIn("WELCOME_CODE_PLACEHOLDER")
        assertEquals(WelcomeActivity::class.java.name, nextStarted()!!.component!!.className)
        logIn("CERTIFICATE_CODE_PLACEHOLDER")
        assertEquals(CertificatActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    /** "Get code" opens the address in remote config getCODE. */
    @Test
    fun getCodeOpensTheLink() {
        remoteConfig("getCODE" to "https://codes.example/get")
        start(LoginActivity::class.java).findViewById<Button>(R.id.getKey).performClick()
        val intent = nextStarted()!!
        // The link is opened with an ACTION_VIEW intent whose data is the remote config address.
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://codes.example/get", intent.dataString)
    }

    /** A newer published version shows "New Version" on Login and Main; Download opens it. */
    @Test
    fun updateCheck() {
        // With these first values no dialog appears, because UpdateHelper.check calls its listener
        // only when "version" differs from the build's version name.
        remoteConfig("is_update" to true, "version" to "10.0", "update_url" to "https://dl.example/app.apk")
        start(LoginActivity::class.java)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // Only "version" changes here. is_update and update_url are expected to keep the values
        // set above.
        remoteConfig("version" to "11.0")
        for (screen in listOf(LoginActivity::class.java, MainActivity::class.java)) {
            start(screen)
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("New Version", shadowOf(dialog).title)
            // The positive button opens update_url, which arrives as the next started intent's
            // data.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            assertEquals("https://dl.example/app.apk", nextStarted()!!.dataString)
            // The reset clears the dialog record, so the next screen's dialog cannot be mistaken
            // for this one.
            ShadowAlertDialog.reset()
        }
    }

    /** CertificatActivity shows the SHA-1 fingerprint of the signing certificate. */
    @Test
    fun certificateFingerprint() {
        val cert = javaClass.getResourceAsStream("/signing-cert.der")!!.readBytes()
        // Replaces the signatures Robolectric reports for this app with the test certificate.
        // getCertificateSHA1Fingerprint hashes the first of them.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(Signature(cert))
        val screen = start(CertificatActivity::class.java)
        // SHA-1 gives 20 bytes, which show as 20 upper-case hex pairs joined by colons.
        assertEquals(
            "3C:B7:B1:03:E4:B7:9F:48:1A:21:8F:25:5B:EC:9B:0B:D8:61:03:D2",
            screen.findViewById<TextView>(R.id.textView4).text.toString()
        )
    }

    /** WelcomeActivity's bottom bar switches among three pages, each a grid of c1 categories. */
    @Test
    fun welcomePages() {
        collections("c1" to "home")
        // "Sport" is added first with the higher cid, so the "News", "Sport" order checked below
        // comes from ordering by cid.
        addDocument("home", "name" to "Sport", "cid" to "2", "key" to "s")
        addDocument("home", "name" to "News", "cid" to "1", "key" to "n")
        val welcome = start(WelcomeActivity::class.java)
        val bar = welcome.findViewById<BottomNavigationView>(R.id.nav_view)
        for (page in listOf(R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications)) {
            bar.selectedItemId = page
            idle()
            // The nav host's child fragment manager marks the page on show as its primary
            // navigation fragment.
            val shown = welcome.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_welcome)!!
                .childFragmentManager.primaryNavigationFragment!!
            // The action bar title follows the title of the selected menu item.
            assertEquals(bar.menu.findItem(page).title, welcome.supportActionBar!!.title.toString())
            // All three pages show the same c1 categories in cid order.
            assertEquals(listOf("News", "Sport"), texts(shown.requireView().findViewById<RecyclerView>(R.id.recyclerView)))
        }
    }
}
