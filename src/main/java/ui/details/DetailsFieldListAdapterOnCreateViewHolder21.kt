package ui.details

import ui.details.DetailsFieldListAdapter.ButtonClick

/**
 * Yields ButtonClick.SYMBOL for any Unit input.
 */
object DetailsFieldListAdapterOnCreateViewHolder21 {
    fun symbolClick(it: Unit): ButtonClick = ButtonClick.SYMBOL
}
