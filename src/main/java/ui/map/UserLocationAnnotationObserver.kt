/*
 * Drives the map's user-location annotation from lifecycle events. On create it builds one shared
 * location stream. On resume it subscribes three pipelines: position plus symbol, heading, and
 * breadcrumb visibility from the recording status. Each pipeline updates the annotation controller
 * on the main thread and then asks for a render. On pause all subscriptions are cleared, so init
 * must have run before start, and each resume builds fresh subscriptions.
 */
package ui.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.garmin.mapengine.MapAnnotationController

import devices.ExploreDeviceFeaturesDataSource

import geomath.GeoMath

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

import java.util.Optional
import java.util.concurrent.TimeUnit

import location.ExploreLocationManager
import location.LocationInfo
import location.LocationProvider

import play.LocationRequest

import timber.log.Timber

class UserLocationAnnotationObserver(
    private val mapAnnotationController: MapAnnotationController,
    private val locationManager: ExploreLocationManager,
    private val exploreDeviceFeaturesDataSource: ExploreDeviceFeaturesDataSource
) : LifecycleObserver {

    /**
     * Assigned in init on create; start reads it, so reaching start first throws for an
     * uninitialized lateinit property.
     */
    lateinit var locationObservable: Observable<LocationInfo>

    /**
     * Holds every subscription made in start; clear disposes them but keeps the container usable
     * for the next resume.
     */
    private val disposables = CompositeDisposable()

    /**
     * Shares the location manager's stream on create so that start() can subscribe to it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun init() {
        // Asks for fixes every 1000 ms and accepts them as often as every 100 ms at high accuracy.
        val locationRequest = LocationRequest(
            intervalMillis = TimeUnit.SECONDS.toMillis(1),
            fastestIntervalMillis = TimeUnit.SECONDS.toMillis(1) / 10,
            priority = LocationRequest.Priority.HIGH_ACCURACY
        )
        // share() lets the two location pipelines in start use one upstream subscription instead
        // of each starting its own.
        locationObservable = locationManager.getCombinedLocationInfoWhenPermissionAllows(locationRequest, null, true).share()
    }

    /**
     * Set up annotation behaviors
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {

        // User position and its icon
        disposables.add(
            Observable.combineLatest(
                locationObservable.map { it },
                exploreDeviceFeaturesDataSource.getStatusStream().map { it.currentRecording.any() }.distinctUntilChanged(),
                BiFunction { locationInfo: LocationInfo, isRecording: Boolean -> locationInfo to isRecording }
            )
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { (locationInfo, isRecording) ->
                        mapAnnotationController.setUserAnnotationPosition(locationInfo.point
                            ?: GeoMath.invalidPoint)
                        // The pair only arrives after both the location and status streams have
                        // emitted once, because combineLatest waits for each. The symbol marks the
                        // device active when the fix came from the GarminDevice provider, and
                        // marks it active for recording when any current recording exists.
                        mapAnnotationController.updateUserAnnotationSymbol(
                            isDeviceActive = locationInfo.locationProvider == LocationProvider.GarminDevice,
                            isActive = isRecording
                        )
                        // If no render requester is set, the update is kept and simply not drawn
                        // yet.
                        mapAnnotationController.renderRequester?.render()
                    },
                    { Timber.e(it) }
                )
        )


        // Heading, only while a bearing is available
        disposables.add(
            locationObservable.map { Optional.ofNullable(it.compassBearing) }
                .distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
                .filter { it.isPresent }
                .map { it.get() }
                .subscribe(
                    {
                        // Reached only for present bearings. Wrapping the bearing in Optional lets
                        // a missing bearing pass through map, which cannot emit null in RxJava,
                        // and the filter then drops it, so the annotation keeps its last angle
                        // while no bearing is known.
                        mapAnnotationController.setUserAnnotationAngle(it.radians)
                        mapAnnotationController.renderRequester?.render()
                    },
                    { Timber.e(it) }
                )
        )

        // Device status forwarded to the breadcrumbs
        disposables.add(
            exploreDeviceFeaturesDataSource.getStatusStream().map { it.currentRecording.any() }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Breadcrumbs are shown only while a recording exists, and
                        // distinctUntilChanged makes this assignment run only when that state
                        // flips.
                        mapAnnotationController.showBreadcrumbs = it
                        mapAnnotationController.renderRequester?.render()
                    },
                    { Timber.e(it) }
                )
        )

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // Using clear rather than dispose lets the next ON_RESUME add new subscriptions to the
        // same container.
        disposables.clear()
    }
}
