package ui.map.mapsettings.maps

/**
 * Foreground engine first, then background, each with its own consumer.
 */
internal suspend fun ManageMapsViewModel.refreshMapEngines() {
    mapEngine.n(NoopListConsumerA)
    mapEngine.j()
    mapEngineBackground.n(NoopListConsumerB)
    mapEngineBackground.j()
}
