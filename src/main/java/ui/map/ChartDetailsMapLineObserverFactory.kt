/*
 * Builds a new ChartDetailsMapLineObserver on each call; every observer shares the factory's line
 * controller and style provider, and only the user-initiated flag differs between them.
 */
package ui.map

import com.garmin.mapengine.MapLineController
import com.garmin.mapengine.MapStyleProvider

class ChartDetailsMapLineObserverFactory(
    private val mapLineController: MapLineController,
    private val mapLineStyleManager: MapStyleProvider
) {
    fun createObserver(isUserInitiated: Boolean): ChartDetailsMapLineObserver {
        return ChartDetailsMapLineObserver(mapLineController, mapLineStyleManager, isUserInitiated)
    }
}
