/*
 * Builds a list of playable streams from a channels.m3u file in the app's external data folder and
 * exposes it as LiveData. The first read of sources starts the load on the IO dispatcher. Each
 * parsed item gets a MediaSource backed by an HTTP data source, and the pairs are posted together,
 * with group and current set to 0. If the playlist yields no items or reading it fails, nothing is
 * posted, so observers never receive a value.
 */
package com.live.ayatv.iptv

import android.app.Application
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class IPTVViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The lazy delegate runs loadSources once, on first access; the list is posted later from the
     * coroutine, so the returned LiveData starts empty.
     */
    val sources: MutableLiveData<MutableList<Pair<MediaSource, M3UItem>>> by lazy {
        val liveData = MutableLiveData<MutableList<Pair<MediaSource, M3UItem>>>()
        loadSources()
        liveData
    }

    private fun loadSources() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val sources = mutableListOf<Pair<MediaSource, M3UItem>>()
                val path = Environment.getExternalStorageDirectory().absolutePath + "/Android/data/com.live.ayatv/"
                val f = File(path+File.separator+"channels.m3u")
                val fi: InputStream = FileInputStream(f)
                val playlist = M3UParser().parseFile(fi)
                playlist.forEach { item ->
                    try {
                        val mediaItem = MediaItem.fromUri(item.url)
                        val dataSourceFactory = DefaultHttpDataSource.Factory()
                        val mediaSource = DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(mediaItem)
                        sources += (mediaSource to item)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                if(sources.size>0){
                    this@IPTVViewModel.sources.postValue(sources)
                    group.postValue(0)
                    current.postValue(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    val group = MutableLiveData<Int>()
    val current = MutableLiveData<Int>()
}
