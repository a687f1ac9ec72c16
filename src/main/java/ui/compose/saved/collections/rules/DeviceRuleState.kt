/*
 * Represents either a named Device or the Explore entry, and name() and unitId() let callers treat
 * both alike. Explore's label is read from a string resource, so name() must be called from
 * composition, and its id defaults to unitIdFromLong(0L).
 */
package ui.compose.saved.collections.rules

import androidx.compose.runtime.Composable
import com.garmin.android.apps.explore.R
import app.device.UnitId
import app.device.unitIdFromLong
import androidx.compose.ui.res.stringResource

sealed class DeviceRuleState {
    @Composable
    fun name(): String = when(this) {
        is Device -> name
        is Explore -> stringResource(R.string.label_explore)
    }

    fun unitId(): UnitId = when(this) {
        is Device -> unitId
        is Explore -> exploreUnitId
    }

    data class Explore(val exploreUnitId: UnitId = UnitId.unitIdFromLong(0L)): DeviceRuleState()

    data class Device(val unitId: UnitId, val name: String, val imageUrl: String) : DeviceRuleState()
}
