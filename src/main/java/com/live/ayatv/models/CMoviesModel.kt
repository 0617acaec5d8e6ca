/*
 * Value holder for one movie entry; every field is optional and defaults to null.
 */
package com.live.ayatv.models

data class CMoviesModel(
    val name: String? = null,
    val logo: String? = null,
    val m3u: String? = null,
    val userAgent: String? = null,
    val cid: String? = null,
    val key: String? = null,
)
