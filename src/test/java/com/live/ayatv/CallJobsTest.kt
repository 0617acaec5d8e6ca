/*
 * Robolectric tests for the stored login row, the IPTV view model's loading of a playlist file
 * from external storage, and the case-insensitive search helpers. playlist() writes the file under
 * the app's external data folder that the view model is expected to read. viewModel() builds a
 * fresh IPTVViewModel through a new store, so each call starts its own load. Results posted by the
 * loader are awaited either by polling the LiveData or by joining the view model's coroutine jobs.
 */
package com.live.ayatv

import android.app.Application
import android.os.Environment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import com.live.ayatv.iptv.IPTVViewModel
import com.live.ayatv.models.CategoryModel
import com.live.ayatv.models.ChannelsModel
import com.live.ayatv.utils.DatabaseHandler
import com.live.ayatv.utils.SearchCategory
import com.live.ayatv.utils.SearchFirestore
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CallJobsTest {
    private fun playlist(text: String?) {
        val f = File(Environment.getExternalStorageDirectory(), "Android/data/com.live.ayatv/channels.m3u")
        // mkdirs creates the folders so writeText does not fail on a fresh storage tree. A null
        // text writes nothing and leaves any existing file as it is.
        if (text != null) f.apply { parentFile!!.mkdirs() }.writeText(text)
    }

    /**
     * A new ViewModelStore on each call means the provider never hands back an earlier instance
     * with data already posted.
     */
    private fun viewModel() = ViewModelProvider(ViewModelStore(),
        ViewModelProvider.AndroidViewModelFactory.getInstance(app as Application))[IPTVViewModel::class.java]

    /** A stored login row is read back by column, and reset empties the table. */
    @Test
    fun loginRowIsStoredReadAndReset() {
        // A new DatabaseHandler is made for each step, so the assertions read what was stored
        // rather than state kept in one object. An empty table reads as an empty map, not null.
        assertEquals(emptyMap<String, String>(), DatabaseHandler(app).userDetails)
        DatabaseHandler(app).addUser("Ann", "C1", "2024-01-01", "2025-01-01", "true")
        assertEquals(mapOf("name" to "Ann", "code" to "C1", "created_at" to "2024-01-01",
            "expirted_at" to "2025-01-01", "ads" to "true"), DatabaseHandler(app).userDetails)
        // After the reset, a new row can be stored, and its values are the ones read back.
        DatabaseHandler(app).resetTables()
        assertEquals(emptyMap<String, String>(), DatabaseHandler(app).userDetails)
        DatabaseHandler(app).addUser("Bob", "C2", "a", "b", "false")
        assertEquals("C2", DatabaseHandler(app).userDetails["code"])
    }

    /** Each playlist entry is posted as a media source with its item, group and current at 0. */
    @Test
    fun playlistEntriesArePostedAsSources() {
        // The first entry has only a group and the second only a logo. The expected "Untitled
        // package" for the second shows the default group used when group-title is absent.
        playlist("#EXTM3U\n#EXTINF:-1 group-title=\"News\",One\nhttp://127.0.0.1/1.m3u8\n" +
            "#EXTINF:-1 tvg-logo=\"http://127.0.0.1/l.png\",Two\nhttp://127.0.0.1/2.mp4\n")
        val vm = viewModel()
        // The LiveData is taken before waiting. waitFor then polls until the loader posts a list.
        val sources = vm.sources
        waitFor { sources.value != null }
        val list = sources.value!!
        assertEquals(listOf("One", "Two"), list.map { it.second.name })
        assertEquals(listOf("http://127.0.0.1/1.m3u8", "http://127.0.0.1/2.mp4"),
            list.map { it.first.mediaItem.localConfiguration!!.uri.toString() })
        assertEquals(listOf("News", "Untitled package"), list.map { it.second.group })
        // Both the group and the current index are posted as 0, pointing at the first entry.
        assertEquals(0, vm.group.value)
        assertEquals(0, vm.current.value)
    }

    /** A missing or empty playlist file posts nothing. */
    @Test
    fun missingOrEmptyPlaylistPostsNothing() {
        // Null comes first, so the file does not exist yet for that round. The "" round then
        // creates an empty file.
        for (text in listOf(null, "")) {
            playlist(text)
            val vm = viewModel()
            val sources = vm.sources
            // Joining every child job of viewModelScope makes sure the loader has finished. idle()
            // then runs any work it posted to the main looper. Without the join, the nulls below
            // could come only from a load still running.
            runBlocking { vm.viewModelScope.coroutineContext.job.children.forEach { it.join() } }
            idle()
            assertNull(sources.value)
            assertNull(vm.group.value)
            assertNull(vm.current.value)
        }
    }

    /** Search returns the entries whose key holds the text in any case, sorted by name. */
    @Test
    fun searchMatchesKeysInAnyCaseSortedByName() {
        // The keys differ from the model names, so the results are checked as sorted by name, not
        // by key. "Sport One" and "SPORTS two" both contain "sPoRt" in any case, which gives names
        // c and a, sorted to a, c.
        val cats = hashMapOf("Sport One" to CategoryModel("c"), "news" to CategoryModel("b"),
            "SPORTS two" to CategoryModel("a"), "Movies" to CategoryModel("d"))
        assertEquals(listOf("a", "c"), SearchCategory.getFieldValue(cats, "sPoRt").map { it.name })
        // An empty text is found in every key, so all four models come back in name order.
        assertEquals(listOf("a", "b", "c", "d"), SearchCategory.getFieldValue(cats, "").map { it.name })
        assertEquals(emptyList<CategoryModel>(), SearchCategory.getFieldValue(cats, "zz"))
        val chans = hashMapOf("BBC One" to ChannelsModel("y"), "bbc two" to ChannelsModel("x"),
            "CNN" to ChannelsModel("z"))
        // Both "BBC One" and "bbc two" contain "Bbc" when case is ignored, and they come back
        // sorted as x, y.
        assertEquals(listOf("x", "y"), SearchFirestore.getFieldValue(chans, "Bbc").map { it.name })
        assertEquals(listOf("x", "y", "z"), SearchFirestore.getFieldValue(chans, "").map { it.name })
    }

    /** getField returns the keys that hold the text in any case; an empty text gives all. */
    @Test
    fun getFieldReturnsMatchingKeys() {
        val map = hashMapOf("Alpha" to "1", "ALPHABET" to "2", "beta" to "3")
        // The same cases are run against getField of both classes.
        for (get in listOf<(HashMap<String, String>, String) -> List<String>>(SearchCategory::getField, SearchFirestore::getField)) {
            // getField's order is not checked here, so the results are compared as sets.
            assertEquals(setOf("Alpha", "ALPHABET"), get(map, "alpha").toSet())
            assertEquals(setOf("Alpha", "ALPHABET", "beta"), get(map, "").toSet())
            // "ETA" matches only inside "beta". With a single result the order is fixed, so a list
            // is compared.
            assertEquals(listOf("beta"), get(map, "ETA"))
        }
    }
}
