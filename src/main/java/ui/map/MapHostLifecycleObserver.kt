/*
 * Binds a map surface view and its pick session to a lifecycle. On create it takes a session from
 * the provider, configures the view through the map engine and attaches the session with the
 * annotation, line and overlay controllers. On resume it subscribes streams that feed model state,
 * focus and renderer settings into the session, send throttled render results back to the
 * projection controller, and redraw when connection info arrives. On pause those subscriptions are
 * dropped, and on destroy the session is released and the references cleared. The session and
 * surface are null outside create and destroy, so each use goes through a safe call.
 */
package ui.map

import android.opengl.GLSurfaceView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.mapengine.AssetLabelsOverlayController
import com.garmin.mapengine.AssetTrackingOverlayController
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapLineController
import com.garmin.mapengine.MapProjectionController
import com.garmin.mapengine.MapRendererSettings
import com.garmin.mapengine.MapSurfaceRenderer
import dk.Logger
import io.reactivex.Observable
import javax.inject.Provider
import ui.map.pick.MapPickCoordinator
import ui.map.pick.MapPickCoordinatorFactory
import ui.map.select.MapPickSession
import ui.settings.units.DistanceSystem
import io.reactivex.disposables.CompositeDisposable
import app.settings2.UnitPreferences
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

internal class MapHostLifecycleObserver(
    private val mapEngine: MapEngine,
    val mapView: WeakReference<GLSurfaceView>,
    val mapViewModel: MapProjectionController,
    private val mapConnectionManager: MapConnectionManager,
    private val unitSettingsRepository: UnitPreferences,
    private val mapPickCoordinatorFactory: MapPickCoordinatorFactory,
    private val mapProvider: Provider<MapPickSession>,
    private val mapAnnotationController: MapAnnotationController,
    private val mapActiveAnnotationController: MapAnnotationController,
    private val mapLineController: MapLineController,
    private val mapLineFullResolutionController: MapLineController,
    private val activeTrackController: MapLineController,
    private val activeRouteController: MapLineController,
    private val currentRecordingController: MapLineController,
    private val activeNavigationController: MapLineController,
    private val assetTrackingOverlayController: com.garmin.mapengine.AssetTrackingOverlayController,
    private val assetLabelsOverlayController: com.garmin.mapengine.AssetLabelsOverlayController,
) : LifecycleObserver {
    /**
     * Holds only the subscriptions made in onResume; onPause calls clear(), not dispose(), so the
     * same container still accepts new ones on the next resume.
     */
    private val disposables = CompositeDisposable()
    /**
     * Both this and mapPresenter are set in onCreate only if the weak view reference still holds a
     * view; they are null before that, after onDestroy, or when the view was already collected.
     */
    private var mapSurface: MapSurfaceRenderer? = null
    private var mapPresenter: MapPickSession? = null

    /**
     * Evaluated anew on each read; with no session it returns an empty observable that completes
     * at once.
     */
    val pickObservable: Observable<*>
        get() = mapPresenter?.observePickResults(mapPickCoordinatorFactory) ?: Observable.empty<Any>()

    val mapRendererSettingsObservable: Observable<MapRendererSettings>
        get() {
            // Maps each emitted distance system to a fresh settings object, with caching always
            // on.
            return unitSettingsRepository.measuresObservable
                .map { distanceSystem ->
                    MapRendererSettings(
                        useCache = true,
                        distanceSystem = distanceSystem.toRendererDistanceSystem(),
                    )
                }
        }

    /**
     * A when expression with no else branch, so a new DistanceSystem value will not compile until
     * it is mapped here.
     */
    private fun DistanceSystem.toRendererDistanceSystem(): MapRendererSettings.DistanceSystem {
        return when (this) {
            DistanceSystem.METRIC -> MapRendererSettings.DistanceSystem.METRIC
            DistanceSystem.US -> MapRendererSettings.DistanceSystem.US
            DistanceSystem.NAUTICAL -> MapRendererSettings.DistanceSystem.NAUTICAL
            DistanceSystem.NAUTICAL_US -> MapRendererSettings.DistanceSystem.NAUTICAL_US
        }
    }

    fun createPickCoordinator(): MapPickCoordinator? {
        return mapPresenter?.getCoordinator(mapPickCoordinatorFactory)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // If the view is already gone, nothing is attached, and every later presenter call becomes
        // a no-op.
        mapView.get()?.let { mapSurfaceView ->
            mapPresenter = mapProvider.get()
            mapSurface = mapEngine.configureMapSurfaceView(mapSurfaceView).also { surface ->
                mapPresenter?.attach(
                    view = mapSurfaceView,
                    surfaceRenderer = surface,
                    mapAnnotationController = mapAnnotationController,
                    mapActiveAnnotationController = mapActiveAnnotationController,
                    mapLineController = mapLineController,
                    mapLineFullResolutionController = mapLineFullResolutionController,
                    activeTrackController = activeTrackController,
                    activeRouteController = activeRouteController,
                    currentRecordingController = currentRecordingController,
                    activeNavigationController = activeNavigationController,
                    assetTrackingOverlayController = assetTrackingOverlayController,
                    assetLabelsOverlayController = assetLabelsOverlayController,
                )
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The view passed here is null if it was already collected.
        mapPresenter?.release(mapView.get(), mapSurface)

        // After release, these are cleared so that later reads of pickObservable or
        // createPickCoordinator see no session, and a repeated onCreate on this observer finds no
        // view.
        mapPresenter = null
        mapSurface = null
        mapView.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        disposables.clear()
    }

    // Subscriptions made here are dropped again in onPause.
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Each error handler below only logs; the error ends that subscription until the next
        // resume subscribes again.
        disposables.add(
            mapViewModel.stateFlowable
                .subscribe({ features ->
                    mapPresenter?.setMapModel(features)
                }, { err ->
                    Logger.d(err)
                }),
        )

        disposables.add(
            mapViewModel.debouncedFocus
                .subscribe({ viewport ->
                    mapPresenter?.setProjection(viewport)
                }, { err ->
                    Logger.d(err)
                }),
        )

        // The session is read once at resume, so if it is null this stream stays empty.
        // throttleLast publishes the latest result in each 500 ms window: results at 100, 300 and
        // 450 ms publish only the 450 ms one.
        disposables.add(
            (mapPresenter?.observeRenderResults() ?: Observable.empty())
                .throttleLast(500L, TimeUnit.MILLISECONDS)
                .subscribe({ results ->
                    mapViewModel.publishRenderResults(results)
                }, { err ->
                    Logger.d(err)
                }),
        )

        disposables.add(
            mapRendererSettingsObservable
                .subscribe({ settings ->
                    mapPresenter?.setRendererSettings(settings)
                }) { err ->
                    Logger.d(err)
                },
        )

        disposables.add(
            mapConnectionManager.getLoadedConnectionsInfoStream()
                .subscribe({
                    // The emitted info is ignored; any emission just asks the view to redraw.
                    mapView.get()?.requestRender()
                }) { err ->
                    Logger.d(err)
                },
        )
    }
}
