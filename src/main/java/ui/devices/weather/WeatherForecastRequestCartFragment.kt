/*
 * Hosts the forecast request screen. It merges user taps, option results returned from child
 * screens, unit preference changes and device connection and activation into one event stream for
 * the view model, then renders the view model's state and turns its one-off effects into
 * navigation. All subscriptions are made in onResume and cleared in onPause, so events and state
 * only flow while the fragment is resumed, and each resume starts the stream again from an Init
 * event.
 */
package ui.devices.weather

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.WeatherForecastRequestCartFragmentBinding
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.adapter.connectedStream
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import devices.ExploreDeviceFeaturesDataSource
import devices.weather.ForecastRequestOption
import devices.weather.WeatherLocationOption
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import logging.Logger2
import app.settings2.UnitPreferences
import results.ResultListener
import ui.createNavigationHelper
import ui.devices.bindConnectionStatus
import ui.setVisibleOrElse
import ui.viewBindingDelegate
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * This is the view layer for the WeatherForecastRequestCart flow.
 *
 * The view model for this flow is [WeatherForecastRequestCartViewModel]
 */
class WeatherForecastRequestCartFragment :
    BaseFragment(R.layout.weather_forecast_request_cart_fragment),
    ResultListener {

    private val views by viewBindingDelegate(WeatherForecastRequestCartFragmentBinding::bind)
    /**
     * The arguments supply the forecast type, marine flag and location for Init, and the unit id
     * used by the view model factory, the device streams and the error navigation.
     */
    private val navArgs: WeatherForecastRequestCartFragmentArgs by navArgs()

    @Inject
    lateinit var unitsProvider: UnitPreferences

    @Inject
    lateinit var viewModelFactory: WeatherForecastRequestCartViewModelFactory
    /**
     * Created lazily on first access, so viewModelFactory must already be injected by then, or the
     * lateinit read throws.
     */
    private val viewModel: WeatherForecastRequestCartViewModel by viewModels {
        viewModelFactory.createViewModelFactory(navArgs.toUnitId())
    }

    @Inject
    lateinit var deviceManager: ExploreDeviceManager

    @Inject
    lateinit var deviceFeaturesDataSource: ExploreDeviceFeaturesDataSource

    /**
     * Cleared rather than disposed in onPause, so the same container can take new subscriptions on
     * the next resume.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * A PublishRelay does not replay, so an option accepted while no subscription is active, such
     * as between onPause and onResume, is never delivered to the view model.
     */
    private val events: PublishRelay<ForecastRequestOption> = PublishRelay.create()

    /**
     * Each key is checked on its own and in this order, so one bundle can deliver an option,
     * request a pop and reset the location together.
     */
    override fun onFragmentResult(result: Bundle) {
        result.getParcelable<ForecastRequestOption>(
            "KEY_FORECAST_REQUEST_OPTION"
        )?.let {
            events.accept(it)
        }
        if (result.getBoolean("KEY_EXIT_FORECAST_REQUEST")) {
            createNavigationHelper().popBackStack()
        }
        if (result.getBoolean("KEY_CLEAR_LOCATION_OPTION")) {
            // The reset reaches the view model through the same UpdateOption path as an option
            // picked by the user.
            events.accept(ForecastRequestOption.Location(WeatherLocationOption.MyLocation()))
        }
    }

    override fun onPause() {
        super.onPause()
        // Disposes every subscription made in onResume, which stops state rendering and navigation
        // while paused.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Sent again on every resume, so the view model is re-initialised from the navigation
        // arguments after each pause and resume cycle.
        val initEvents = Observable.just(
            ForecastRequestCartEvent.Init(
                navArgs.forecastType,
                navArgs.marineEnabled,
                navArgs.location
            )
        )

        // Events for any user interactions
        val clicksEvents = Observable.merge(
            views.forecastOptionType.clicks()
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .map { ForecastRequestCartEvent.ClickForecastType },
            views.forecastOptionMarine.clicks()
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .map { ForecastRequestCartEvent.ClickMarine },
            views.forecastOptionLocation.clicks()
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .map { ForecastRequestCartEvent.ClickLocation }
        )

        // Each button is throttled separately to 200 ms: taps at 0 ms and 150 ms submit one
        // ClickGetForecast, and a tap at 250 ms submits a second.
        val getForecastEvents = views.getForecastButton.clicks()
            .throttleFirst(200L, TimeUnit.MILLISECONDS)
            .map { ForecastRequestCartEvent.ClickGetForecast }

        // Other possible events
        val unitsChangeEvents = Observable.combineLatest(
            unitsProvider.coordinateFormatObservable,
            unitsProvider.datumObservable
        ) { coordinateFormat, datum ->
            ForecastRequestCartEvent.UnitsChange(coordinateFormat, datum)
        }

        // combineLatest emits only after both streams have emitted once, then on every change to
        // either one; an absent activation value is passed as null.
        val deviceConnectionActivationEvents = Observable.combineLatest(
            deviceManager.connectedStream(navArgs.toUnitId()),
            deviceFeaturesDataSource.getInreachActiveObservable(navArgs.toUnitId())
        ) { isConnected, isActive ->
            ForecastRequestCartEvent.DeviceConnectionActivation(isConnected, isActive.orElse(null))
        }

        // An error from any merged source ends the whole subscription after it is logged, so no
        // more events reach the view model until the next resume.
        disposables.add(
            Observable.mergeArray(
                initEvents,
                events.map { option ->
                    ForecastRequestCartEvent.UpdateOption(option)
                },
                clicksEvents,
                getForecastEvents,
                unitsChangeEvents,
                deviceConnectionActivationEvents
            )
                .subscribe(
                    { viewModel.submitEvent(it) },
                    { Logger2.e(it, "Error processing input") }
                )
        )

        disposables.add(
            viewModel.stateStream.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // A null label leaves the text from the previous state in place, but the
                        // location label is written on every state.
                        it.forecastTypeLabel?.let { label -> views.forecastTypeValue.setText(label) }
                        it.marineLabel?.let { label -> views.marineValue.setText(label) }
                        views.forecastLocationValue.setText(it.locationLabel)
                        // A locked location disables its row and shows the lock icon, so the
                        // option screen for location cannot be opened.
                        views.forecastOptionLocation.isEnabled = !it.lockLocation
                        views.forecastLocationLockIcon.setVisibleOrElse(it.lockLocation)

                        // While loading, the button text is cleared and the progress view shown in
                        // its place; enablement comes only from buttonEnabled.
                        with(views.getForecastButton) {
                            isEnabled = it.buttonEnabled
                            // clear the button text while loading.
                            text = if (it.showLoading) null else it.buttonLabel
                        }
                        views.getForecastProgress.setVisibleOrElse(it.showLoading)

                        views.deviceStatusBanner.bindConnectionStatus(it.deviceStatus)
                    },
                    { Logger2.e(it, "View state error")}
                )
        )

        // Effects arrive on the main thread and each maps to one navigation action; an error
        // passes the unit id, status, the location id as a string or null, and the request start
        // time to the error screen.
        disposables.add(
            viewModel.resultStream.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { effect ->
                        when (effect) {
                            is WeatherForecastRequestViewEffect.OpenOptionViewEffect ->
                                createNavigationHelper().navigateToDirections(
                                    CartDirections.toOption(effect.option)
                                )

                            is WeatherForecastRequestViewEffect.DismissViewEffect ->
                                createNavigationHelper().popBackStack()

                            is WeatherForecastRequestViewEffect.ErrorViewEffect ->
                                createNavigationHelper().navigateToDirections(
                                    CartDirections.toError(
                                        navArgs.unitIdLong,
                                        effect.errorStatus,
                                        effect.locationUuid?.toString(),
                                        effect.requestStartTime
                                    )
                                )
                        }
                    },
                    { Logger2.e(it, "View effect error") }
                )
        )
    }

    /**
     * The toolbar's back action is set once per view here, apart from the subscriptions that are
     * renewed on each resume.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        views.toolbar.setNavigationOnClickListener { createNavigationHelper().popBackStack() }
    }
}
