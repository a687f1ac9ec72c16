package ui.details

import ui.details.DetailsFieldListAdapter.ButtonClick

object DetailsFieldListAdapterOnBindViewHolder3 {
    /**
     * The Unit argument is ignored. This always yields EXPORT.
     */
    fun export(it: Unit): ButtonClick = ButtonClick.EXPORT
}
