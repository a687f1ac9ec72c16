/*
 * Holds the current elevation source, starting as a non-required line source; setting value pushes
 * it to stream subscribers.
 */
package ui.elevation

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class ElevationDataStore {
    private val relay = BehaviorRelay.createDefault<ElevationDataSource>(ElevationDataSource.LineObject())

    val stream: Observable<ElevationDataSource> = relay.hide()

    var value: ElevationDataSource
        get() = relay.value!!
        set(value) {
            relay.accept(value)
        }
}
