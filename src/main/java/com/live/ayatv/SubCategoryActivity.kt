package com.live.ayatv

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.live.ayatv.ui.CategoryGrid

/**
 * The sub-categories of the category in the "key" extra, from the collection named by the "c2"
 * preference; a tap opens TvActivity.
 */
class SubCategoryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_main)
        title = intent.getStringExtra("name")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        CategoryGrid.fill(
            findViewById<View>(android.R.id.content),
            CategoryGrid.orderedByCid(this, "c2").whereEqualTo("cat", intent.getStringExtra("key")),
            ArrayList(),
            HashMap()
        )
    }
}
