/*
 * Shows the saved weather-forecast locations for one device and feeds user and device signals into
 * a view model. On each resume the fragment builds event streams and passes them all to
 * processInputs: an initial list request, unit settings, the current position, throttled refresh
 * clicks, and combined connection and feature status. It then subscribes to the view model's
 * state, which fills the list, status banner and placeholder, and to its results, which trigger
 * navigation or scrolling. Every subscription goes into one CompositeDisposable that is cleared on
 * pause, so each resume starts a fresh set.
 */
package ui.devices.weather

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.device.unitIdUnsignedValue
import com.garmin.android.apps.explore.R
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.adapter.connectedStream
import devices.ExploreDeviceFeaturesDataSource
import logging.Logger2
import androidx.appcompat.content.res.AppCompatResources
import geomath.GeoMath
import base.BaseFragment
import location.ExploreLocationManager
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import ui.devices.bindConnectionStatus
import ui.createNavigationHelper
import ui.details.ListDividerDecoration
import ui.viewBindingDelegate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import app.settings2.UnitPreferences
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import com.garmin.android.apps.explore.databinding.WeatherForecastLocationsFragmentBinding

class WeatherForecastLocationsFragment : BaseFragment(R.layout.weather_forecast_locations_fragment) {
    /**
     * The binding is only read from onViewCreated onward, including in onResume, which runs after
     * the view exists.
     */
    private val viewsDelegate by viewBindingDelegate(WeatherForecastLocationsFragmentBinding::bind)

    @Inject
    lateinit var viewModelFactory: WeatherForecastLocationsViewModelFactory
    private val navArgsDelegate: WeatherForecastLocationsFragmentArgs by navArgs<WeatherForecastLocationsFragmentArgs>()

    /**
     * The factory is built lazily from the nav-arg unit id, so viewModelFactory must already be
     * injected when onResume first touches the view model.
     */
    private val viewModelDelegate: WeatherForecastLocationsViewModel by viewModels {
        viewModelFactory.createViewModelFactory(
            navArgsDelegate.toUnitId()
        )
    }

    @Inject
    lateinit var forecastAdapter: WeatherLocationAdapter

    @Inject
    lateinit var deviceManager: ExploreDeviceManager

    @Inject
    lateinit var featuresDataSource: ExploreDeviceFeaturesDataSource

    @Inject
    lateinit var unitsManager: UnitPreferences

    @Inject
    lateinit var locationManager: ExploreLocationManager

    /**
     * clear() rather than dispose() is used on it, which keeps the container usable for the next
     * onResume.
     */
    private val disposables = CompositeDisposable()

    override fun onDestroyView() {
        super.onDestroyView()

        // The injected adapter is a fragment field that outlives the view, so it is detached here
        // to drop the list's hold on it.
        viewsDelegate.weatherForecastLocationList.adapter = null
    }

    override fun onPause() {
        super.onPause()

        // Stops the input pipeline and both state and effect subscriptions together; onResume
        // rebuilds all of them.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // Emits a single LocationListEvent per subscription, so the view model receives a list
        // request every time the fragment resumes.
        val fragmentOnCreateEvent = Observable.just<LocationEvent>(LocationEvent.LocationListEvent)
        val unitFlow = unitsManager.weatherUnitSettingsObservable.map { LocationEvent.UpdateUnitSettingsEvent(it) }

        // A null point becomes GeoMath.defaultPoint(), startWith guarantees an initial emission,
        // and any point failing GeoMath.isValid is dropped before reaching the view model.
        val locationFlow = locationManager.defaultLocationObservable()
            .map { it.point ?: GeoMath.defaultPoint() }
            .startWith(locationManager.getLastKnownGeoPoint()) // Ensure there's a value
            .filter { GeoMath.isValid(it) }.map { LocationEvent.UserLocationEvent(it) }

        // Depends on inflateMenu in onViewCreated having already added this item to the toolbar
        // menu.
        val newForecastButtonClick = viewsDelegate.toolbar.menu.findItem(R.id.newWeatherLocation)
        // throttleFirst lets the first click through and drops later clicks from either source for
        // 200 ms, so taps at 0 ms and 150 ms yield one RequestRefreshEvent.
        val forecastButtonClick =
            Observable.merge(
                newForecastButtonClick.clicks(),
                viewsDelegate.getForecastButton.clicks(),
            ).throttleFirst(200, TimeUnit.MILLISECONDS).map { LocationEvent.RequestRefreshEvent }

        // Get device capabilities
        val deviceState =
            Observable.combineLatest(
                deviceManager.connectedStream(navArgsDelegate.toUnitId()),
                featuresDataSource.getInreachActiveObservable(navArgsDelegate.toUnitId()),
            ) { connected, isInReachActivatedOptional ->
                LocationEvent.DeviceStatusEvent(
                    connected,
                    isInReachActivatedOptional.orElse(null),
                )
            }

        // Handle events
        disposables.add(
            viewModelDelegate.processInputs(
                fragmentOnCreateEvent,
                forecastAdapter.events,
                unitFlow,
                locationFlow,
                forecastButtonClick,
                deviceState,
            )
        )

        // Grab the state
        disposables.add(viewModelDelegate.state.observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The list adapter receives each new locations list from the state.
            forecastAdapter.submitList(it.locations)

            val banner = viewsDelegate.deviceStatusBanner
            banner.bindConnectionStatus(it.deviceStatus)

            val placeholder = viewsDelegate.noLocationsPlaceholder
            placeholder.isVisible = it.showNoLocationsPlaceholder
        }, {
            Logger2.e(it, "View state error")
        }))

        // Grab effects
        disposables.add(viewModelDelegate.results.observeOn(AndroidSchedulers.mainThread()).subscribe({
            when (it) {
                ViewEffect.Refresh -> {
                    // A plain refresh opens the request screen with only the unit id, unlike
                    // ShowUpdate, which also passes type, marine flag and location.
                    createNavigationHelper().navigateToDirections(
                        WeatherLocationsDirections.toWeatherRequest(
                            navArgsDelegate.toUnitId().unitIdUnsignedValue(),
                        ),
                    )
                }
                is ViewEffect.OpenLocation -> {
                    // Navigate to forecast
                    createNavigationHelper().navigateToDirections(
                        WeatherLocationsDirections.toWeatherDetails(
                            navArgsDelegate.toUnitId().unitIdUnsignedValue(),
                            it.locationUuid?.toString(),
                        ),
                    )
                }
                is ViewEffect.ShowUpdate -> {
                    // Navigate to request forecast
                    createNavigationHelper().navigateToDirections(
                        WeatherLocationsDirections.toWeatherRequest(
                            navArgsDelegate.toUnitId().unitIdUnsignedValue(),
                            it.type,
                            it.marineEnabled,
                            it.location,
                        ),
                    )
                }
                // Exit does not leave the screen; it only scrolls the list back to the top.
                ViewEffect.Exit -> {
                    viewsDelegate.weatherForecastLocationList.smoothScrollToPosition(0)
                }
            }
        }, {
            Logger2.e(it, "View effect error")
        }))
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // toolbar and list
        viewsDelegate.toolbar.inflateMenu(R.menu.weather_menu)

        // The toolbar's navigation icon pops the back stack.
        viewsDelegate.toolbar.setNavigationOnClickListener {
            createNavigationHelper().popBackStack()
        }

        viewsDelegate.weatherForecastLocationList.adapter = forecastAdapter

        // The divider drawable is force-unwrapped, so a missing resource throws here; the
        // decoration is added once per created view.
        viewsDelegate.weatherForecastLocationList.run {
            addItemDecoration(
                ListDividerDecoration(
                    AppCompatResources.getDrawable(requireContext(), R.drawable.list_divider_medium)!!,
                    false,
                ),
            )
        }
    }
}
