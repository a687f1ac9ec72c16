/*
 * Turns a twelve-slot array into a DeveloperSettingsState by casting each slot, in index order, to
 * the matching constructor argument type.
 */
package ui.accountdetails

import com.garmin.explore.sync.WebSyncSerializationFormat
import com.garmin.mapengine.ImportMapsConfiguration

internal object DeveloperSettingsStateUnpacker : (Array<Any?>) -> DeveloperSettingsState {

    /**
     * Positions are fixed, so a shorter array throws an index exception, and a slot holding the
     * wrong type, or null where a non-null type is expected, makes its cast throw.
     */
    override fun invoke(it: Array<Any?>): DeveloperSettingsState =
        DeveloperSettingsState(
            it[0] as ImportMapsConfiguration,
            it[1] as Boolean,
            it[2] as Boolean,
            it[3] as Boolean,
            it[4] as Boolean,
            it[5] as Boolean,
            it[6] as Long,
            it[7] as Long,
            it[8] as Boolean,
            it[9] as WebSyncSerializationFormat,
            it[10] as Boolean,
            it[11] as Boolean
        )
}
