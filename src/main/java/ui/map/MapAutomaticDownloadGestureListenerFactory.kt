/*
 * Holds the long-lived dependencies of the automatic map download gesture listener so that callers
 * supply only the per-map pieces. createGestureListener combines these stored collaborators with a
 * projection controller and a download service holder, and the factory keeps no other state.
 */
package ui.map

import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapProjectionController

import geolocation.WhereAmIUpdateWorker

import geomath.TileSource

import map.automatic.MapAutomaticDownloadManager
import map.automatic.MapAutomaticDownloadSettingsRepository
import map.download.ExploreMapDownloadManager
import map.download.MapDownloadServiceHolder

import util.CoroutineDispatcherProvider
import util.NetworkConnectionObserver

class MapAutomaticDownloadGestureListenerFactory(
    private val exploreMapDownloadManager: ExploreMapDownloadManager,
    private val networkConnectionObserver: NetworkConnectionObserver,
    private val mapAutomaticDownloadManager: MapAutomaticDownloadManager,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider,
    private val mapConnectionManager: MapConnectionManager,
    private val mapAutomaticDownloadSettingsRepository: MapAutomaticDownloadSettingsRepository,
    private val mapProjectionFactory: TileSource,
    private val chinaMapModeSettingsRepository: ChinaMapModeSettingsRepository,
    private val whereAmIUpdateWorker: WhereAmIUpdateWorker.Scheduler,
) {

    /**
     * Each call builds a new listener. The stored dependencies are passed by position, with the
     * two arguments inserted after the settings repository, so their order must match the
     * listener's constructor.
     */
    fun createGestureListener(
        mapViewModel: MapProjectionController,
        mapDownloadServiceConnection: MapDownloadServiceHolder,
    ) = MapAutomaticDownloadGestureListener(
        exploreMapDownloadManager,
        networkConnectionObserver,
        mapAutomaticDownloadManager,
        coroutineDispatcherProvider,
        mapConnectionManager,
        mapAutomaticDownloadSettingsRepository,
        mapViewModel,
        mapDownloadServiceConnection,
        mapProjectionFactory,
        chinaMapModeSettingsRepository,
        whereAmIUpdateWorker,
    )
}
