/*
 * Builds a function from Unit to ButtonClick that reads the action button's type only when it
 * runs: SHARE gives EXPORT, while NAVIGATE and PLAYBACK map to clicks of the same name.
 */
package ui.details

import ui.details.DetailsFieldListAdapter.ButtonClick

object DetailsFieldListAdapterPrimaryButtonClick {
    fun toButtonClick(data: DataFieldModelData.ActionButtonData): Function1<Unit, ButtonClick> = {
        when (data.type) {
            DataFieldModelData.ActionButtonData.ActionButtonType.SHARE -> ButtonClick.EXPORT
            DataFieldModelData.ActionButtonData.ActionButtonType.NAVIGATE -> ButtonClick.NAVIGATE
            DataFieldModelData.ActionButtonData.ActionButtonType.PLAYBACK -> ButtonClick.PLAYBACK
        }
    }
}
