/*
 * Lets a collector of optional map types receive nullable engine connection types. Each non-null
 * value is converted with fromGarminMapType, and each null is emitted as an empty Optional.
 */
package ui.map.mapsettings.maps

import com.garmin.mapengine.ConnectionType
import kotlinx.coroutines.flow.FlowCollector
import map.MapType
import map.fromGarminMapType
import java.util.Optional

class OptionalMapTypeCollector(private val collector: FlowCollector<Optional<MapType>>) :
    FlowCollector<ConnectionType?> {
    override suspend fun emit(value: ConnectionType?) {
        collector.emit(Optional.ofNullable(value?.let { it.fromGarminMapType() }))
    }
}
