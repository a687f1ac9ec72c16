/*
 * Maps engine connection types to MapType, skipping ones with no match, and appends HYBRID_CDOQQ
 * when every type in MapType.all is present.
 */
package app.mapdownload

import com.garmin.mapengine.ConnectionType
import map.MapType
import map.fromGarminMapType

fun List<ConnectionType>.toMapTypes(): List<MapType> {
    val types = mutableListOf<MapType>()
    forEach { garminType ->
        garminType.fromGarminMapType()?.let {
            types.add(it)
        }
    }
    if (types.containsAll(MapType.all)) types.add(MapType.HYBRID_CDOQQ)
    return types
}
