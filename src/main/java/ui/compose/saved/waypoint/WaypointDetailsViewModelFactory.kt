/*
 * Holds the dependencies a waypoint-details ViewModel needs and hands out a
 * ViewModelProvider.Factory that builds one from them. Each create call constructs a new
 * WaypointDetailsViewModel from the same twelve held objects, passed by position, so their order
 * here must line up with that constructor's parameter order.
 */
package ui.compose.saved.waypoint

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.coordinates.CoordinateFormatter
import app.coordinates.DistanceFormatter
import app.coordinates.ElevationFormatter
import app.settings2.UnitPreferences
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.mapengine.ElevationService
import geolocation.GeolocationPreferences
import location.ExploreLocationManager
import ui.compose.util.SavedTabHelper
import ui.navigationv2.util.NavigationCapableDevicesHelper
import ui.stringformat.DateFormatter

class WaypointDetailsViewModelFactory(
    private val collectionDao: CollectionLineStore,
    private val resources: Resources,
    private val elevationFormatter: ElevationFormatter,
    private val dateFormatter: DateFormatter,
    private val coordinateFormatter: CoordinateFormatter,
    private val distanceFormatter: DistanceFormatter,
    private val unitsSettingsRepository: UnitPreferences,
    private val locationManager: ExploreLocationManager,
    private val navigationCapableDevicesHelper: NavigationCapableDevicesHelper,
    private val geoLocationPreferences: GeolocationPreferences,
    private val savedTabHelper: SavedTabHelper,
    private val elevationLookup: ElevationService,
) {
    /**
     * Each call returns a new anonymous factory, and every ViewModel it creates shares the
     * dependency instances held by this class.
     */
    fun createViewModelFactory(): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            // modelClass is not consulted: every request yields a WaypointDetailsViewModel, cast
            // unchecked to T, so this factory should be used only to obtain that type.
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                WaypointDetailsViewModel(
                    collectionDao,
                    resources,
                    elevationFormatter,
                    dateFormatter,
                    coordinateFormatter,
                    distanceFormatter,
                    unitsSettingsRepository,
                    locationManager,
                    navigationCapableDevicesHelper,
                    geoLocationPreferences,
                    savedTabHelper,
                    elevationLookup,
                ) as T
        }
}
