/*
 * Builds the label text for a multi-selection row. A non-empty preformatted value from the row
 * data always wins. Otherwise the titles of the selected rows, found under the row's link options,
 * are joined with a localized separator string. The result is an empty string when neither source
 * gives text.
 */
package com.garmin.realtimesettings.app.baseviews.doublelabel.multiselection

import android.content.Context
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.doublelabel.DoubleLabelTransform
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.util.getLocalizedStringBundle
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

class MultiSelectionTransform(context: Context) : DoubleLabelTransform(context) {

    override fun getDisplayFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): String {
        val multiSelectionOptions =
            settingsViewModel.getMultiSelectionOptions(viewAttributeMap)
        if (multiSelectionOptions != null) {
            // countryOfOrigin starts as the preformatted text and, if that is empty, becomes the
            // running result for the joined titles.
            var countryOfOrigin =
                getDisplayStringFromLocalizedBundle(multiSelectionOptions.formattedValue)
            if (countryOfOrigin.isNotEmpty()) return countryOfOrigin
            val selectionOptions =
                (viewAttributeMap[ViewKeys.LINK_OPTIONS.key] as? Map<String, Any?>)?.get(
                    ViewKeys.SELECTION_OPTIONS.key
                ) as? Map<String, Any>
            val mapRowOptions =
                selectionOptions?.get(ViewKeys.ROWS.key) as? ArrayList<Any>
            if (mapRowOptions != null && multiSelectionOptions.selectedIndexes.isNotEmpty()) {
                // Indexes are sorted so the titles follow row order whatever order they were
                // selected in, e.g. indexes [2, 0] over titles A, B, C give A then C.
                multiSelectionOptions.selectedIndexes.sorted().forEach {
                    // Out-of-range indexes and rows that are not maps are skipped without any
                    // message.
                    if ((it < mapRowOptions.size) && (it >= 0)) {
                        val currentRow = (mapRowOptions[it] as? Map<String, Any?>)
                        if (currentRow != null) {
                            val localizedTitle =
                                (currentRow[ViewKeys.TITLE.key] as? Map<String, Any>)
                            val title =
                                getDisplayStringFromLocalizedBundle(getLocalizedStringBundle(localizedTitle))
                            // The first title stands alone, and each later one is joined through
                            // the separator resource with the text so far as the first argument.
                            countryOfOrigin = if (countryOfOrigin.isEmpty()) title
                            else context.getString(
                                R.string.generic_values_separated_by_comma,
                                countryOfOrigin, title
                            )
                        }
                    }
                }
                if (countryOfOrigin.isNotEmpty()) return countryOfOrigin
            }
        }
        // Reached when there are no options, no row list, no selection or no readable titles.
        return ""
    }
}
