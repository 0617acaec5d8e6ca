/*
 * Plays one video full-screen: the "link" string from the launching intent is loaded with a key
 * read from the "youtubeapi" shared preferences. onCreate hides the title and navigation bar, then
 * starts player initialization with this activity as listener. The outcome arrives through the two
 * initialization callbacks. On success the state listener is attached and the video is loaded
 * unless the player state was restored. On a user-recoverable failure a dialog offers a recovery
 * intent tagged with RECOVERY_REQUEST, and onActivityResult re-initializes the player when that
 * request code returns.
 */
package com.live.ayatv.player

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.live.ayatv.R
import d.d.b.d.a
import d.d.b.e.a.g.s
import java.util.Locale

/**
 * Implements OnInitializedListener itself, so every initialize call here passes this and both
 * outcomes land on this instance.
 */
class YtbPlayerActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {
    /**
     * Assigned in onCreate; getYouTubePlayerProvider later hands the same view back for
     * re-initialization.
     */
    private var youTubeView: YouTubePlayerView? = null
    override fun onCreate( savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The system clears this flag once the user touches the screen, which is why
        // onWindowFocusChanged reapplies a fuller set of flags.
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        setContentView(R.layout.activity_ytb_player)
        youTubeView = findViewById(R.id.youtube_view)

        val pref = getSharedPreferences("youtubeapi", Context.MODE_PRIVATE)
        val api_key = pref.getString("key", "No name defined")//"No name defined" is the default value.
        // Initialization is asynchronous; the result comes back through onInitializationSuccess or
        // onInitializationFailure.
        youTubeView!!.initialize(api_key, this)
        // Kept in a field so onInitializationSuccess can register it on the player.
        playerStateChangeListener = MyPlayerStateChangeListener()
    }
    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider?, errorReason: YouTubeInitializationResult
    ) {
        // Recoverable errors get a dialog with an action button; any other reason only shows the
        // generic toast in the else branch.
        if (errorReason.isUserRecoverableError) {
            val builder = AlertDialog.Builder(this)
            var intent: Intent? = null
            // A missing or outdated service leads to a view intent restricted to the
            // com.android.vending package, with the value from s.a(this) as its "id" query
            // parameter. A disabled service leads to this app's details settings screen. Any other
            // reason leaves intent null.
            when (errorReason) {
                YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED, YouTubeInitializationResult.SERVICE_MISSING -> {
                    val packageName = s.a(this)
                    intent = Intent(Intent.ACTION_VIEW)
                    intent.data = s.a.buildUpon()
                        .appendQueryParameter("id", packageName).build()
                    intent.setPackage("com.android.vending")
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
                }
                YouTubeInitializationResult.SERVICE_DISABLED -> {
                    val packageUri: Uri = Uri.fromParts(
                        "package",
                        s.a(this), null
                    )
                    intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = packageUri
                }
                else -> {}
            }
            // RECOVERY_REQUEST is passed here so that the recovery screen's result reaches
            // onActivityResult with that code.
            val listener =
                YouTubeInitializationResult.b(this, intent, RECOVERY_REQUEST)
            // Default strings from resources if resources provide no substitutions.
            val errorStringsDefaultLocale = hashMapOf(
                "error_initializing_player" to "An error occurred while initializing the YouTube player.",
                "get_youtube_app_title" to "Get YouTube App",
                "get_youtube_app_text" to "This app won't run without the YouTube App, which is missing from your device",
                "get_youtube_app_action" to "Get YouTube App",
                "enable_youtube_app_title" to "Enable YouTube App",
                "enable_youtube_app_text" to "This app won't work unless you enable the YouTube App.",
                "enable_youtube_app_action" to "Enable YouTube App",
                "update_youtube_app_title" to "Update YouTube App",
                "update_youtube_app_text" to "This app won't work unless you update the YouTube App.",
                "update_youtube_app_action" to "Update YouTube App"
            )
            val res = resources
            val config = res?.configuration
            // Uses the configuration locale when present, otherwise the default locale.
            var locale = if (config != null && config.locale != null) config.locale else Locale.getDefault()
            a.f(
                errorStringsDefaultLocale,
                locale!!.language
            )
            // Overwrite the default strings with region-specific ones if they exist.
            val languageAndCountry = locale.language + '_' + locale!!.country
            a.f(
                errorStringsDefaultLocale,
                languageAndCountry
            )

            val error = errorStringsDefaultLocale["error_initializing_player"]

            val get_youtube_app_title = errorStringsDefaultLocale["get_youtube_app_title"]
            val get_youtube_app_text = errorStringsDefaultLocale["get_youtube_app_text"]
            val get_youtube_app_action = errorStringsDefaultLocale["get_youtube_app_action"]

            val enable_youtube_app_title = errorStringsDefaultLocale["enable_youtube_app_title"]
            val enable_youtube_app_text = errorStringsDefaultLocale["enable_youtube_app_text"]
            val enable_youtube_app_action = errorStringsDefaultLocale["enable_youtube_app_action"]

            val update_youtube_app_title = errorStringsDefaultLocale["update_youtube_app_title"]
            val update_youtube_app_text = errorStringsDefaultLocale["update_youtube_app_text"]
            val update_youtube_app_action = errorStringsDefaultLocale["update_youtube_app_action"]

            // Picks the title, message and button text by reason. The button runs the recovery
            // listener. Any other recoverable reason throws instead of showing a dialog.
            when (errorReason) {
                YouTubeInitializationResult.SERVICE_MISSING -> builder.setTitle(get_youtube_app_title)
                    .setMessage(get_youtube_app_text).setPositiveButton(get_youtube_app_action, listener)
                YouTubeInitializationResult.SERVICE_DISABLED -> builder.setTitle(enable_youtube_app_title).setMessage(
                    enable_youtube_app_text
                ).setPositiveButton(enable_youtube_app_action, listener)
                YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED -> builder.setTitle(
                    update_youtube_app_title
                ).setMessage(update_youtube_app_text)
                    .setPositiveButton(update_youtube_app_action, listener)
                else -> throw IllegalArgumentException("Unexpected errorReason: " + errorReason.name)
            }
            builder.create().show()
        } else {
            // Shown for errors the user cannot recover from; the text comes from
            // R.string.error_generic.
            Toast.makeText(
                this, resources
                    .getString(R.string.error_generic), Toast.LENGTH_LONG
            ).show()
        }
    }
    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?, player: YouTubePlayer, wasRestored: Boolean
    ) {
        // Attached on every success, restored or not, so a re-initialized player also gets the
        // listener.
        player.setPlayerStateChangeListener(playerStateChangeListener)

        // A restored player already holds its video and position, so loading again would restart
        // it at 0 ms.
        if (!wasRestored) {
            // loadVideo treats this extra as a video id; if the extra is absent, null is passed.
            var youTubeUrl = intent.getStringExtra("link")
            player.loadVideo(youTubeUrl, 0)
        }
    }

    private var playerStateChangeListener: MyPlayerStateChangeListener? = null


    /**
     * Each callback has an empty body, so player state changes trigger no action here.
     */
    inner class MyPlayerStateChangeListener :
        YouTubePlayer.PlayerStateChangeListener {
        override fun onLoading() {}
        override fun onLoaded(videoId: String) {}
        override fun onAdStarted() {}
        override fun onVideoStarted() {}
        override fun onVideoEnded() {}
        override fun onError(reason: YouTubePlayer.ErrorReason) {}
    }
    /**
     * YouTubePlayerView is itself a Provider, so the view is returned unchanged.
     */
    private fun getYouTubePlayerProvider(): YouTubePlayer.Provider? {
        return youTubeView
    }

    /**
     * The key is read again here rather than kept from onCreate. Any result for RECOVERY_REQUEST,
     * whatever its resultCode, leads to a fresh initialize.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val pref = getSharedPreferences("youtubeapi", Context.MODE_PRIVATE)
        val api_key = pref.getString("key", "No name defined")//"No name defined" is the default value.
        if (requestCode == RECOVERY_REQUEST) {
            val provider: YouTubePlayer.Provider? = getYouTubePlayerProvider()
            if (provider != null) {
                provider.initialize(api_key, this)
            }
        }
    }

    /**
     * Runs whenever the window regains focus, for example after the dialog closes or recovery
     * returns. Immersive sticky mode keeps the bars hidden after a swipe reveals them.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            this.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    companion object {
        /**
         * Shared by the dialog's recovery listener and the check in onActivityResult; the two must
         * match for re-initialization to happen.
         */
        private const val RECOVERY_REQUEST = 1
    }
}
