package com.garmin.realtimesettings.app.baseviews.util

import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.welnonix.app.constants.ViewKeys

/**
 * A settings data value holds one setting per row under [ViewKeys.ROWS], each naming its row by
 * [ViewKeys.ROW_ID] (a JSON number, so it may arrive as a Double).
 */
object SettingDataUtil {

    /** The setting of the row [rowId] in [dataValue], or null when the value holds no such row. */
    @Suppress("UNCHECKED_CAST")
    fun getSettingDataForRow(dataValue: Map<String, Any?>, rowId: Int): Map<String, Any>? =
        (dataValue[ViewKeys.ROWS.key] as? List<*>)?.firstOrNull {
            it is Map<*, *> && Conversions.toInt(it[ViewKeys.ROW_ID.key]?.toString()) == rowId
        } as? Map<String, Any>
}
