/*
 * Returns the ButtonClick held by the given line button type, whatever the Unit argument.
 */
package ui.details

import ui.details.DataFieldModelData.LineButtonData.LineButtonType
import ui.details.DetailsFieldListAdapter.ButtonClick

object DetailsFieldListAdapterOnBindViewHolder6 {
    fun lineButtonClick(lineButtonType: LineButtonType, it: Unit): ButtonClick = lineButtonType.buttonClick
}
