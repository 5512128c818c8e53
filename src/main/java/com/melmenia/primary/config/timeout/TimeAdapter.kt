/*
 * Feeds a RecyclerView with one header row followed by one row per CustomTime. getItemViewType
 * marks position 0 as the header, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it, reading data at position minus one. With null or empty data the count
 * is 0, so even the header is not shown.
 */
package com.melmenia.primary.config.timeout

import android.content.Context
import android.graphics.Color
import android.support.wearable.view.CircledImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melmenia.primary.R
import com.melmenia.primary.model.CustomTime

class TimeAdapter(
    private val context: Context, private val data: List<CustomTime>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is a header; every other position is an item.
        return if (isPositionHeader(position)) TYPE_HEADER else TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_HEADER gets the item layout.
        return if (viewType != TYPE_HEADER) {
            val itemView = inflater.inflate(R.layout.layout_item_config, parent, false)
            MyViewHolder(itemView)
        } else {
            val itemView = inflater.inflate(R.layout.header_layout, parent, false)
            VHHeader(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            // Guards against null data, although getItemCount already returns 0 in that case, so
            // no item rows are bound.
            if (data != null && !data.isEmpty()) {
                // Item positions are shifted by one for the header
                val customTime = data[position - 1]
                holder.color.setImageResource(R.drawable.ic_access_time_grey_500_24dp)
                holder.label.text = customTime.timeName
                holder.label.setTextColor(Color.WHITE)
            }
        } else if (holder is VHHeader) {
            // The header text is fixed here rather than taken from data.
            holder.label.text = "Screen Time"
        }
    }

    override fun getItemCount(): Int {
        // Example: three entries give a count of 4, with the header at 0 and the items at 1 to 3.
        return if (data != null && !data.isEmpty()) data.size + 1 else 0
    }

    private fun isPositionHeader(position: Int): Boolean {
        return position == 0
    }

    /**
     * Looks up the row's views once when the holder is created; the casts expect
     * layout_item_config to have a CircledImageView with id color and a TextView with id label.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var color: CircledImageView
        var label: TextView

        init {
            color = itemView.findViewById<View>(R.id.color) as CircledImageView
            label = itemView.findViewById<View>(R.id.label) as TextView
        }
    }

    /**
     * Expects header_layout to have a TextView with id txtHeader.
     */
    inner class VHHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var label: TextView

        init {
            label = itemView.findViewById<View>(R.id.txtHeader) as TextView
        }
    }

    companion object {
        private val TYPE_HEADER = 0
        private val TYPE_ITEM = 1
    }
}
