/*
 * Sealed set of label objects, each holding a string resource ID in labelRes.
 */
package ui.compose.util

import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R

sealed class LabelResource(@StringRes val labelRes: Int) {
    object DetailsLabel : LabelResource(R.string.button_title_details)
    object IconLabel : LabelResource(R.string.button_label_icon)
}
