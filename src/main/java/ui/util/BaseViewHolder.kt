/*
 * A sealed view-holder base for a RecyclerView's header and separator rows, so that a when over
 * the holder type can cover every subclass without an else branch.
 */
package ui.util

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.ListItemHeaderBinding
import com.garmin.android.apps.explore.databinding.ListItemSeparatorBinding

sealed class BaseViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    class HeaderViewHolder(binding: ListItemHeaderBinding) : BaseViewHolder(binding.root) {
        val headerText: TextView = binding.listItemHeaderText
    }

    class SeparatorViewHolder(binding: ListItemSeparatorBinding) : BaseViewHolder(binding.root)
}
