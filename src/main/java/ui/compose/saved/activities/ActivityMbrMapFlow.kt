/*
 * Exposes a Flow of GeoRect2? by collecting the wrapped ui-state flow through
 * ActivityMbrMapCollector, so each state yields one mbr value.
 */
package ui.compose.saved.activities

import geomath.GeoRect2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActivityMbrMapFlow(private val `$this_unsafeFlow`: Flow<ChartDetailsUiState>) :
    Flow<GeoRect2?> {
    override suspend fun collect(collector: FlowCollector<GeoRect2?>) {
        `$this_unsafeFlow`.collect(ActivityMbrMapCollector(collector))
    }
}
