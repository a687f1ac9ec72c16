package location

import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.sync.library.device.ActiveLineDataSource
import compass.RxCompass

/**
 * Holds what the location lifecycle observer needs, so the application only asks it for the
 * observer that it adds to the process lifecycle.
 */
class ExploreLocationObserverFactory(
    private val exploreLocationManager: ExploreLocationManager,
    private val activeLineDataSource: ActiveLineDataSource,
    private val rxCompass: RxCompass,
    private val navigationManager: NavigationDelegate,
) {
    fun createLifecycleObserver(): ExploreLocationLifecycleObserver =
        ExploreLocationLifecycleObserver(exploreLocationManager, activeLineDataSource, rxCompass, navigationManager)
}
