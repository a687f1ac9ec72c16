/*
 * Provides the two view holder kinds for a symbol list laid out by a FlexboxLayoutManager:
 * full-width category dividers and symbol buttons sized into columns. Each holder sets its root's
 * flex basis once, at construction, and only when the root's layout params are Flexbox params, so
 * under any other layout manager the sizes stay as inflated.
 */
package ui.waypoint.symbol

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.WaypointSymbolCategoryDividerBinding
import com.garmin.android.apps.explore.databinding.WaypointSymbolItemBinding
import com.google.android.flexbox.FlexboxLayoutManager

sealed class WaypointSymbolViewHolder(
    binding: ViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * View holder that displays a text divider.
     */
    class CategoryDividerViewHolder(
        val binding: WaypointSymbolCategoryDividerBinding
    ) : WaypointSymbolViewHolder(binding) {

        val title = binding.title

        init {
            binding.root.layoutParams.let { layoutParams ->
                if (layoutParams is FlexboxLayoutManager.LayoutParams) {
                    // A basis of 1 makes the divider fill the whole line, so the symbols after it
                    // start on a new row.
                    layoutParams.flexBasisPercent = (1F)
                }
            }
        }
    }

    /**
     * View holder that displays a waypoint symbol.
     */
    class SymbolViewHolder(
        val binding: WaypointSymbolItemBinding
    ) : WaypointSymbolViewHolder(binding) {

        val button = binding.button

        private val columnCount
            get() = binding.root.resources.getInteger(R.integer.waypoint_symbol_columns)

        init {
            binding.root.layoutParams.let { layoutParams ->
                if (layoutParams is FlexboxLayoutManager.LayoutParams) {
                    // Each symbol takes 1/columnCount of the line; with 4 columns the basis is
                    // 0.25, so four buttons fill a row. The count is read from resources each
                    // time, so it can differ by configuration.
                    layoutParams.flexBasisPercent = (1F / columnCount)
                }
            }
        }
    }
}
