/*
 * Shows the tracked-device details screen. It picks a reference location, hands the view model,
 * formatters and location to a Compose view inside the fragment's layout, and wires the toolbar to
 * navigate up. The view model is built lazily from the injected dependencies' factory, so
 * injection must finish before the view model is first read. That first read happens when the
 * composable content runs.
 */
package ui.accountdetails.trackeddevices

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.coordinates.DistanceFormatter
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.FragmentTrackedDevicesDebugBinding
import geomath.GeoPoint2d
import base.BaseFragment
import javax.inject.Inject
import location.ExploreLocationManager
import ui.createNavigationHelper
import ui.stringformat.DateFormatter
import ui.viewBindingDelegate

class TrackedDeviceDetailsFragment : BaseFragment(R.layout.fragment_tracked_devices_debug) {

    private val views: FragmentTrackedDevicesDebugBinding by viewBindingDelegate(
        FragmentTrackedDevicesDebugBinding::bind
    )

    /**
     * The factory is only requested on first access, not at construction, which is why the
     * lateinit dependencies field can be used here.
     */
    private val viewModel: TrackedDeviceDetailsViewModel by viewModels {
        dependencies.createViewModelFactory()
    }

    // Set the default location to Boulder Colorado
    private val defaultLocation = GeoPoint2d(latitude = 40.015, longitude = -105.2705)

    @Inject
    lateinit var dependencies: TrackedDeviceDetailsDependencies
    @Inject
    lateinit var dateFormatter: DateFormatter
    @Inject
    lateinit var mapSettings: DistanceFormatter
    @Inject
    lateinit var locationManager: ExploreLocationManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.run {
            // The location is read once, at view creation. If there is no fix, it falls back to
            // the default point, for example 40.015, -105.2705. Later location changes do not
            // reach the composable.
            val userLocation = locationManager.getLastKnownLocation()?.let { location ->
                GeoPoint2d(latitude = location.latitude, longitude = location.longitude)
            } ?: defaultLocation

            composeView.setContent {
                TrackedDeviceDetailsComposable(
                    viewModel = viewModel,
                    dateFormatter = dateFormatter,
                    distanceFormatter = mapSettings,
                    userLocation = userLocation,
                )
            }
            // The method reference passes the clicked view, which onNavigationClicked ignores.
            toolbar.setNavigationOnClickListener(::onNavigationClicked)
        }
    }

    private fun onNavigationClicked(view: View) {
        createNavigationHelper().navigateUp()
    }
}
