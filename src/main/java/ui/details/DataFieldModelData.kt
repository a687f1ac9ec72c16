/*
 * Each subclass is one kind of value a details row can carry. DetailsFieldListAdapter reads the
 * shown text or name from it, and binds the other parts only when the value has the subclass its
 * holder expects.
 */
package ui.details

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/** What a details field row shows. */
sealed class DataFieldModelData {
    data class TextValue(val text: String) : DataFieldModelData()

    data class IconTextValue(
        val label: String,
        @DrawableRes val iconRes: Int,
        val text: String? = null
    ) : DataFieldModelData()

    /**
     * A null subValueText hides the adapter's second line under the name.
     */
    data class IconNameDistanceValue(
        @DrawableRes val icon: Int,
        @ColorInt val backgroundColor: Int,
        val name: String,
        val subValueText: String?,
        val subValueIsDistance: Boolean
    ) : DataFieldModelData()

    data class DeviceNameIconValue(val name: String, val icon: String) : DataFieldModelData()

    /**
     * hasSecondary shows a second button that is always labelled share and always reports EXPORT.
     */
    data class ActionButtonData(val type: ActionButtonType, val hasSecondary: Boolean) : DataFieldModelData() {
        enum class ActionButtonType { SHARE, NAVIGATE, PLAYBACK }
    }

    data class LineButtonData(val type: LineButtonType, val spanHalf: Boolean) : DataFieldModelData() {
        /**
         * Each type carries the ButtonClick of the same name.
         */
        enum class LineButtonType(val buttonClick: DetailsFieldListAdapter.ButtonClick) {
            POINTS(DetailsFieldListAdapter.ButtonClick.POINTS),
            ELEVATION(DetailsFieldListAdapter.ButtonClick.ELEVATION)
        }
    }
}
