/*
 * Wraps a plain text view as the title of a selectable region row.
 */
package ui.account.creation.region

import android.widget.TextView

class ItemViewHolder(
    val itemText: TextView
) : RegionViewHolder(itemText) {

    override val titleView: TextView
        get() = itemText
}
