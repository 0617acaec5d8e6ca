package com.live.ayatv.models

/**
 * Value holder for one channel, including its stream url and user agent; every field may be null.
 */
data class ChannelsModel(
    val name: String? = null,
    val logo: String? = null,
    val channelsID: String? = null,
    val cat: String? = null,
    val cid: String? = null,
    val url: String? = null,
    val userAgent: String? = null
)
