package ui.details

import ui.details.DetailsFieldListAdapter.ButtonClick

/**
 * Returns ButtonClick.SYMBOL whatever Unit value it gets.
 */
object DetailsFieldListAdapterSymbolButtonClick {
    fun symbolClick(it: Unit): ButtonClick = ButtonClick.SYMBOL
}
