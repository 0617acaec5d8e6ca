/*
 * Shows a list of LiveModel entries as rows of titles in a RecyclerView and highlights the row
 * last clicked. A click stores that row's position in selectedPosition, rebinds every row, then
 * passes the item's url, userAgent and position to the hosting PlayerActivity.
 */
package com.live.ayatv.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.ayatv.R
import com.live.ayatv.models.LiveModel
import com.live.ayatv.player.PlayerActivity

class LiveAdapter(
    var context: Context,
    var nameList: MutableList<LiveModel>
) : RecyclerView.Adapter<LiveAdapter.MatchesHolder>() {
    /**
     * Holds the position of whichever row was bound most recently, not the selected one, and stays
     * null until the first bind.
     */
    var countPosition: Int? = null
    var selectedPosition: Int = 0
    fun countPosition(): Int? = countPosition

    override fun getItemCount(): Int {
        return nameList.size
    }

    override fun onBindViewHolder(holder: MatchesHolder, position: Int) {
        holder.init(nameList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchesHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.single_live, parent, false)
        return MatchesHolder(view)
    }

    inner class MatchesHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.title)
        fun init(model: LiveModel) {
            countPosition = position
            name.text = model.name
            // A row is highlighted only when its position equals selectedPosition, which starts at
            // 0.
            itemView.isSelected = selectedPosition == position
            itemView.setOnClickListener {
                selectedPosition = position
                // Rebinding all rows clears the highlight on the previously selected row.
                notifyDataSetChanged()
                (it.context as PlayerActivity).onClickCalled(
                    model.url,
                    model.userAgent, position
                )
            }
        }
    }
}
