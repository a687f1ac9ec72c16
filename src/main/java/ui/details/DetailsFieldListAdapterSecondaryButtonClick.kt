package ui.details

import ui.details.DetailsFieldListAdapter.ButtonClick

/**
 * Maps any Unit input to the EXPORT button click.
 */
object DetailsFieldListAdapterSecondaryButtonClick {
    fun export(it: Unit): ButtonClick = ButtonClick.EXPORT
}
