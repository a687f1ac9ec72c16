/*
 * Holds the dependencies of the edit-waypoint view model and passes them to a
 * ViewModelProvider.Factory. Each read of viewModelFactory creates a new factory object. The view
 * model itself is only created when the provider using that factory has no stored instance.
 */
package ui.compose.saved.waypoint

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.mapengine.ElevationService
import app.library.entity.TransactionDao
import app.library.entity.WaypointSymbolDao
import geolocation.GeolocationPreferences

class EditWaypointViewModelFactory(
    private val collectionDao: CollectionLineStore,
    private val transactionDao: TransactionDao,
    private val editWaypointHelper: EditWaypointHelper,
    private val recentWaypointSymbolDao: WaypointSymbolDao,
    private val resources: Resources,
    private val geoLocationPreferences: GeolocationPreferences,
    private val elevationLookup: ElevationService,
) {
    val viewModelFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            // The requested class is not inspected: an EditWaypointViewModel is built from the
            // held dependencies and cast unchecked to T.
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                EditWaypointViewModel(
                    collectionDao = collectionDao,
                    transactionDao = transactionDao,
                    editWaypointHelper = editWaypointHelper,
                    recentWaypointSymbolDao = recentWaypointSymbolDao,
                    resources = resources,
                    geoLocationPreferences = geoLocationPreferences,
                    elevationLookup = elevationLookup
                ) as T
        }
}
