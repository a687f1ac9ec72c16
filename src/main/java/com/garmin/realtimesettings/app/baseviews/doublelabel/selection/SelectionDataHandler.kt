package com.garmin.realtimesettings.app.baseviews.doublelabel.selection

import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle
import com.garmin.realtimesettings.app.baseviews.util.SettingDataUtil
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewType
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.util.getLocalizedStringBundle

class SelectionDataHandler {

    companion object {

        /**
         * Builds options from the stored selected index. A selection item without selection
         * options uses the view's own title instead. Returns null when neither applies.
         */
        private fun getSelectionOptionsFromIndex(
            viewAttrs: Map<String, Any?>,
            selectionSettings: Map<String, Any>?,
        ): SelectionOptions? {
            // A missing settings map or key still passes the string "null" to Conversions.toInt.
            // The range check below guards the rows lookup.
            val selectedIndex: Int = Conversions.toInt(selectionSettings?.get(ViewKeys.SELECTED_INDEX.key).toString())

            val selectionOptions: Map<String, Any>? =
                (viewAttrs[ViewKeys.LINK_OPTIONS.key] as? Map<String, Any>)
                    ?.get(ViewKeys.SELECTION_OPTIONS.key) as? Map<String, Any>

            if (selectionOptions != null) {
                val selectionRows: ArrayList<*>? = selectionOptions[ViewKeys.ROWS.key] as? ArrayList<*>
                // The index must fall within the rows; for example, 3 rows accept 0 to 2.
                // Otherwise the result is null.
                if ((selectionRows != null) && ((selectedIndex >= 0) && (selectedIndex <= (selectionRows.size - 1)))) {
                    val selectedOption: Map<String, Any>? = (selectionRows[selectedIndex] as? Map<String, Any>)
                    if (selectedOption != null) {
                        val selectedOptionSubTitle: Map<String, Any>? =
                            (selectedOption[ViewKeys.TITLE.key] as? Map<String, Any>)
                        val selectedOptionLocalizedText: LocalizedStringsBundle =
                            getLocalizedStringBundle(selectedOptionSubTitle)
                        return SelectionOptions(selectedIndex, selectedOptionLocalizedText)
                    }
                }
            } else if (viewAttrs[ViewKeys.TYPE.key] == ViewType.SELECTION_ITEM.protoKey) {
                // Without selection options a selection item uses its own title
                val selectionOptionsSubText = viewAttrs[ViewKeys.TITLE.key] as? Map<String, Any>
                // This path returns the parsed index without any range check.
                val selectedOptionLocalizedText: LocalizedStringsBundle =
                    getLocalizedStringBundle(selectionOptionsSubText)
                return SelectionOptions(selectedIndex, selectedOptionLocalizedText)
            }
            return null
        }

        /**
         * Retrieves a SelectionOptions model object that contains the options for a double label selection setting.
         * @param dataValue A dataValue tree map to retrieve the corresponding setting type from.
         * @param viewAttrs A view attribute tree map that contains the values of the view
         * @param rowId The int value that is used to look up and retrieve a specific settingData object from the
         * dataValue tree map.
         * @return A SelectionOptions object that contains the options for the double label selection.
         */
        fun getDoubleLabelSelectionOptions(
            dataValue: Map<String, Any?>,
            viewAttrs: Map<String, Any?>,
            rowId: Int
        ): SelectionOptions? {
            // With no setting data for this row, there are no options.
            val settingData: Map<String, Any>? = SettingDataUtil.getSettingDataForRow(dataValue, rowId)
            if (settingData != null) {
                val doubleLabelSettings: MutableMap<String, Any>? =
                    settingData[ViewKeys.DOUBLE_LABEL_SETTINGS.key] as? MutableMap<String, Any>

                val selectionSettings: MutableMap<String, Any>? =
                    doubleLabelSettings?.get(ViewKeys.SELECTION_SETTINGS.key) as? MutableMap<String, Any>

                val subtext: Map<String, Any>? =
                    doubleLabelSettings?.get(ViewKeys.SUBTEXT.key) as? Map<String, Any>

                // Explicit subtext takes precedence over the index lookup, and then no index is
                // reported.
                return if (subtext != null) {
                    SelectionOptions(null, getLocalizedStringBundle(subtext))
                } else {
                    getSelectionOptionsFromIndex(viewAttrs, selectionSettings)
                }
            }
            return null
        }

        /**
         * Retrieves a SelectionOptions model object that contains the options for a single label selection setting.
         * @param dataValue A dataValue tree map to retrieve the corresponding setting type from.
         * @param viewAttrs A view attribute tree map that contains the values of the view
         * @param rowId The int value that is used to look up and retrieve a specific settingData object from the
         * dataValue tree map.
         * @return A SelectionOptions object that contains the options for the single label selection.
         */
        fun getSingleLabelSelectionOptions(
            dataValue: Map<String, Any?>,
            viewAttrs: Map<String, Any?>,
            rowId: Int
        ): SelectionOptions? {
            var selectionSettings: MutableMap<String, Any>? = null
            val settingData: Map<String, Any>? = SettingDataUtil.getSettingDataForRow(
                dataValue,
                rowId
            )
            if (settingData != null) {
                // Only the single-label settings entry is read. A missing entry still reaches the
                // fallback to the view's own title for selection items.
                selectionSettings = settingData[ViewKeys.SINGLE_LABEL_SELECTION_SETTINGS.key] as? MutableMap<String, Any>
                return getSelectionOptionsFromIndex(viewAttrs, selectionSettings)
            }
            return null

        }

    }

}
