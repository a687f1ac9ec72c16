/*
 * Runs a device's Wi-Fi setup screen. It builds a view model keyed by the device unit id, shows
 * that model's state stream, and sends list actions back to it. Subscriptions are made in onResume
 * and cleared in onPause, so state and adapter events only flow while the fragment is resumed. The
 * state stream is split in two. Editable states drive the loading overlay, the add-network button,
 * the status label and the list. Other states become toasts or a confirmation dialog, and that
 * dialog's buttons return through onPositiveAction and onNegativeAction.
 */
package ui.devices.wifi

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.WifiSetupFragmentBinding
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.wifi.WifiSetupRemoteService
import app.device.UnitId
import app.device.unitIdFromLong
import app.device.unitIdUnsignedValue
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import logging.Logger2
import ui.createNavigationHelper
import ui.hideSoftInput
import ui.map.download.DownloadStateListener
import ui.setVisibleOrElse
import ui.util.ConfirmationDialogFragment
import ui.viewBindingDelegate

class WiFiSetupFragment : BaseFragment(R.layout.wifi_setup_fragment), DownloadStateListener,
    ConfirmationDialogFragment.ConfirmationListener {
    private val views by viewBindingDelegate(WifiSetupFragmentBinding::bind)

    private val navArgs: WiFiSetupFragmentArgs by navArgs()
    /**
     * Falls back to navArgs only when there is no arguments Bundle at all, because a Bundle
     * without the key makes getLong return 0.
     */
    private val deviceUnitId: UnitId
        get() = UnitId.unitIdFromLong(arguments?.getLong("deviceUnitId") ?: navArgs.deviceUnitId)
    /**
     * getString returns null for a missing key, so navArgs is used both when there is no Bundle
     * and when the key is absent.
     */
    val deviceName: String
        get() = arguments?.getString("deviceName")
                ?: navArgs.deviceName

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var wifiInteractor: WifiSetupRemoteService

    @Inject
    lateinit var viewModelFactory: WifiSetupViewModelFactory

    @Inject
    lateinit var deviceAdapter: ExploreDeviceManager

    /**
     * Lazy, so deviceUnitId is first read when the view model is first touched, which happens in
     * onResume.
     */
    private val viewModel by viewModels<WiFiSetupViewModel> {
        viewModelFactory.createViewModelFactory(deviceUnitId)
    }

    private var loadingAnimation: AnimatedVectorDrawableCompat? = null

    /**
     * Created with the fragment and so outlives each view, which is why onDestroyView detaches it.
     */
    private val wifiNetworkAdapter = WifiNetworkListAdapter()
    /**
     * Holds all three subscriptions made in onResume. clear() disposes them but keeps the
     * container usable for the next resume.
     */
    private val disposables = CompositeDisposable()

    /**
     * Always reports true, whatever the view model is doing.
     */
    override fun isDownloading(): Boolean = true

    companion object {
        /**
         * Stores the unit id as its unsigned Long value, which deviceUnitId turns back into a
         * UnitId with unitIdFromLong.
         */
        fun newInstance(deviceUnitId: UnitId, deviceName: String): WiFiSetupFragment {
            return WiFiSetupFragment().apply {
                arguments = Bundle().apply {
                    putLong("deviceUnitId", deviceUnitId.unitIdUnsignedValue())
                    putString("deviceName", deviceName)
                }
            }
        }
    }

    /**
     * When retryNetworkConnection returns false, the screen is popped with the keyboard hidden.
     * When it returns true, the fragment stays.
     */
    override fun onDownloadUpdated() {
        if (viewModel.retryNetworkConnection().not()) {
            createNavigationHelper().popBackStackHidingKeyboard(true)
        }
    }

    /**
     * Called from the confirmation dialog that is shown for a NetworkConnection state.
     */
    override fun onPositiveAction() {
        viewModel.connectToSelectedNetwork()
    }

    override fun onNegativeAction() {
        (activity as ComponentActivity?)?.onBackPressed()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching keeps the long-lived adapter from holding on to the destroyed RecyclerView.
        views.recyclerView.adapter = null
        loadingAnimation?.clearAnimationCallbacks()
        loadingAnimation = null
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume, so every resume starts fresh subscriptions without duplicates.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Switches to the main thread because every branch touches views.
        disposables.add(viewModel.stateObservable
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.isEditableState() }
                .subscribe { state ->
                    when (state) {
                        is WifiSetupState.Loading -> {
                            views.loadingLayout.setVisibleOrElse(true)
                            loadingAnimation?.start()
                        }
                        else -> {
                            views.loadingLayout.setVisibleOrElse(false)
                            loadingAnimation?.stop()
                        }
                    }

                    views.addANetwork.isEnabled = state != WifiSetupState.InitialState
                    // Example: with three stored access points, a selectedIndex of 3 equals the
                    // size and hides the button, while 0 to 2 show it. In InitialState the button
                    // is shown but disabled by the line above.
                    views.addANetwork.setVisibleOrElse(
                            (state is WifiSetupState.StoredNetworkList &&
                                    state.selectedIndex != state.storedAccessPoints.size) ||
                                    state == WifiSetupState.InitialState
                    )
                    views.deviceStatusLabel.setVisibleOrElse(state == WifiSetupState.InitialState)
                    // The adapter gets every editable state, Loading included, and draws the list
                    // from it.
                    wifiNetworkAdapter.submitState(state)
                })

        // Non-editable states act as one-shot events and are never passed to the list adapter.
        disposables.add(viewModel.stateObservable
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.isEditableState().not() }
                .subscribe { state ->
                    when (state) {
                        is WifiSetupState.NetworkNameState -> {
                            Toast.makeText(requireContext(),
                                    context?.getString(R.string.label_successful_wifi_connection, state.networkName), Toast.LENGTH_SHORT)
                                    .show()
                        }
                        is WifiSetupState.ErrorState -> {
                            Toast.makeText(requireContext(),
                                    context?.getString(R.string.label_wifi_connection_verification_error, state.networkName)
                                            + " (${state.error})", Toast.LENGTH_SHORT)
                                    .show()
                        }
                        is WifiSetupState.NetworkConnection -> {
                            // Registered with this fragment as target, using request code 101. The
                            // fragment implements ConfirmationListener, which handles the connect
                            // and not-now choices.
                            ConfirmationDialogFragment.newInstance(
                                    context?.getString(R.string.title_connect_to_wifi_network, state.network.ssid),
                                    context?.getString(R.string.subtitle_connect_to_wifi_network),
                                    context?.getString(R.string.button_label_connect),
                                    context?.getString(R.string.button_title_not_now)
                            ).also {
                                it.setTargetFragment(this, 101)
                                it.show(parentFragmentManager, "GenericTwoButtonsDialogFragment")
                            }
                        }
                        else -> {
                            // NO-OP - we can ignore all other states
                        }
                    }
                })

        // User actions from the list go to the view model's eventConsumer. Stream errors are
        // logged, not thrown.
        disposables.add(wifiNetworkAdapter.actionStream
                .subscribe(viewModel.eventConsumer) { Logger2.logError(it) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.recyclerView.adapter = wifiNetworkAdapter
        views.recyclerView.layoutManager = LinearLayoutManager(context)

        // Starts a fresh scan for networks through the view model.
        views.addANetwork.setOnClickListener { viewModel.startSearchingForWiFiNetworks() }
        views.toolbar.setNavigationOnClickListener {
            (activity as ComponentActivity?)?.onBackPressed()
            // Runs after the back press so any focused text field's keyboard is closed too.
            hideKeyboard()
        }
        views.waitingOnDeviceLabel.text = resources.getString(R.string.label_waiting_on_device, deviceName)
    }

    /**
     * Hides the soft keyboard only when the focused view is an EditText. Otherwise it does
     * nothing.
     */
    private fun hideKeyboard() {
        activity?.run {
            (currentFocus as? EditText)?.let {
                it.hideSoftInput()
            }
        }
    }
}
