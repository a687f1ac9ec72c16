package ui.map.mapsettings.maps

import map.MapType

/**
     * Converts the given [ManageMapsEvent.RefreshEvent] into a [ManageMapsResult.DeleteMapTypeResult]
     * for the map type selected in the current view state.
     */
internal class DeleteMapTypeHandler(
    private val model: ManageMapsViewModel
) {
    fun toMapTypeResult(
        event: ManageMapsEvent.RefreshEvent
    ): ManageMapsResult {
        // Nullable since there may be no view state yet
        val viewState = model.stateRelay.value
        val mapType = viewState?.selectedType ?: MapType.UNKNOWN
        // The event's contents are not used. Without a view state, the result carries
        // MapType.UNKNOWN.
        return ManageMapsResult.DeleteMapTypeResult(mapType)
    }
}
