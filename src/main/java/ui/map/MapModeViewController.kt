/*
 * Binds the map-mode ImageView. modeConsumer swaps the icon to match each MapMode, and
 * cycleMapModeObservable turns every tap into a MapEventNone event.
 */
package ui.map

import android.widget.ImageView
import com.garmin.android.apps.explore.R
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.functions.Consumer

internal class MapModeViewController(
        view: ImageView
) {
    private fun iconFor(mode: MapMode) = when (mode) {
        is MapMode.Locked -> R . drawable . ic_em_map_northup_black_24dp
        is MapMode.LockedCourseUp -> R . drawable . ic_em_map_headingup_black_24dp
        is MapMode.Unlocked -> R . drawable . ic_em_map_unlocked_black_24dp
    }

    val modeConsumer: Consumer<MapMode>
        = Consumer { view.setImageResource(iconFor(it)) }

    /**
     * Each tap emits the same event whatever the current mode.
     */
    val cycleMapModeObservable: Observable<MapEvent>
        = view.clicks().map { MapEvent . MapEventNone }
}
