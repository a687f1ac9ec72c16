package com.garmin.mapengine

class MapControllerFactory(
	private val runtimeConfig : MapEngineEnvironment,
	private val mapOverlayFactory: MapOverlay.OverlayFactory,
	private val mapFilesLock : SharedState
) {
	/**
	 * Each call builds a new MapRenderController that shares this environment, overlay factory and
	 * map-files lock.
	 */
	fun createController(mapEngine : MapEngine): MapEngineMapThread =
		MapRenderController(
			mapEngine = mapEngine,
			runtimeConfig = runtimeConfig,
			mapOverlayFactory = mapOverlayFactory,
			mapFilesLock = mapFilesLock
		)
}
