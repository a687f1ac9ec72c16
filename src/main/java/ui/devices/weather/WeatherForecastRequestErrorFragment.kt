/*
 * Shows an error screen after a weather forecast request fails, with its title, subtitle and
 * button actions picked from the status in the navigation arguments. While the screen is resumed
 * it sends the forecast request again on the IO scheduler and, if that succeeds, pops back with an
 * exit result. Pausing drops that subscription, so a request never outlives the visible screen.
 * Each button either pops back with no result or pops with a Bundle from create, whose two flags
 * tell the previous screen whether to leave the request flow and whether to clear the location
 * option.
 */
package ui.devices.weather

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AccountCreationErrorFragmentBinding
import devices.weather.ForecastRequestResponseStatus
import devices.weather.WeatherDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import ui.createNavigationHelper
import ui.viewBindingDelegate

class WeatherForecastRequestErrorFragment : BaseFragment(R.layout.account_creation_error_fragment) {

    private val views by viewBindingDelegate(AccountCreationErrorFragmentBinding::bind)
    /**
     * Holds the status that drives onViewCreated and the unit id, uuid and timestamp used to
     * resend the request in onResume.
     */
    val args by navArgs<ForecastRequestErrorArgs>()

    private val disposables = CompositeDisposable()
    /**
     * Must be injected before onResume reads it, since a lateinit property throws when read unset.
     */
    @Inject lateinit var dataSource: WeatherDataSource

    override fun onPause() {
        super.onPause()
        // clear() rather than dispose() keeps the composite usable, so the next onResume can add a
        // fresh subscription; a disposed composite would dispose anything added later at once.
        disposables.clear()
    }

    override fun onResume() {
        // Runs on every resume, so coming back to this screen sends the request again.
        super.onResume()
        // Send the forecast request again and leave the request flow once it succeeds
        val request = dataSource
            .newForecastForLocation(args.toUnitId(), args.toUuid(), args.timestamp)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        disposables.add(request
            .subscribe({
                // Success gives create(true), meaning exit is true and clear location is false.
                createNavigationHelper().setResultAndPop(create(true))
            }, {
                // On failure the error is only logged. The screen stays as it is, and the
                // user can still pick a button.
                Timber.e(it)
            }))
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Any status without a branch here, such as a value added later, keeps the layout's
        // default texts and sets no click listeners.
        when (args.status) {
            ForecastRequestResponseStatus.GENERIC -> {
                views.title.setText(R.string.label_forecast_request_failed)
                views.primaryButton.setText(R.string.button_title_retry)
                views.secondaryButton.setText(R.string.button_title_cancel)
                views.primaryButton.setOnClickListener(::onRetryClick)
                views.secondaryButton.setOnClickListener(::onCancelClick)
            }
            ForecastRequestResponseStatus.NOT_ACTIVATED -> {
                views.title.setText(R.string.alert_message_device_not_activated)
                views.subtitle.setText(R.string.message_device_not_activate)
                views.primaryButton.setText(R.string.button_title_ok)
                // INVISIBLE hides the button but keeps its layout space, unlike GONE.
                views.secondaryButton.visibility = View.INVISIBLE
                views.primaryButton.setOnClickListener(::onOkClick)
            }
            ForecastRequestResponseStatus.DELETED_LOCATION -> {
                views.title.setText(R.string.label_location_deleted)
                views.subtitle.setText(R.string.message_location_deleted)
                views.primaryButton.setText(R.string.button_title_ok)
                views.secondaryButton.visibility = View.INVISIBLE
                views.primaryButton.setOnClickListener(::onDeletedLocationOkClick)
            }
            ForecastRequestResponseStatus.LOCATION_LIMIT_REACHED -> {
                views.title.setText(R.string.label_location_limit_reached)
                views.subtitle.setText(R.string.message_location_limit_reached)
                views.primaryButton.setText(R.string.button_title_ok)
                views.secondaryButton.visibility = View.INVISIBLE
                views.primaryButton.setOnClickListener(::onLocationLimitOkClick)
            }
            ForecastRequestResponseStatus.FAILED_TO_GET_GPS_POSITION -> {
                views.title.setText(R.string.label_gps_location_cannot_be_found)
                views.subtitle.setText(R.string.message_ensure_clear_view_of_the_sky)
                views.primaryButton.setText(R.string.button_title_retry)
                views.secondaryButton.setText(R.string.button_title_cancel)
                views.primaryButton.setOnClickListener(::onGpsRetryClick)
                views.secondaryButton.setOnClickListener(::onGpsCancelClick)
            }
            else -> {}
        }
    }

    private fun onRetryClick(v: View) {
        // Pops with no result bundle, unlike the cancel and OK handlers.
        createNavigationHelper().popBackStack()
    }

    private fun onCancelClick(v: View) {
        createNavigationHelper().setResultAndPop(create(true))
    }

    private fun onOkClick(v: View) {
        createNavigationHelper().setResultAndPop(create(true))
    }

    private fun onDeletedLocationOkClick(v: View) {
        // This is the only handler that sets the clear flag, and it leaves the exit flag false.
        createNavigationHelper().setResultAndPop(create(false, true))
    }

    private fun onLocationLimitOkClick(v: View) {
        createNavigationHelper().setResultAndPop(create(true))
    }

    private fun onGpsRetryClick(v: View) {
        createNavigationHelper().popBackStack()
    }

    private fun onGpsCancelClick(v: View) {
        createNavigationHelper().setResultAndPop(create(true))
    }

    companion object {
        /**
         * Both flags default to false, so create() alone asks the previous screen for neither
         * action.
         */
        fun create(
                exitForecastRequest: Boolean = false,  // If need to leave weather request flow
                clearLocationOption: Boolean = false // If need to clear the weather location option
        ) = Bundle().apply {
            // The receiving screen must read these exact literal keys, since nothing shared
            // defines them.
            putBoolean("KEY_EXIT_FORECAST_REQUEST", exitForecastRequest)
            putBoolean("KEY_CLEAR_LOCATION_OPTION", clearLocationOption)
        }
    }
}
