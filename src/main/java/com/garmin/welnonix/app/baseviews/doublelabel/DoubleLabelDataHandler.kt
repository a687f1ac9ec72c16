package com.garmin.welnonix.app.baseviews.doublelabel

import com.garmin.realtimesettings.app.baseviews.doublelabel.DoubleLabelOptions
import com.garmin.realtimesettings.app.baseviews.util.SettingDataUtil
import com.garmin.realtimesettings.app.util.getLocalizedStringBundle
import com.garmin.welnonix.app.constants.ViewKeys

@Suppress("UNCHECKED_CAST")
class DoubleLabelDataHandler {
    companion object {
        /**
         * The row's [ViewKeys.DOUBLE_LABEL_SETTINGS] subtext, as `ActionDataHandler` reads an
         * action row's; null when the value holds no setting for the row.
         */
        fun getDoubleOptions(dataValue: Map<String, Any?>, rowId: Int): DoubleLabelOptions? =
            SettingDataUtil.getSettingDataForRow(dataValue, rowId)?.let { settingsData ->
                val doubleLabelSettings = settingsData[ViewKeys.DOUBLE_LABEL_SETTINGS.key] as? Map<String, Any?>
                DoubleLabelOptions(getLocalizedStringBundle(doubleLabelSettings?.get(ViewKeys.SUBTEXT.key) as? Map<String, Any?>))
            }
    }
}
