/*
 * Holds the connection type and rendered map types behind the map-type tooltip, with equals,
 * hashCode and toString defined over both fields, so two snapshots with the same values compare
 * equal.
 */
package ui.map.mapsettings

import com.garmin.mapengine.ConnectionType
import com.garmin.mapengine.MapRenderedType

internal class MapLayerTooltipData(
    val selectedMapConnectionGroupType: ConnectionType?,
    val renderedTypes: List<MapRenderedType>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapLayerTooltipData) return false

        if (selectedMapConnectionGroupType != other.selectedMapConnectionGroupType) return false
        if (renderedTypes != other.renderedTypes) return false

        return true
    }

    override fun hashCode(): Int {
        // A null connection type hashes as 0, and that value is then combined with the list's hash
        // using the usual multiplier of 31.
        var result = selectedMapConnectionGroupType?.hashCode() ?: 0
        result = 31 * result + renderedTypes.hashCode()
        return result
    }

    override fun toString(): String {
        return "MapLayerTooltipData(" +
                "selectedMapConnectionGroupType=$selectedMapConnectionGroupType, " +
                "renderedTypes=$renderedTypes)"
    }
}
