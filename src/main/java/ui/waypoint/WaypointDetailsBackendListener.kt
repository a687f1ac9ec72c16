/*
 * Keeps a WaypointDetailsViewModel fed from location, preference, database, device and elevation
 * sources while its lifecycle owner is resumed. It must be registered as an observer on a
 * Lifecycle. ON_RESUME runs start, which opens every subscription and stores it in one
 * CompositeDisposable, and ON_PAUSE runs stop, which clears them. Each stream hops to the main
 * thread where a scheduler is set and pushes its values into the view model with accept, and every
 * error is only logged.
 */
package ui.waypoint

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.sync.library.device.toGeoCoordinateSystem
import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.MapDataSource
import dk.Logger2
import geolocation.GeolocationPreferences
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.ParcelableQuantityConverter
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import location.ExploreLocationManager
import play.LocationRequest
import rf.Distance
import ui.collection.toCollectionOrAllName
import ui.navigationv2.util.NavigationCapableDevicesHelper
import app.settings2.UnitPreferences

class WaypointDetailsBackendListener(
  private val viewModel: WaypointDetailsViewModel,
  private val locationManager: ExploreLocationManager,
  private val settingsRepository: UnitPreferences,
  private val collectionDao: CollectionLineStore,
  private val geolocationPreferences: GeolocationPreferences,
  private val mapEnginePreferences: MapDataSource,
  private val elevationLookup: ElevationService,
  private val navigationCapableDevicesHelper: NavigationCapableDevicesHelper
) : LifecycleObserver {
  /**
   * Holds every subscription opened by start, and stop clears it so nothing keeps updating the
   * view model while paused.
   */
  private val disposables = CompositeDisposable()

  /**
   * Runs on every ON_RESUME and builds all subscriptions anew, so it relies on stop having cleared
   * the previous set; a second call without stop would double each stream.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun start() {
    // share lets the position and declination subscribers use one upstream, so the location
    // request is made once rather than once per subscriber.
    locationManager.buildLocationObservable(
        LocationRequest(
            intervalMillis = 1,
            priority = LocationRequest.Priority.LOW_POWER
        ),
        lastKnownLocation = locationManager.getLastKnownLocation()
    )
        .share()
        .apply {
          // RxJava 2 rejects null items, so a missing point becomes GeoMath.invalidPoint, and
          // distinctUntilChanged then drops repeated values.
          disposables.add(
              map { it.point ?: GeoMath.invalidPoint }
                  .distinctUntilChanged()
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(
                      { viewModel.location.accept(it) },
                      {
                        // An error ends this subscription, so after logging no further values
                        // arrive until the next start.
                        logError(it)
                      }
                  )
          )
          // A missing declination becomes an empty Optional instead of null, and the value is
          // delivered to viewModel.collection.
          disposables.add(
              map { Optional.ofNullable(it.declination) }
                  .distinctUntilChanged()
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(
                      { viewModel.collection.accept(it) },
                      {
                        logError(it)
                      }
                  )
          )
        }

    disposables.add(
        settingsRepository.unitSettingsObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewModel.unitSettings.accept(it) },
                {
                  logError(it)
                }
            )
    )

    // Each emitted list is converted element by element with toCollectionOrAllName; the query runs
    // on the io scheduler and the results land on the main thread.
    disposables.add(
        Flowable.fromPublisher(collectionDao.getCollectionsForObject(viewModel.model.waypointUuid))
            .map { i -> i.map { n -> n.toCollectionOrAllName() } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewModel.tags.accept(it) },
                {
                  logError(it)
                }
            )
    )
    // Emits the stored waypoint for the uuid held by viewModel.model, reading on the io scheduler.
    disposables.add(
        Flowable.fromPublisher(collectionDao.observeWaypoint(uuid = viewModel.model.waypointUuid))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewModel.waypoint.accept(it) },
                {
                  logError(it)
                }
            )
    )
    // Values from secondaryFlow go into viewModel.coordinateSystem.
    disposables.add(
        mapEnginePreferences.secondaryFlow
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewModel.coordinateSystem.accept(it) },
                {
                  logError(it)
                }
            )
    )
    // No scheduler is applied here, so favorite receives values on whatever thread
    // shouldHideCoordinateObservable emits on.
    disposables.add(
        geolocationPreferences.shouldHideCoordinateObservable
            .subscribe(
                { viewModel.favorite.accept(it) },
                {
                  logError(it)
                }
            )
    )
    // Reduces the compatible-device list to a flag: an empty list gives false, and any device
    // gives true.
    disposables.add(
        navigationCapableDevicesHelper.compatibleDevicesListStream
            .map { it.isNotEmpty() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewModel.showOnMap.accept(it) },
                {
                  logError(it)
                }
            )
    )

    // Looks up the elevation at the waypoint's position; empty when it has no valid position.
    disposables.add(
        Flowable.fromPublisher(collectionDao.observeWaypoint(uuid = viewModel.model.waypointUuid))
            .toObservable()
            .flatMapSingle { waypointEntity ->
              val lat = waypointEntity.latitude
              // This is a second, independent subscription to observeWaypoint, and flatMapSingle
              // starts one lookup per emission.
              val lon = waypointEntity.longitude

              // A position exists only when both coordinates are non-null and GeoMath.isValid
              // accepts the built point; otherwise it stays null.
              val position = if (lat != null && lon != null) {
                GeoPoint2d(
                    latitude = lat,
                    longitude = lon,
                    coordinateSystem = waypointEntity.coordinateSystem.toGeoCoordinateSystem()
                ).takeIf { GeoMath.isValid(it) }
              } else {
                null
              }

              // A null position skips the lookup. For example, a null latitude gives
              // Single.just(empty), and viewModel.length then receives null.
              position?.let {
                elevationLookup.elevationAtPointAsync(it)
              } ?: Single.just(Optional.empty<Distance>())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { elevationOptional ->
                  val distance: Distance? = elevationOptional.orElse(null)
                  // The elevation passes through ParcelableQuantityConverter first, while an empty
                  // Optional skips conversion and passes null.
                  viewModel.length.accept(
                      distance?.let { ParcelableQuantityConverter.toParcelable(it) }
                  )
                },
                { logError(it) }
            )
    )

    // This is requested only after every subscription above has been added.
    locationManager.requestLocationRefresh()
  }

  /**
   * clear, unlike dispose, leaves the container usable, so the next ON_RESUME can add fresh
   * subscriptions.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun stop() {
    disposables.clear()
  }

  /**
   * As a member, this shadows the package-level logError, so every call inside the class resolves
   * here; both forward the throwable to Logger2.d.
   */
  private fun logError(throwable: Throwable) {
    Logger2.d(throwable)
  }
}
