/*
 * Keeps an ElevationService's coordinate system and regime in step with MapDataSource while the
 * owning lifecycle is resumed. On ON_RESUME it subscribes to both preference flows combined and
 * writes each new pair into the service. On ON_PAUSE it clears the CompositeDisposable, which
 * drops that subscription, so paired resume and pause events keep at most one subscription alive.
 */
package map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.MapDataSource
import dk.Logger
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

internal class ElevationLookupSettingLifecycleObserver(
    private val elevationLookup: ElevationService,
    private val mapEnginePreferences: MapDataSource,
) : LifecycleObserver {
    private val disposables = CompositeDisposable()

    /**
     * combineLatest emits only after both flows have emitted once, then again on any later change.
     * secondaryFlow supplies the coordinate system and primaryFlow the regime.
     */
    private fun settingsStream(): Observable<ElevationLookupSettings> = Observable.combineLatest(
        mapEnginePreferences.secondaryFlow,
        mapEnginePreferences.primaryFlow,
    ) { coordinateSystem, regulatoryRegime ->
        ElevationLookupSettings(coordinateSystem, regulatoryRegime)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        disposables.add(
            settingsStream()
                .subscribe(
                    { (coordinateSystem, regulatoryRegime) ->
                        elevationLookup.coordinateSystem = coordinateSystem
                        elevationLookup.regime = regulatoryRegime
                    },
                    Logger::error,
                ),
        )
    }

    /**
     * clear disposes the subscriptions but leaves the container usable, so the next start can add
     * to it again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() = disposables.clear()
}
