package ui.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.garmin.mapengine.MapAnnotationController

import devices.ExploreDeviceFeaturesDataSource

import geomath.GeoMath

import java.util.Optional
import java.util.concurrent.TimeUnit

import kotlin.collections.p_2

import location.ExploreLocationManager
import location.LocationInfo
import location.LocationProvider

import play.LocationRequest

import sf.t_2

import units.Heading

import wf.a_2

class UserLocationAnnotationObserver(
    private val mapAnnotationController: MapAnnotationController,
    private val locationManager: ExploreLocationManager,
    private val exploreDeviceFeaturesDataSource: ExploreDeviceFeaturesDataSource
) : LifecycleObserver {

    /**
     * Assigned in init() on ON_CREATE, which precedes ON_RESUME; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var locationObservable: t_2<LocationInfo>

    private val disposables = a_2()

    /**
     * Shares the location manager's stream on create so that start() can subscribe to it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun init() {
        // Polls every 1000 ms and accepts updates as often as every 100 ms (1000 / 10), at high
        // accuracy.
        val locationRequest = LocationRequest(
            interval = TimeUnit.SECONDS.toMillis(1),
            fastestInterval = TimeUnit.SECONDS.toMillis(1) / 10,
            priority = LocationRequest.Priority.HIGH_ACCURACY
        )
        // The stream is built once per create, while start() subscribes to it again on every
        // resume.
        locationObservable = locationManager.getCombinedLocationInfoWhenPermissionAllows(locationRequest, null, true).X0()
    }

    /**
     * Set up annotation behaviors
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {

        // User position and its icon
        disposables.e(
            t_2.s(
                locationObservable.v0 { it },
                exploreDeviceFeaturesDataSource.statusStream.v0 { p_2.e0(it.items) }.H(),
                { locationInfo, isRecording -> locationInfo to isRecording }
            )
                .H()
                .E0(vf.a_2.c())
                .g1(
                    { (locationInfo, isRecording) ->
                        mapAnnotationController.userPosition = locationInfo.position
                            ?: GeoMath.emptyPoint()
                        // The icon depends on both the location source (a Garmin device or not)
                        // and whether recording is active.
                        mapAnnotationController.setUserPositionIcon(
                            gpsDeviceLocation = locationInfo.locationProvider == LocationProvider.GarminDevice,
                            isRecording = isRecording
                        )
                        // With no renderer the new values are still stored, but nothing is redrawn
                        // until a later update.
                        mapAnnotationController.renderer?.Update()
                    },
                    dk.a_2::d
                )
        )


        // Heading, only while a bearing is available
        disposables.e(
            locationObservable.v0 { Optional.ofNullable(it.bearing) }
                .H().E0(vf.a_2.c())
                .X { it.isPresent }
                .v0 { Heading.of(it.get().angle) }
                .g1(
                    {
                        // Headings are taken only from fixes that carry a bearing, so without a
                        // bearing the map keeps its last heading.
                        mapAnnotationController.mapHeading = it.value
                        mapAnnotationController.renderer?.Update()
                    },
                    dk.a_2::d
                )
        )

        // Device status forwarded to the breadcrumbs
        disposables.e(
            exploreDeviceFeaturesDataSource.statusStream.v0 { p_2.e0(it.items) }
                .H()
                .E0(vf.a_2.c())
                .g1(
                    {
                        // Uses the same status-derived flag as the recording icon, so breadcrumbs
                        // are shown exactly when that icon shows recording.
                        mapAnnotationController.showBreadcrumbs = it
                        mapAnnotationController.renderer?.Update()
                    },
                    dk.a_2::d
                )
        )

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        disposables.g()
    }
}
