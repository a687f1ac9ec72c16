/*
 * Describes the error header: visibility, optional message and icon resource ids, and the progress
 * bar color resource.
 */
package ui.map.download.automatic

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class MapAutomaticDownloadErrorHeaderInfo(
    val isVisible: Boolean,
    @StringRes val errorMessageId: Int?,
    @DrawableRes val errorIconId: Int?,
    @ColorRes val progressBarColorId: Int,
)
