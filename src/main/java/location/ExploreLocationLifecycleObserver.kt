/*
 * While the app is in the foreground, two Rx streams run: one pairs location updates with the
 * current bearing navigation lines and writes the location to those lines, and one turns compass
 * azimuth readings into a CompassHeading for the navigation delegate. Both are started on ON_START
 * and cleared on ON_STOP through one shared CompositeDisposable, and errors from either stream go
 * to Logger2.d.
 */
package location

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.sync.library.device.ActiveLineDataSource
import compass.RxCompass
import io.reactivex.disposables.CompositeDisposable
import geomath.CompassHeading
import geomath.CompassReference
import logging.Logger2
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import rf.Angle
import java.util.Optional

class ExploreLocationLifecycleObserver(
    private val exploreLocationManager: ExploreLocationManager,
    private val activeLineDataSource: ActiveLineDataSource,
    private val rxCompass: RxCompass,
    private val navigationManager: NavigationDelegate) : LifecycleObserver {
    /**
     * clear() disposes the current subscriptions but keeps the container usable, so a later
     * ON_START can add new ones; dispose() would make every later add fail.
     */
    private val subscriptions = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppInBackground() = subscriptions.clear()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppInForeground() {
        // Passes the UUID of each line in the pair's first element, along with its location.
        subscriptions.add(createBearingNavigationLinesObservable().subscribe({ locationLines ->
            activeLineDataSource.addLocationToNavigationLines(
                null, locationLines.first.map { it.lineUuid }, locationLines.second
            )
        }, Logger2::d))

        subscriptions.add(createBearingSessionObservable().subscribe({
            // An empty heading is passed on as null.
            navigationManager.setPosition(it.orElse(null))
        }, Logger2::d))
    }

    /**
     * The switchMap pairs each location with every later emission of the lines list and drops the
     * previous pairing when a new location arrives. Work downstream then runs on the io scheduler.
     */
    private fun createBearingNavigationLinesObservable(): Observable<Pair<List<ActiveLine>, LocationData>> {
        val bearingNavigationLinesObservable: Observable<out List<ActiveLine>> = activeLineDataSource.getBearingNavigationLines()
        // Location updates stop when there are no bearing navigation lines and resume once lines appear again.
        return exploreLocationManager
            .combinedLocationObservable()
            .takeUntil(bearingNavigationLinesObservable.filter { it.none() }.firstElement().toObservable())
            .repeatWhen { handler ->
                handler.switchMap { bearingNavigationLinesObservable.filter { it.any() }.firstElement().toObservable() }
            }
            .switchMap { locationInfo ->
                bearingNavigationLinesObservable.map { it to locationInfo }
            }
            .observeOn(Schedulers.io())
    }

    private fun createBearingSessionObservable(): Observable<Optional<CompassHeading>> {
        return rxCompass
            .getAzimuth()
            .map<Optional<CompassHeading>> { optionalPlaneAngle ->
                if (optionalPlaneAngle.isPresent) {
                    // Both angles are built from the same azimuth radians and tagged with the
                    // Heading reference.
                    val bearingAngle = if (optionalPlaneAngle.isPresent) Angle(optionalPlaneAngle.get().radians) else null
                    val bearingAngleRawValue = if (optionalPlaneAngle.isPresent) Angle(optionalPlaneAngle.get().radians) else Angle(0.0)
                    val compassReference = CompassReference.Heading
                    Optional.ofNullable(
                        CompassHeading(
                            bearingAngleRawValue,
                            bearingAngle,
                            compassReference
                        )
                    )
                } else {
                    // A missing azimuth yields an empty Optional rather than an error, so the
                    // stream keeps running.
                    Optional.empty()
                }
            }
    }

}
