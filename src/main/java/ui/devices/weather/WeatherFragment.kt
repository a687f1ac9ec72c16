/*
 * Shows land and marine forecasts plus daily summaries for the device unit and location given in
 * the navigation arguments, driven by a view model that takes events. onViewCreated attaches the
 * three lists to their injected adapters and dashed dividers. onResume merges clicks, list
 * selections, drag scrolling, unit settings, user location, device connection and adapter signals
 * into one event stream for WeatherViewModel, then subscribes to its state and effects on the main
 * thread. Each state rewrites every bound view, while effects navigate, scroll a list or cancel
 * notifications. All subscriptions share one CompositeDisposable that onPause clears, so they live
 * only between onResume and onPause.
 */
package ui.devices.weather

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.WeatherFragmentBinding
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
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
import ui.viewBindingDelegate
import androidx.core.app.NotificationManagerCompat
import app.device.unitIdUnsignedValue
import com.jakewharton.rxbinding3.recyclerview.scrollEvents
import com.jakewharton.rxbinding3.recyclerview.scrollStateChanges
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import logging.Logger2
import app.settings2.UnitPreferences

/**
 * Short aliases for the View visibility flags used when rendering state; INVISIBLE keeps a view's
 * layout space, GONE removes it.
 */
private const val VISIBILITY_INVISIBLE = View.INVISIBLE
private const val VISIBILITY_GONE = View.GONE
private const val VISIBLE = View.VISIBLE

class WeatherFragment : BaseFragment(R.layout.weather_fragment) {
    /**
     * Holds the input, state and effect subscriptions made in onResume; clear() rather than
     * dispose() in onPause keeps it reusable, since a disposed CompositeDisposable would
     * immediately dispose anything added on the next resume.
     */
    private val disposables = CompositeDisposable()
    @Inject
    lateinit var viewModelFactory: WeatherViewModelFactory

    @Inject
    lateinit var landForecastAdapter: WeatherForecastAdapter

    /**
     * A second, separate WeatherForecastAdapter instance for marine rows; its selections,
     * initialLoads and units are handled apart from the land adapter.
     */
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
    lateinit var deviceAdapter: ExploreDeviceManager

    private val views: WeatherFragmentBinding by viewBindingDelegate(WeatherFragmentBinding::bind)

    /**
     * The factory lambda runs lazily on first access, so navArgs, declared below, is resolvable by
     * then; the view model is created for the unit id taken from those arguments.
     */
    private val weatherViewModel: WeatherViewModel by viewModels(
        factoryProducer = { viewModelFactory.create(navArgs.toUnitId()) }
    )

    private val navArgs: WeatherFragmentArgs by navArgs()

    /**
     * Builds a fresh decoration on each call because an instance carries its own divider filter,
     * and the land and marine lists set one while the day summary list does not.
     */
    private fun createDividerDecoration(): DashedDividerItemDecoration {
        val context = requireContext()
        return DashedDividerItemDecoration(
            context,
            R.dimen.weather_item_divider_dash_width,
            R.color.weather_divider,
            0,
            true
        ).apply { setDrawActivatedItems(false) }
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
                setDividerFilter { WeatherForecastAdapter.isForecastHolder(it) }
            })

            marineSection.marineForecast.addItemDecoration(createDividerDecoration().apply {
                setDividerFilter { WeatherForecastAdapter.isForecastHolder(it) }
            })

            landSection.dailySummaries.addItemDecoration(createDividerDecoration())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the injected adapters lets them drop their hold on the RecyclerViews of a
        // destroyed view, since the adapters live as long as the fragment rather than its view.
        views.landSection.landForecast.adapter = null
        views.landSection.dailySummaries.adapter = null
        views.marineSection.marineForecast.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // Clearing here stops event dispatch, rendering and effects while paused; onResume
        // rebuilds every subscription, which also sends LoadDataEvent again.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // mergeArray subscribes to its sources in order and Observable.just emits at once, so
        // LoadDataEvent for the location uuid is the first event of each resume. Clickable sources
        // pass through throttleFirst: with taps at 0, 150 and 250 ms, the 150 ms tap falls inside
        // the 200 ms window opened at 0 and is dropped, while 0 and 250 pass. The settings button
        // emits BackEvent, and the three refresh-style buttons all emit RetryEvent.
        val input = Observable.mergeArray(
            Observable.just(WeatherEvent.LoadDataEvent(navArgs.toLocationUuid())),
            views.weatherSettingsButton.clicks()
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .map { WeatherEvent.BackEvent },
            Observable.merge(
                views.weatherRefreshButton.clicks(),
                views.landSection.updateForecastButton.clicks(),
                views.getForecastButton.clicks()
            )
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .map { WeatherEvent.RetryEvent },
            landForecastAdapter.selections.map { WeatherEvent.SelectLandForecastEvent(it) },
            daySummaryAdapter.clicks().map { WeatherEvent.SelectDayEvent(it) },
            marineForecastAdapter.selections.map { WeatherEvent.SelectMarineForecastEvent(it) },
            // while the user drags, report the completely visible item range
            views.landSection.landForecast.scrollStateChanges()
                .pairWithPrevious()
                .map { (previous, current) ->
                    previous == RecyclerView.SCROLL_STATE_DRAGGING ||
                        current == RecyclerView.SCROLL_STATE_DRAGGING
                }
                .switchMap { drag ->
                    if (drag) {
                        // Drag is true when either the previous or the current scroll state is
                        // dragging: DRAGGING to SETTLING stays true, so positions are reported
                        // through the whole fling, and only SETTLING to IDLE turns it false.
                        views.landSection.landForecast.scrollEvents().map {
                            // Without a LinearLayoutManager both ends fall back to 0; with one,
                            // RecyclerView.NO_POSITION (-1) passes through unchanged when no item
                            // is completely visible.
                            val layoutManager = it.view.layoutManager as? LinearLayoutManager
                            val firstVisible =
                                layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
                            val lastVisible =
                                layoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
                            // The pair is never null, so this branch always yields a present
                            // Optional.
                            Optional.ofNullable(firstVisible to lastVisible)
                        }
                    } else {
                        // When dragging stops, switchMap drops the scrollEvents subscription and
                        // this empty value is removed by the filter below, so nothing is reported
                        // while the list is idle.
                        Observable.just(Optional.empty<Pair<Int, Int>>())
                    }
                }
                .filter { it.isPresent }
                .map { it.get() }
                .map { (first, last) -> WeatherEvent.ScrollLandForecastEvent(first, last) },

            views.marineSection.marineForecast.scrollStateChanges()
                .pairWithPrevious()
                .map { (previous, current) ->
                    previous == RecyclerView.SCROLL_STATE_DRAGGING ||
                        current == RecyclerView.SCROLL_STATE_DRAGGING
                }
                .switchMap { drag ->
                    if (drag) {
                        // Same drag window as the land list, reported as
                        // ScrollMarineForecastEvent.
                        views.marineSection.marineForecast.scrollEvents().map {
                            val layoutManager = it.view.layoutManager as? LinearLayoutManager
                            val firstVisible =
                                layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
                            val lastVisible =
                                layoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
                            Optional.ofNullable(firstVisible to lastVisible)
                        }
                    } else {
                        // In the sources that follow, a missing default location point becomes
                        // GeoMath.INVALID_POINT and the stream is seeded with the last known
                        // point; the isValid filter drops any invalid value, so
                        // UserLocationChangeEvent only carries a valid point. The banner actions
                        // map to InitializeEvent, PauseEvent and ResumeEvent, and adapter signals
                        // map to ShowLandEvent, ShowMarineEvent and RefreshEvent.
                        Observable.just(Optional.empty<Pair<Int, Int>>())
                    }
                }
                .filter { it.isPresent }
                .map { it.get() }
                .map { (first, last) -> WeatherEvent.ScrollMarineForecastEvent(first, last) },
            unitsRepository.weatherUnitSettingsObservable.map { WeatherEvent.UpdateUnitsEvent(it) },
            locationManager.defaultLocationObservable()
                .map { it.point ?: GeoMath.INVALID_POINT }
                .startWith(locationManager.getLastKnownGeoPoint())
                .filter { GeoMath.isValid(it) }
                .map { WeatherEvent.UserLocationChangeEvent(it) },
            views.weatherBasicErrorBanner.action.clicks()
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .map { WeatherEvent.InitializeEvent },
            views.weatherPremiumErrorBanner.action.clicks()
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .map { WeatherEvent.PauseEvent },
            views.weatherMarineErrorBanner.action.clicks()
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .map { WeatherEvent.ResumeEvent },
            deviceAdapter.connectedStream(navArgs.toUnitId())
                .map { WeatherEvent.DeviceConnectionStateChangedEvent(it) },
            landForecastAdapter.initialLoads.map { WeatherEvent.ShowLandEvent },
            marineForecastAdapter.initialLoads.map { WeatherEvent.ShowMarineEvent },
            daySummaryAdapter.listChanges().map { WeatherEvent.RefreshEvent }
        )

        // Events reach dispatchEvent on whatever thread the source emits on, since no observeOn is
        // applied; an error from any merged source ends the whole input stream, which is logged
        // and not restarted until the next onResume.
        disposables.add(
            input
                .subscribe(
                    { weatherViewModel.dispatchEvent(it) },
                    { error -> Logger2.e(error, "Error processing input") }
                )
        )

        // Every emission rewrites every bound view from the full state, so no view keeps a value
        // left over from an earlier state.
        disposables.add(
            weatherViewModel.state
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { state ->
                        with(views) {
                            weatherToolbar.title = state.locationName
                            weatherForecastLocationDistance.text = state.forecastDistance

                            // onTrigger is called on each state in which a forecast exists, not
                            // once per visit, so repeated state emissions repeat the trigger.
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
                            // INVISIBLE rather than GONE keeps the hourly list's space in the
                            // section while its details are hidden.
                            landSection.landForecast.visibility =
                                if (state.showLandForecastDetails) VISIBLE else VISIBILITY_INVISIBLE
                            landSection.forecastLastUpdated.text = state.landLastUpdatedTime
                            landSection.forecastDetailTime.text = state.landForecastDetails.time
                            landSection.forecastDetailTemperature.text = state.landForecastDetails.temperature
                            // The divider between the two temperatures shows only when a secondary
                            // temperature exists; a null secondary leaves its text view empty.
                            landSection.forecastTemperatureDivider.visibility =
                                if (state.landForecastDetails.temperatureSecondary != null) VISIBLE else VISIBILITY_GONE
                            landSection.forecastDetailTemperatureSecondary.text =
                                state.landForecastDetails.temperatureSecondary
                            landSection.forecastDetailCondition.text = state.landForecastDetails.condition
                            landSection.forecastDetailFeelings.text = state.landForecastDetails.feelsLike
                            landSection.forecastDetailImage.setImageResource(state.landForecastDetails.icon)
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
                                if (state.showMessage) VISIBLE else VISIBILITY_GONE
                            landSection.noHourlyForecastText.text = state.message
                            // Shown only when the update is offered and the hourly details are
                            // hidden, for example showUpdateButton true with
                            // showLandForecastDetails false; with details visible it stays gone.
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

                            // The refresh button and progress indicator are exclusive: while
                            // waiting for a response the spinner replaces the button, so refresh
                            // cannot be tapped again until the response arrives.
                            weatherRefreshButton.visibility =
                                if (state.isWaitingForResponse) VISIBILITY_GONE else VISIBLE
                            progress.visibility =
                                if (state.isWaitingForResponse) VISIBLE else VISIBILITY_GONE

                            // Units go to all three adapters on every state, after their lists
                            // have been submitted.
                            landForecastAdapter.setUnits(state.units)
                            daySummaryAdapter.setUnits(state.units)
                            marineForecastAdapter.setUnits(state.units)
                        }
                    },
                    { error -> Logger2.e(error, "View state error") }
                )
        )

        // Effects are one-off actions handled on the main thread; because this subscription is
        // cleared on pause, effects emitted while paused are not handled here.
        disposables.add(
            weatherViewModel.effects
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { viewEffect ->
                        when (viewEffect) {
                            // NoneEffect opens the weather settings page, while RefreshEffect
                            // below opens the device location screen with the unsigned unit id and
                            // the effect's location, marine flag and type.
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
                                        navArgs.toUnitId().unitIdUnsignedValue(),
                                        viewEffect.location,
                                        viewEffect.marineEnabled,
                                        viewEffect.type
                                    )
                                )
                            }

                            is ForecastEffect.ScrollToDaySummaryPositionEffect -> {
                                // post defers the scroll to a later turn of the main thread's
                                // message queue, after the list submitted by the latest state has
                                // had a chance to lay out.
                                views.landSection.dailySummaries.post {
                                    views.landSection.dailySummaries.smoothScrollToPosition(viewEffect.index)
                                }
                            }

                            is ForecastEffect.DismissNotificationEffect -> {
                                // Runs in the fragment's lifecycle scope, so the work is cancelled
                                // with the fragment; each tag is cancelled with the same
                                // notification id, then the location name is refreshed from the
                                // raw locationUuid argument.
                                lifecycleScope.launch {
                                    val notificationManager =
                                        NotificationManagerCompat.from(requireContext())
                                    viewEffect.notificationTags.forEach { tag ->
                                        notificationManager.cancel(tag, viewEffect.notificationId)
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
                                    // With snapToStart the list jumps straight to the index
                                    // through snapToPosition; otherwise it animates there.
                                    if (viewEffect.snapToStart) {
                                        views.landSection.landForecast.snapToPosition(viewEffect.index)
                                    } else {
                                        views.landSection.landForecast.smoothScrollToPosition(viewEffect.index)
                                    }
                                }
                            }
                        }
                    },
                    { error -> Logger2.e(error, "View effect error") }
                )
        )
    }
}
