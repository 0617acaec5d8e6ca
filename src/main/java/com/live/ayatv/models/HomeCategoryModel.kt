/*
 * Holds the name, logo, cid and key strings for one home category.
 */
package com.live.ayatv.models

data class HomeCategoryModel(
    val name: String? = null,
    val logo:String? = null,
    val cid:String? = null,
    val key:String? = null
)
