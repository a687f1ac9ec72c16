/*
 * Bound service that owns the map renderer and keeps MapEngine configured while it lives. onCreate
 * prepares the local base map and restores the saved connection group in a main-thread coroutine,
 * creates and starts the renderer, and subscribes to regime, import-status and layer-setting
 * changes. Binding or rebinding resumes the renderer and unbinding pauses it. onDestroy destroys
 * the renderer, empties the map caches, clears the Rx subscriptions and cancels the coroutine
 * scope.
 */
package map

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.garmin.account.isChina
import com.garmin.mapengine.ImportStateHolder
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.toGeoCoordinateSystem
import dk.Logger
import geolocation.CountryProviders
import io.reactivex.schedulers.Schedulers
import base.BaseService
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.withContext
import map.download.ExploreMapDownloadManager
import nf.MapRenderer2
import io.reactivex.Observable
import ui.BoundServiceConnection
import ui.map.MapSettingsRepository
import io.reactivex.disposables.CompositeDisposable

class MapEngineService : BaseService(), CoroutineScope {
    @Inject lateinit var mapEngine: MapEngine
    @Inject lateinit var mapEnginePreferences: MapDataSource
    @Inject lateinit var engineFactory: MapRenderer2.MapRendererFactory
    @Inject lateinit var mapView: ImportStateHolder
    @Inject lateinit var settingsRepository: MapSettingsRepository
    @Inject lateinit var downloadManager: ExploreMapDownloadManager
    @Inject lateinit var layersObserver: MapLayersObserver
    @Inject lateinit var connectionManager: MapConnectionManager
    @Inject lateinit var countryProviders: CountryProviders

    private val layerUpdates get() = layersObserver.getMapLayerSettingsStream()
    private val disposables = CompositeDisposable()
    private var renderer: MapRenderer2? = null
    /**
     * With a SupervisorJob, one failing child coroutine does not cancel its sibling coroutines in
     * this scope.
     */
    private val scopeJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + scopeJob

    override fun onCreate() {
        super.onCreate()
        // The coroutine runs on Dispatchers.Main and suspends while loadLocalBasemap works on IO.
        // Only afterwards is the saved connection group, if there is one, emitted.
        launch {
            loadLocalBasemap()
            settingsRepository.getSelectedMapConnectionGroup()?.let { connectionManager.emitUpdate(it) }
        }

        // The renderer is created and started synchronously, so it already exists when onBind
        // calls resume on it.
        renderer = engineFactory.create().apply {
            start()
        }

        // distinctUntilChanged skips repeats of the same triple. Only the regime is read, but a
        // change in status or progress still reapplies the whole setter sequence below.
        disposables.add(
            Observable.combineLatest(
                mapView.statusFlow,
                mapEnginePreferences.primaryFlow,
                mapView.progressFlow,
            ) { externalMapConfiguration, regulatoryRegime, timestamp ->
                Triple(externalMapConfiguration, regulatoryRegime, timestamp)
            }
                .distinctUntilChanged()
                .subscribe({ (_, regulatoryRegime, _) ->
                    mapEngine.run {
                        // The coordinate system and feature table both come from the regime.
                        // The feature codes and the maps are loaded again after all setters.
                        setRegulatoryRegime(regulatoryRegime)
                        setMapCoordinateSystem(regulatoryRegime.toGeoCoordinateSystem())
                        loadFeatureTable(FeatureTables.regimeToFeatureTable(regulatoryRegime))
                        loadFeatureCodeInfo()
                        initMapsWithoutUpdate(false)
                    }
                }, Logger::error),
        )

        launch {
            // Each layer config is applied to the connection manager, saved in the repository, and
            // then passed to the engine with connectionsEnabled false, in that order.
            layerUpdates.collect { config ->
                connectionManager.setState(config)
                settingsRepository.setSelectedMapConnectionGroup(config)
                mapEngine.onConnectionsChanged(config, connectionsEnabled = false)
            }
        }

        // The empty subscribe only drives the stream and ignores its values. Subscribing and
        // observing on IO keeps that work off the main thread.
        disposables.add(
            layersObserver.processMapConnectionListChangedStream()
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(),
        )
    }

    private suspend fun loadLocalBasemap() {
        withContext(Dispatchers.IO) {
            // When the no-preference country is China, the base map step is skipped entirely.
            if (countryProviders.noPreferenceProvider.country.isChina) return@withContext

            // Without the full base map the bundled mini base map is copied in, unless a valid one
            // is there; with the full base map a mini base map left over is deleted.
            if (!downloadManager.hasBaseMapFile()) {
                if (!downloadManager.hasMiniBaseMap(requireValidMap = true)) {
                    downloadManager.copyMiniBaseMap()
                }
            } else {
                // requireValidMap is false here, so a leftover mini base map is removed whether or
                // not it is valid.
                if (downloadManager.hasMiniBaseMap(requireValidMap = false)) {
                    downloadManager.deleteMiniBaseMap()
                }
            }
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        // Caches are emptied only for these four trim levels; any other level leaves them as they
        // are.
        when (level) {
            TRIM_MEMORY_BACKGROUND,
            TRIM_MEMORY_COMPLETE,
            TRIM_MEMORY_RUNNING_CRITICAL,
            TRIM_MEMORY_UI_HIDDEN,
            -> mapEngine.emptyMapCaches()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The renderer is nulled after being destroyed, so the safe calls in the bind callbacks
        // become no-ops.
        renderer?.destroy()
        renderer = null
        mapEngine.emptyMapCaches()
        disposables.clear()
        // Cancelling the context cancels scopeJob and with it the onCreate coroutines, including
        // the layer collector.
        coroutineContext.cancel()
    }

    /**
     * Each bind resumes the renderer and returns a new LocalBinder. The binder's getService hands
     * clients this service instance directly, which only works for clients in the same process.
     */
    override fun onBind(intent: Intent?): IBinder {
        renderer?.resume()
        return LocalBinder()
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)

        renderer?.resume()
    }

    /**
     * The base class result is returned unchanged; it decides whether onRebind is called on a
     * later bind.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        val unbound = super.onUnbind(intent)
        renderer?.pause()
        return unbound
    }

    inner class LocalBinder : Binder(), BoundServiceConnection.ServiceBinder {
        override fun getService(): MapEngineService {
            return this@MapEngineService
        }
    }
}
