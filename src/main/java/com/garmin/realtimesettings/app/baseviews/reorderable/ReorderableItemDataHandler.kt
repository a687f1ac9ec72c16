package com.garmin.realtimesettings.app.baseviews.reorderable

import android.content.Context

import com.garmin.realtimesettings.app.baseviews.reorderable.model.ReorderableItemChange
import com.garmin.realtimesettings.app.baseviews.reorderable.model.ReorderableItemOptions
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse
import com.garmin.realtimesettings.app.datahandler.decipher.SettingsChangeResponse
import com.garmin.realtimesettings.app.datahandler.decipher.handleSettingsChangeResponse
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.Conversions

class ReorderableItemDataHandler {
    companion object {
        /**
         * Collects the options of the rows in the data value whose row ids are listed in the reorderable list items
         * of the view attributes.
         *
         * @return the reorderable item options, or null if none were found
         */
        fun getReorderableItemOptions(dataValue: Map<String, Any?>, viewAttrs: Map<String, Any?>): List<ReorderableItemOptions>? {
            val options: MutableList<ReorderableItemOptions> = ArrayList()
            val sort: MutableList<Int> = arrayListOf()

            val reorderableListOptions = viewAttrs[ViewKeys.REORDERABLE_LIST_OPTIONS.key] as? Map<*, *>

            if (reorderableListOptions != null) {
                val sortingOptions = reorderableListOptions[ViewKeys.REORDERABLE_LIST_ITEMS.key] as? List<*>

                // Each list item must be a map or the cast throws. If the items key is absent,
                // nothing is collected and null is returned.
                sort.addAll(sortingOptions?.map {
                    Conversions.toInt((it as Map<*, *>)[ViewKeys.ROW_ID.key].toString())
                } ?: emptyList())

                val reorderableItemSettings = dataValue[ViewKeys.ROWS.key] as? List<*>

                // Rows must be maps or the cast throws. If rows are missing or not a list, nothing
                // is added.
                reorderableItemSettings?.forEach { item ->
                    val itemOptions = item as Map<*, *>
                    itemOptions.let {
                        val id = Conversions.toInt(it.get(ViewKeys.ROW_ID.key).toString())
                        // This only filters by membership, so the output follows the order of the
                        // rows in the data value, not the order of the list items.
                        if (sort.contains(id)) {
                            // Rows without a string view state are skipped.
                            val state = it.get(ViewKeys.VIEW_STATE.key) as? String

                            state?.let {
                                options.add(ReorderableItemOptions(id, state))
                            }
                        }
                    }
                }
            }

            // An empty result comes back as null, not an empty list.
            return if (options.isNotEmpty()) options else null
        }

        /**
         * Updates the position of a specific reorderable item in the list based on its row ID.
         *
         * @param context The current context to handle the settings change response.
         * @param compositionId The id of the composition holding the item.
         * @param rowId The row ID of the item to be moved.
         * @param change The change to apply to the item's position.
         * @return A response indicating the result of the settings change operation.
         */
        suspend fun updateReorderableItemPosition(
            context: Context,
            compositionId: Int,
            rowId: Int,
            change: ReorderableItemChange
        ): DeviceSettingsResponse {
            // With no data handler, a null response is passed on to the change handler.
            val response = WelnoNixInitializer.getWelnoNixGFDIDataHandler()
                ?.setReorderableItemSettingsDataValue(compositionId, rowId, change)

            return SettingsChangeResponse.handleSettingsChangeResponse(context, response)
        }
    }
}
