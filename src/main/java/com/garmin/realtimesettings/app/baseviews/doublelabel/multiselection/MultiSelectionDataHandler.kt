/*
 * Reads one row's multi-selection state out of the raw data value map and packs it into
 * MultiSelectionOptions, returning null only when SettingDataUtil finds no data for that row.
 */
package com.garmin.realtimesettings.app.baseviews.doublelabel.multiselection

import com.garmin.realtimesettings.app.baseviews.util.SettingDataUtil
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.util.getLocalizedStringBundle

internal class MultiSelectionDataHandler {
    companion object {
        fun getMultiSelectionOptions(
            dataValue: Map<String, Any?>,
            rowId: Int
        ): MultiSelectionOptions? {
            val settingDataForRow =
                SettingDataUtil.getSettingDataForRow(dataValue, rowId)
            return if (settingDataForRow != null) {
                // The state sits under double-label settings and then multi-selection settings; a
                // missing or wrongly typed level gives null here rather than an error.
                val multiSelectionSettings =
                    (settingDataForRow[ViewKeys.DOUBLE_LABEL_SETTINGS.key] as? MutableMap<String, Any>)?.get(
                        ViewKeys.MULTI_SELECTION_SETTINGS.key
                    ) as? MutableMap<String, Any>
                // Selected indexes arrive as Long and are converted to Int, and a missing list
                // becomes empty, so a row with data always yields options.
                MultiSelectionOptions(
                    Conversions.toListOfInt(
                        (multiSelectionSettings?.get(ViewKeys.SELECTED_INDEXES.key) as? List<Long>)
                            ?: emptyList()
                    ),
                    getLocalizedStringBundle(
                        multiSelectionSettings?.get(ViewKeys.FORMATTED_VALUE.key) as? Map<String, Any>
                    )
                )
            } else null
        }
    }
}
