/*
 * DogStateFormatter supplies two kinds of text for the map. formatDistance serves
 * MapDistanceFormatter, and formatDogState produces a label for an asset state. Distance
 * formatting reads the measures preference on every call, so a changed preference affects the next
 * string. The constructor takes dateFormatter and registeredDeviceDao, but neither is used by
 * these methods.
 */
package app.coordinates

import android.content.res.Resources
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.AssetState
import com.garmin.mapengine.MapDistanceFormatter
import app.settings2.UnitPreferences
import rf.Distance
import ui.stringformat.DateFormatter

class DogStateFormatter(
    private val resources: Resources,
    private val dateFormatter: DateFormatter,
    private val registeredDeviceDao: RegisteredDeviceDao,
    private val distanceFormatter: DistanceFormatter,
    private val unitsSettingsRepository: UnitPreferences
) : MapDistanceFormatter {

    override fun formatDistance(distance: Double): String {
        // This is read at call time rather than cached, so the current unit preference always
        // applies.
        val measuresPreference = unitsSettingsRepository.measuresPreference.get()
        // The display unit depends on both the preference and the distance itself, and the same
        // Distance then goes to formatWithLabel.
        val displayUnit = DisplayUnits.displayUnitFor(measuresPreference, Distance(distance))
        return distanceFormatter.formatWithLabel(Distance(distance), displayUnit)
    }

    fun formatDogState(state: AssetState?): String {
        // A null state, and any state not listed, falls through to the no-data label.
        return when (state) {
            AssetState.SITTING -> resources.getString(R.string.label_dog_state_sitting)
            AssetState.MOVING -> resources.getString(R.string.label_dog_state_moving)
            AssetState.POINTED -> resources.getString(R.string.label_dog_state_pointing)
            AssetState.TREED -> resources.getString(R.string.label_dog_state_treed)
            AssetState.BARKING -> resources.getString(R.string.label_dog_state_barking)
            else -> resources.getString(R.string.info_field_value_no_data)
        }
    }
}
