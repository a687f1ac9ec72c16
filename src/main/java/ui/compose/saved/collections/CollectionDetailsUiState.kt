package ui.compose.saved.collections

import geomath.GeoRect2
import ui.compose.saved.library.LibraryUiState
import com.garmin.mapengine.CameraUtils
import java.util.UUID

/**
 * A default-built state gets a fresh random uuid each time, so two default states will not compare
 * equal.
 */
data class CollectionDetailsUiState(
    val uuid: UUID = UUID.randomUUID(),
    val name: String = "",
    val description: String = "",
    val libraryUiState: LibraryUiState,
    // Falls back to a rect spanning only the map's default location
    val mbr: GeoRect2 = GeoRect2(CameraUtils.getDefaultCenter(), CameraUtils.getDefaultCenter()),
    val chinaMapModeValue: Boolean? = null
) {
}
