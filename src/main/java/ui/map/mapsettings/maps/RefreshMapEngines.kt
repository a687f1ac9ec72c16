/*
 * Updates and reloads the foreground engine first, then the background engine, and ignores both
 * engines' list callbacks.
 */
package ui.map.mapsettings.maps

internal suspend fun ManageMapsViewModel.refreshMapEngines() {
    mapEngine.updateMaps(NoopListConsumerA)
    mapEngine.triggerRouteEngineMapsReload()
    mapEngineBackground.updateMaps(NoopListConsumerB)
    mapEngineBackground.triggerRouteEngineMapsReload()
}
