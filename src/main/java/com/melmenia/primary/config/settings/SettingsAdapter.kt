package com.melmenia.primary.config.settings

import android.content.Context
import android.graphics.Color
import android.support.wearable.view.CircledImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melmenia.primary.R
import com.melmenia.primary.model.Settings

/**
 * The adapter for the RecyclerView that shows the settings, preceded by a header.
 */
class SettingsAdapter(
    private var data: List<Settings>?,
    val context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0 // Card UI for header.
        private const val TYPE_ITEM = 1 // Card UI for data.
    }

    /**
     * This does not notify the RecyclerView, so callers must call notifyDataSetChanged()
     * afterwards.
     */
    fun setData(settings: ArrayList<Settings>) {
        this.data = settings
    }

    // Provides a reference to the views for each data item. Complex data items
    // may need more than one view per item, and you provide access to all the
    // views for a data item in a view holder.
    private class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * layout_item_config must contain these ids with these view types, or the casts throw when
         * the holder is created.
         */
        internal var color: CircledImageView = view.findViewById<View>(R.id.color) as CircledImageView

        internal var label: TextView = view.findViewById<View>(R.id.label) as TextView

        internal var subLabel: TextView = view.findViewById<View>(R.id.subtitle) as TextView


    }

    inner class VHHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var label: TextView = itemView.findViewById(R.id.txtHeader)
    }

    // Create new views for the header and for each setting item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.header_layout, parent, false)

            VHHeader(itemView)
        } else {
            val itemView =
                LayoutInflater.from(context).inflate(
                    R.layout.layout_item_config,
                    parent,
                    false
                )
            // Return a new holder instance.
            MyViewHolder(itemView)
        }
    }

    // Replace the contents of a view holder with the setting at the given position
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is MyViewHolder) {
            // Retrieve the data for that position. (Note: position 0 is the header,
            // so the data index is shifted by one.)
            val setting = data!![position-1]

            // An imageId of -1 means the setting has no icon.
            if (setting.imageId != -1) {
                holder.color.setImageResource(setting.imageId)
            } else {
                holder.color.setBackgroundColor(Color.TRANSPARENT)
            }

            holder.label.text = setting.title
            holder.subLabel.text = setting.value

            // Only adapter positions 1 and 2 (the first two settings) show a subtitle. Both
            // branches set visibility because holders are recycled between rows.
            if(position >2 ){
                holder.subLabel.visibility = View.GONE
            }else{
                holder.subLabel.visibility = View.VISIBLE
            }

            // Premium settings are drawn white and the others gray. Both colours are always set so
            // a reused holder keeps no earlier colour.
            if(setting.isPremium){
                holder.label.setTextColor(Color.WHITE)
                holder.subLabel.setTextColor(Color.WHITE)

            }else{
                holder.label.setTextColor(Color.GRAY)
                holder.subLabel.setTextColor(Color.GRAY)
            }
        }else if(holder is VHHeader){
            holder.label.text = "Settings"
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isPositionHeader(position))
            TYPE_HEADER
        else
            TYPE_ITEM
    }

    // Return the size of your data set plus the header (invoked by the layout manager)
    override fun getItemCount(): Int {
        // A null or empty list shows no rows at all, not even the header. Otherwise there is one
        // extra row, so 3 settings give 4 rows.
        return if (data != null && data!!.isNotEmpty()) {
            data!!.size + 1
        } else 0
    }

    /**
     * Only the first adapter position is the header. Every later position maps to data index
     * position - 1.
     */
    private fun isPositionHeader(position: Int): Boolean {
        return position == 0
    }
}
