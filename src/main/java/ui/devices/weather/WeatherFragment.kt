package ui.devices.weather

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.WeatherFragmentBinding
import com.garmin.explore.deviceinteraction.adapter.DeviceManager2
import com.garmin.explore.deviceinteraction.adapter.connectedStream
import com.garmin.mapengine.pairWithPrevious
import geomath.GeoMath
import java.util.Optional
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.launch
import location.ExploreLocationManager
import ui.createNavigationHelper
import ui.feedback.FeedbackTriggersRepository
import ui.settings.SettingPageType
import ui.snapToPosition
import ui.util.DashedDividerItemDecoration
import ui.viewBinding
import app.settings2.UnitPreferences

private const val VISIBILITY_INVISIBLE = View.INVISIBLE
private const val VISIBILITY_GONE = View.GONE
private const val VISIBLE = View.VISIBLE

/**
 * Shows the land and marine forecasts for one unit and location from the navigation arguments.
 * Every on-screen input becomes a WeatherEvent, and the view model's state and effects are drawn
 * back onto the views.
 */
class WeatherFragment : BaseFragment(R.layout.weather_fragment) {
    /**
     * Holds every subscription made in onResume. onPause is the only other place that touches it.
     */
    private val disposables = wf.a_2()
    @Inject
    lateinit var viewModelFactory: WeatherViewModelFactory

    @Inject
    lateinit var landForecastAdapter: WeatherForecastAdapter

    @Inject
    lateinit var marineForecastAdapter: WeatherForecastAdapter

    @Inject
    lateinit var daySummaryAdapter: DaySummaryAdapter

    @Inject
    lateinit var unitsRepository: UnitPreferences

    @Inject
    lateinit var feedbackTriggersRepository: FeedbackTriggersRepository

    @Inject
    lateinit var locationManager: ExploreLocationManager

    @Inject
    lateinit var deviceAdapter: DeviceManager2

    private val views: WeatherFragmentBinding by viewBinding(WeatherFragmentBinding::bind)

    /**
     * navArgs is read only when the factory runs, so viewModelFactory must be injected before
     * weatherViewModel is first read.
     */
    private val weatherViewModel: WeatherViewModel by viewModels(
        factoryProducer = { viewModelFactory.create(navArgs.toUnitId()) }
    )

    private val navArgs: WeatherFragmentArgs by navArgs()

    /**
     * Each list gets its own decoration, because dividerFilter is set on the instance and must not
     * carry over to another list.
     */
    private fun createDividerDecoration(): DashedDividerItemDecoration {
        val context = requireContext()
        return DashedDividerItemDecoration(
            context,
            R.dimen.weather_item_divider_dash_width,
            R.color.weather_divider,
            0,
            true
        ).apply { drawActivatedItems = false }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(views) {
            weatherToolbar.setNavigationOnClickListener {
                createNavigationHelper().popBackStack()
            }

            landSection.landForecast.adapter = landForecastAdapter
            marineSection.marineForecast.adapter = marineForecastAdapter

            landSection.dailySummaries.adapter = daySummaryAdapter

            // Land and marine rows pass through WeatherForecastAdapter.isForecastHolder. The day
            // summary list below has no filter.
            landSection.landForecast.addItemDecoration(createDividerDecoration().apply {
                dividerFilter = { WeatherForecastAdapter.isForecastHolder(it) }
            })

            marineSection.marineForecast.addItemDecoration(createDividerDecoration().apply {
                dividerFilter = { WeatherForecastAdapter.isForecastHolder(it) }
            })

            landSection.dailySummaries.addItemDecoration(createDividerDecoration())
        }
    }

    /**
     * The injected adapters outlive the view. Clearing them here stops the destroyed RecyclerViews
     * from holding on to them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        views.landSection.landForecast.adapter = null
        views.landSection.dailySummaries.adapter = null
        views.marineSection.marineForecast.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the subscriptions added in onResume. Adding one there without going through
        // disposables leaves it out of this call.
        disposables.g()
    }

    override fun onResume() {
        super.onResume()

        // Rebuilt on every resume, so LoadDataEvent is sent again each time. A location with no
        // point becomes GeoMath.INVALID_POINT rather than null, so the GeoMath.isValid check can
        // reject it.
        val input = sf.t_2.A0(
            sf.t_2.u0(WeatherEvent.LoadDataEvent(navArgs.toLocationUuid())),
            ge.d_2.a(views.weatherSettingsButton)
                .t1(200, TimeUnit.MILLISECONDS)
                .v0 { WeatherEvent.SettingsClickEvent },
            sf.t_2.y0(
                ge.d_2.a(views.weatherRefreshButton),
                ge.d_2.a(views.landSection.updateForecastButton),
                ge.d_2.a(views.getForecastButton)
            )
                .t1(200, TimeUnit.MILLISECONDS)
                .v0 { WeatherEvent.RefreshEvent },
            landForecastAdapter.clicks().v0 { WeatherEvent.SelectLandForecastEvent(it) },
            daySummaryAdapter.clicks().v0 { WeatherEvent.SelectDayEvent(it) },
            marineForecastAdapter.clicks().v0 { WeatherEvent.SelectMarineForecastEvent(it) },
            // while the user drags, report the completely visible item range
            fe.d_2.b(views.landSection.landForecast)
                .pairWithPrevious()
                .v0 { (previous, current) ->
                    previous == RecyclerView.SCROLL_STATE_DRAGGING ||
                        current == RecyclerView.SCROLL_STATE_DRAGGING
                }
                .l1 { drag ->
                    if (drag) {
                        // The drag flag is true when either the previous or the current scroll
                        // state is DRAGGING. So IDLE→DRAGGING and DRAGGING→SETTLING both report a
                        // range, and SETTLING→IDLE does not.
                        fe.d_2.a(views.landSection.landForecast).v0 {
                            val layoutManager = it.a().layoutManager as? LinearLayoutManager
                            // A layout manager that is not a LinearLayoutManager yields 0 for both
                            // ends. When no item is completely visible, LinearLayoutManager
                            // returns RecyclerView.NO_POSITION (-1), and that value is passed
                            // through unchanged.
                            val firstVisible =
                                layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
                            val lastVisible =
                                layoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
                            // The pair is never null, so this Optional is always present. Only the
                            // non-drag branch yields an empty one, and the isPresent predicate
                            // below tells the two apart.
                            Optional.ofNullable(firstVisible to lastVisible)
                        }
                    } else {
                        sf.t_2.u0(Optional.empty<Pair<Int, Int>>())
                    }
                }
                .X { it.isPresent }
                .v0 { it.get() }
                .v0 { (first, last) -> WeatherEvent.ScrollLandForecastEvent(first, last) },

            fe.d_2.b(views.marineSection.marineForecast)
                .pairWithPrevious()
                .v0 { (previous, current) ->
                    previous == RecyclerView.SCROLL_STATE_DRAGGING ||
                        current == RecyclerView.SCROLL_STATE_DRAGGING
                }
                .l1 { drag ->
                    if (drag) {
                        // Same drag handling as the land list, for the marine list.
                        fe.d_2.a(views.marineSection.marineForecast).v0 {
                            val layoutManager = it.a().layoutManager as? LinearLayoutManager
                            val firstVisible =
                                layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
                            val lastVisible =
                                layoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
                            Optional.ofNullable(firstVisible to lastVisible)
                        }
                    } else {
                        sf.t_2.u0(Optional.empty<Pair<Int, Int>>())
                    }
                }
                .X { it.isPresent }
                .v0 { it.get() }
                .v0 { (first, last) -> WeatherEvent.ScrollMarineForecastEvent(first, last) },
            unitsRepository.measuresPreference.v0 { WeatherEvent.UpdateUnitsEvent(it) },
            locationManager.defaultLocationObservable()
                .v0 { it.point ?: GeoMath.INVALID_POINT }
                .d1(locationManager.fallbackDeclination)
                .X { GeoMath.isValid(it) }
                .v0 { WeatherEvent.UserLocationChangeEvent(it) },
            ge.d_2.a(views.weatherBasicErrorBanner.action)
                .t1(200, TimeUnit.MILLISECONDS)
                .v0 { WeatherEvent.DismissBasicEvent },
            ge.d_2.a(views.weatherPremiumErrorBanner.action)
                .t1(200, TimeUnit.MILLISECONDS)
                .v0 { WeatherEvent.DismissPremiumEvent },
            ge.d_2.a(views.weatherMarineErrorBanner.action)
                .t1(200, TimeUnit.MILLISECONDS)
                .v0 { WeatherEvent.DismissMarineEvent },
            deviceAdapter.connectedStream(navArgs.toUnitId())
                .v0 { WeatherEvent.DeviceConnectionStateChangedEvent(it) },
            landForecastAdapter.listChanges().v0 { WeatherEvent.NewLandForecastListEvent },
            marineForecastAdapter.listChanges().v0 { WeatherEvent.NewMarineForecastListEvent },
            daySummaryAdapter.listChanges().v0 { WeatherEvent.NewDaySummaryListEvent }
        )

        disposables.e(
            input
                .g1(
                    { weatherViewModel.dispatchEvent(it) },
                    { error -> dk.a_2.e(error, "Error processing input") }
                )
        )

        disposables.e(
            weatherViewModel.state
                .E0(vf.a_2.c())
                .g1(
                    { state ->
                        with(views) {
                            weatherToolbar.title = state.locationName
                            weatherForecastLocationDistance.text = state.forecastDistance

                            // Fires on every state emission while a forecast is shown, not just
                            // the first one.
                            if (!state.showNoForecast) {
                                feedbackTriggersRepository.onTrigger(
                                    FeedbackTriggersRepository.Trigger.WeatherForecastShown
                                )
                            }

                            noWeatherPlaceholder.visibility =
                                if (state.showNoForecast) VISIBLE else VISIBILITY_GONE
                            getForecastButton.visibility =
                                if (state.showGetForecastButton) VISIBLE else VISIBILITY_GONE
                            weatherLoadingLabel.visibility =
                                if (state.showLoading) VISIBLE else VISIBILITY_GONE
                            weatherLoadingLabel.text = state.loadingMessageForEmpty

                            weatherBasicErrorBanner.visibility =
                                if (state.showBasicForecastError) VISIBLE else VISIBILITY_GONE
                            weatherPremiumErrorBanner.visibility =
                                if (state.showPremiumForecastError) VISIBLE else VISIBILITY_GONE
                            weatherMarineErrorBanner.visibility =
                                if (state.showMarineForecastError) VISIBLE else VISIBILITY_GONE

                            landSection.root.visibility =
                                if (state.showLandForecastSection) VISIBLE else VISIBILITY_GONE
                            // INVISIBLE instead of GONE keeps the list's space in the layout while
                            // its details are hidden.
                            landSection.landForecast.visibility =
                                if (state.showLandForecastDetails) VISIBLE else VISIBILITY_INVISIBLE
                            landSection.forecastLastUpdated.text = state.landLastUpdatedTime
                            landSection.forecastDetailTime.text = state.landForecastDetails.time
                            landSection.forecastDetailTemperature.text = state.landForecastDetails.temperature
                            // The divider appears only with a secondary temperature. The text is
                            // still assigned when that value is null.
                            landSection.forecastTemperatureDivider.visibility =
                                if (state.landForecastDetails.temperatureSecondary != null) VISIBLE else VISIBILITY_GONE
                            landSection.forecastDetailTemperatureSecondary.text =
                                state.landForecastDetails.temperatureSecondary
                            landSection.forecastDetailCondition.text = state.landForecastDetails.condition
                            landSection.forecastDetailFeelings.text = state.landForecastDetails.feelings
                            landSection.forecastDetailImage.setImageResource(state.landForecastDetails.image)
                            landSection.forecastDetailBackground.setImageResource(state.landForecastDetails.background)
                            landForecastAdapter.submitList(state.landForecasts)
                            daySummaryAdapter.submitList(state.daySummaries)

                            marineSection.root.visibility =
                                if (state.showMarineForecastSection) VISIBLE else VISIBILITY_GONE
                            marineSection.weatherMarineLastUpdated.text = state.marineLastUpdatedTime
                            marineSection.marineForecastDetailTime.text = state.marineForecastDetails.time
                            marineSection.marineForecastDetailWindSpeed.text =
                                state.marineForecastDetails.windSpeed
                            marineSection.marineForecastDetailWindDirection.text =
                                state.marineForecastDetails.windDirection
                            marineSection.marineForecastDetailWindIcon.setImageResource(state.marineForecastDetails.windIcon)
                            marineForecastAdapter.submitList(state.marineForecasts)

                            landSection.noHourlyForecastText.visibility =
                                if (state.showNoHourlyForecast) VISIBLE else VISIBILITY_GONE
                            landSection.noHourlyForecastText.text = state.message
                            // Shown only while the land details are hidden, so the update button
                            // and the detailed list never both appear.
                            landSection.updateForecastButton.visibility =
                                if (state.showUpdateButton && !state.showLandForecastDetails) {
                                    VISIBLE
                                } else {
                                    VISIBILITY_GONE
                                }
                            landSection.landForecastAttribution.visibility =
                                if (state.landForecastAttribution != null) VISIBLE else VISIBILITY_GONE
                            landSection.landForecastAttribution.text = state.landForecastAttribution
                            marineSection.weatherMarineSourceAttribution.visibility =
                                if (state.marineForecastAttribution != null) VISIBLE else VISIBILITY_GONE
                            marineSection.weatherMarineSourceAttribution.text = state.marineForecastAttribution

                            // The refresh button and the progress indicator are exact opposites on
                            // isWaitingForResponse.
                            weatherRefreshButton.visibility =
                                if (state.isWaitingForResponse) VISIBILITY_GONE else VISIBLE
                            progress.visibility =
                                if (state.isWaitingForResponse) VISIBLE else VISIBILITY_GONE

                            // Units are pushed to all three adapters on every emission, after
                            // their lists are submitted.
                            landForecastAdapter.setUnits(state.units)
                            daySummaryAdapter.setUnits(state.units)
                            marineForecastAdapter.setUnits(state.units)
                        }
                    },
                    { error -> dk.a_2.e(error, "View state error") }
                )
        )

        disposables.e(
            weatherViewModel.effects
                .E0(vf.a_2.c())
                .g1(
                    { viewEffect ->
                        when (viewEffect) {
                            // NoneEffect opens the Weather settings page.
                            ForecastEffect.NoneEffect -> {
                                createNavigationHelper().navigateToDirections(
                                    WeatherFragmentDirections.settings(
                                        SettingPageType.Weather
                                    )
                                )
                            }

                            is ForecastEffect.RefreshEffect -> {
                                createNavigationHelper().navigateToDirections(
                                    WeatherFragmentDirections.deviceLocation(
                                        i7.a_2.i(navArgs.toUnitId()),
                                        viewEffect.location,
                                        viewEffect.marineEnabled,
                                        viewEffect.type
                                    )
                                )
                            }

                            is ForecastEffect.ScrollToDaySummaryPositionEffect -> {
                                // Posting queues the scroll behind work already waiting on the
                                // view's thread, such as a pending layout, instead of scrolling
                                // inside this callback.
                                views.landSection.dailySummaries.post {
                                    views.landSection.dailySummaries.smoothScrollToPosition(viewEffect.index)
                                }
                            }

                            is ForecastEffect.DismissNotificationEffect -> {
                                // Tied to the fragment's lifecycle. Each tag is cancelled with the
                                // same notificationId, and the location name is refreshed only
                                // after all tags are done.
                                lifecycleScope.launch {
                                    val notificationManager =
                                        b1.n_2.e(requireContext())
                                    viewEffect.notificationTags.forEach { tag ->
                                        notificationManager.c(tag, viewEffect.notificationId)
                                    }
                                    weatherViewModel.updateLocationName(navArgs.locationUuid)
                                }
                            }

                            is ForecastEffect.ScrollToMarineForecastPositionEffect -> {
                                views.marineSection.marineForecast.post {
                                    views.marineSection.marineForecast.smoothScrollToPosition(viewEffect.index)
                                }
                            }

                            is ForecastEffect.ScrollToLandForecastPositionEffect -> {
                                views.landSection.landForecast.post {
                                    // snapToStart jumps straight to the position. Otherwise the
                                    // list animates there.
                                    if (viewEffect.snapToStart) {
                                        views.landSection.landForecast.snapToPosition(viewEffect.index)
                                    } else {
                                        views.landSection.landForecast.smoothScrollToPosition(viewEffect.index)
                                    }
                                }
                            }
                        }
                    },
                    { error -> dk.a_2.e(error, "View effect error") }
                )
        )
    }
}
