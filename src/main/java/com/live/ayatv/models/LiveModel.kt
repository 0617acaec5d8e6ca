/*
 * Holds the name, logo, stream url and userAgent for one live channel.
 */
package com.live.ayatv.models

data class LiveModel(
    val name: String? = null,
    val logo:String? = null,
    val url:String? = null,
    val userAgent:String? = null
)
