/*
 * Holds the latest pick event, which starts as Empty; new subscribers receive the current value
 * immediately.
 */
package ui.map.pick

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class MapPickStore {
    private val stateRelay = BehaviorRelay.createDefault<MapPickEvent>(MapPickEvent.Empty)

    /**
     * The !! cannot fail, because the relay is created with a default value.
     */
    val state: MapPickEvent
        get() = stateRelay.value!!

    val states: Observable<MapPickEvent> = stateRelay.hide()

    fun setState(value: MapPickEvent) {
        stateRelay.accept(value)
    }
}
