package com.live.ayatv

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Data and steps the tests give the app, through its preferences and the stand-ins. */
val app: Context get() = RuntimeEnvironment.getApplication()

/** Names the app's collections (c1 .. c8) in its preferences. */
fun collections(vararg names: Pair<String, String>) {
    val editor = app.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit()
    names.forEach { editor.putString(it.first, it.second) }
    editor.commit()
}

fun addDocument(collection: String, vararg fields: Pair<String, Any?>) {
    FirebaseFirestore.getInstance().collection(collection).add(mapOf(*fields))
}

fun remoteConfig(vararg values: Pair<String, Any>) {
    FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*values))
}

/** Saves the Login preferences as a successful login with this code does. */
fun loggedIn(code: String) {
    app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
        .putString("login", "true").putString("code", code).putString("ads", "true").commit()
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Idles the main looper until the check holds (work on other threads posts to it), for up to 10 s. */
fun waitFor(check: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!check() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
    idle()
}

fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T {
    val activity = Robolectric.buildActivity(type, intent).setup().get()
    idle()
    return activity
}

fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** The texts of the visible TextViews under a view, in layout order. */
fun texts(view: View): List<String> {
    if (view.visibility != View.VISIBLE) return emptyList()
    if (view is TextView) return listOf(view.text.toString())
    if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    return emptyList()
}

fun texts(activity: Activity): List<String> = texts(activity.window.decorView)
