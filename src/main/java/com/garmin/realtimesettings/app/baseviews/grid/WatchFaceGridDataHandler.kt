/*
 * Reads watch face grid selection state from a settings data map and sends selection changes to
 * the device. getWatchFaceGridSettings turns the first row's nested grid settings into typed
 * per-index entries. sendWatchFaceGridSelectionChange passes composition, row and index to the
 * GFDI data handler and wraps the result through handleSettingsChangeResponse.
 */
package com.garmin.realtimesettings.app.baseviews.grid

import android.content.Context

import com.garmin.realtimesettings.app.baseviews.grid.model.WatchFaceGridItemSettings
import com.garmin.realtimesettings.app.baseviews.grid.model.WatchFaceGridSettings
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse
import com.garmin.realtimesettings.app.datahandler.decipher.SettingsChangeResponse
import com.garmin.realtimesettings.app.datahandler.decipher.handleSettingsChangeResponse
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.Conversions

object WatchFaceGridDataHandler {

	fun getWatchFaceGridSettings(dataValue: Map<String, Any?>): WatchFaceGridSettings? {
		// Only the first row is read. A missing rows list, grid settings map or item list yields
		// null rather than an empty settings object.
		return (dataValue[ViewKeys.ROWS.key] as? List<*>)
				?.firstOrNull()
				?.let { it as Map<*, *> }
				?.let { it[ViewKeys.WATCH_FACE_GRID_SETTINGS.key] }
				?.let { it as? Map<*, *> }
				?.let { it[ViewKeys.WATCH_FACE_GRID_ITEM_SETTINGS.key] }
				?.let { it as? List<*> }
				?.mapNotNull { item ->
					val data = item as Map<*, *>
					val index = Conversions.toInt(data[ViewKeys.INDEX.key]?.toString())
					val isSelected = data[ViewKeys.IS_SELECTED.key]?.let { it as? Boolean }
					// Entries whose selected flag is absent or not a Boolean are dropped instead
					// of defaulting to false.
					if (isSelected != null) {
						WatchFaceGridItemSettings(index, isSelected)
					} else {
						null
					}
				}
				?.let { WatchFaceGridSettings(it) }
	}

	suspend fun sendWatchFaceGridSelectionChange(
		context: Context,
		compositionId: Int,
		rowId: Int,
		index: Int
	): DeviceSettingsResponse {
		return SettingsChangeResponse.handleSettingsChangeResponse(
			context,
			WelnoNixInitializer.getWelnoNixGFDIDataHandler()?.setWatchFaceGridSettingsDataValue(
				compositionId,
				rowId,
				index
			)
		)
	}

}
