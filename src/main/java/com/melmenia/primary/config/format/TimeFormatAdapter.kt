/*
 * Feeds a RecyclerView with a header row followed by one row per TimeFormat. Position 0 is the
 * header, built from header_layout with the fixed label "Time Format". Each later position p shows
 * data[p - 1] with its icon and title, using layout_item_config. getItemViewType picks which
 * holder onCreateViewHolder inflates, and onBindViewHolder branches on the holder's class.
 */
package com.melmenia.primary.config.format

import android.content.Context
import android.graphics.Color
import android.support.wearable.view.CircledImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melmenia.primary.R
import com.melmenia.primary.model.TimeFormat

class TimeFormatAdapter(private val context: Context, private val data: List<TimeFormat>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Null or empty data gives zero rows, with no header either; otherwise there is one extra row
     * for the header, so two formats give three rows.
     */
    override fun getItemCount(): Int {
        return if (data != null && data.isNotEmpty()) data.size + 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (isPositionHeader(position)) TYPE_HEADER else TYPE_ITEM
    }

    private fun isPositionHeader(position: Int): Boolean = position == 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            val view = inflater.inflate(R.layout.header_layout, parent, false)
            VHHeader(view)
        } else {
            val view = inflater.inflate(R.layout.layout_item_config, parent, false)
            MyViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MyViewHolder) {
            // The minus one skips the header; data!! holds because item rows exist only when data
            // is non-empty.
            val timeFormat = data!![position-1]
            // An imageId of -1 marks a format without an icon, so the circle gets a transparent
            // background instead.
            if (timeFormat.imageId != -1) {
                holder.color.setImageResource(timeFormat.imageId)
            } else {
                holder.color.setBackgroundColor(Color.TRANSPARENT)
            }

            holder.label.text = timeFormat.title
        } else if (holder is VHHeader){
            holder.label.text = "Time Format"
        }

    }

    private class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var color: CircledImageView = itemView.findViewById<View>(R.id.color) as CircledImageView
        internal var label: TextView = itemView.findViewById<View>(R.id.label) as TextView

    }


    inner class VHHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var label: TextView = itemView.findViewById<View>(R.id.txtHeader) as TextView
    }


    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
