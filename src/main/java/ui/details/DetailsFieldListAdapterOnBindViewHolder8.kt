/*
 * Gives the line button type's own ButtonClick; the Unit argument does not affect the result.
 */
package ui.details

import ui.details.DataFieldModelData.LineButtonData.LineButtonType
import ui.details.DetailsFieldListAdapter.ButtonClick

object DetailsFieldListAdapterOnBindViewHolder8 {
    fun lineButtonClick(lineButtonType: LineButtonType, it: Unit): ButtonClick = lineButtonType.buttonClick
}
