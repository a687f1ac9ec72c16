/*
 * Sealed base for the region list's view holders; every subclass must supply its title TextView.
 */
package ui.account.creation.region

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

sealed class RegionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract val titleView: TextView
}
