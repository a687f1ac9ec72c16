package ui.details

import ui.details.DetailsFieldListAdapter.ButtonClick

/**
 * Maps any Unit input to the RENAME button click.
 */
object DetailsFieldListAdapterOnCreateViewHolder23 {
    fun renameClick(it: Unit): ButtonClick = ButtonClick.RENAME
}
