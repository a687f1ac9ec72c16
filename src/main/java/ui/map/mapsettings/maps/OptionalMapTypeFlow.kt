/*
 * Presents a flow of nullable connection types as a flow of optional map types. Collecting it
 * collects the source once through OptionalMapTypeCollector.
 */
package ui.map.mapsettings.maps

import com.garmin.mapengine.ConnectionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import map.MapType
import java.util.Optional

class OptionalMapTypeFlow(private val flow: Flow<ConnectionType?>) :
    Flow<Optional<MapType>> {
    override suspend fun collect(collector: FlowCollector<Optional<MapType>>) {
        flow.collect(OptionalMapTypeCollector(collector))
    }
}
