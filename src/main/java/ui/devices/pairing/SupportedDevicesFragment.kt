/*
 * Shows a pickable list of devices or device families for pairing setup, filled either from
 * navigation arguments or from a fetch through the account service. onViewCreated sets up the list
 * and the no-internet panel once per view. onResume subscribes to network status and adapter
 * clicks and fills the list; onPause clears every subscription, so each resume builds them again.
 * A click starts the setup activity for a device, opens a device-list screen for a family, or
 * opens the help page for unlisted devices. When arguments carry devices, the list is shown even
 * while offline.
 */
package ui.devices.pairing

import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppSettings
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.SupportedDevicesFragmentBinding
import com.garmin.explore.devicedefs.pairing.PairingStrategy
import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import javax.inject.Inject
import providers.ChinaFeatures
import ui.devices.DeviceIdsSource
import ui.devices.ExploreAccountService
import ui.help.HelpPageType
import ui.setVisibleOrElse
import ui.tintDrawable
import ui.viewBindingDelegate
import util.InternetConnectionStatus
import util.MapFeatureSettings
import util.NetworkConnectionObserver

class SupportedDevicesFragment : BaseFragment(R.layout.supported_devices_fragment) {

    @Inject
    lateinit var adapter: SupportedDevicesAdapter

    @Inject
    lateinit var deviceIdsSource: DeviceIdsSource

    @Inject
    lateinit var gcmAppRemote: GcmAppRemote

    @Inject
    lateinit var chinaFeatures: ChinaFeatures

    @Inject
    lateinit var exploreAccountService: ExploreAccountService

    @Inject
    lateinit var networkConnectionObserver: NetworkConnectionObserver

    @Inject
    lateinit var mapFeatureSettings: MapFeatureSettings

    @Inject
    lateinit var appSettings: AppSettings

    private val views: SupportedDevicesFragmentBinding by viewBindingDelegate(SupportedDevicesFragmentBinding::bind)

    private val args: SupportedDevicesFragmentArgs by navArgs()

    private val disposables = CompositeDisposable()

    /**
     * True when the screen was opened with a family list or a single family, so the content is
     * already present and losing the connection does not hide it.
     */
    private val hasDeviceArguments: Boolean
        get() = args.devicesFamilies != null || args.deviceFamily != null

    private fun navigateToDeviceList(family: DeviceFamily) {
        findNavController().navigate(SupportedDevicesFragmentDirections.actionDeviceCategoriesToDeviceList(family))
    }

    /**
     * Sets up the offline panel once: a tinted icon, an OK button that pops back, and a hidden
     * cancel button; onResume only toggles whether it is visible.
     */
    private fun bindNoInternetLayout(view: View) {
        val wifiSetupDrawable = AppCompatResources.getDrawable(
            requireContext(),
            R.drawable.ic_wifi_setup_24dp
        )
        tintDrawable(
            wifiSetupDrawable,
            ContextCompat.getColor(requireContext(), R.color.app_widget_background)
        )
        views.topImageLayout.topImage.setImageDrawable(wifiSetupDrawable)
        views.primaryActionButton.setVisibleOrElse(true)
        views.cancelButton.setVisibleOrElse(false)
        views.primaryActionButton.setOnClickListener {
            findNavController().popBackStack()
        }
        views.primaryActionButton.setText(R.string.button_title_ok)
        views.messageTitle.setText(R.string.title_no_internet_connection)
        views.messageSubtitle.setText(R.string.message_internet_required_to_register)
    }

    /**
     * Starts setup for a result with request code 100. The device is passed on unchanged unless
     * all three conditions hold: its strategy equals the one compared here,
     * mapFeatureSettings.isMbTester is true, and appSettings.allowPairingForHandhelds is true. In
     * that case a copy with the other strategy is sent, and the list item itself is not altered.
     */
    private fun startDeviceSetup(device: SupportedDevice) {
        startActivityForResult(
            DeviceSetupActivity.createIntent(
                requireContext(),
                device.let {
                    if (it.pairingStrategy != PairingStrategy.PairInGarminConnect ||
                        !mapFeatureSettings.isMbTester ||
                        !appSettings.allowPairingForHandhelds
                    ) {
                        it
                    } else {
                        it.copy(pairingStrategy = PairingStrategy.PairBleInExplore)
                    }
                },
                null
            ),
            100
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The injected adapter lives as long as the fragment, so it is detached here to stop it
        // holding the destroyed view's RecyclerView.
        views.supportedDevicesList.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // clear() disposes the current subscriptions but leaves the container usable, so onResume
        // can add fresh ones after every pause.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        disposables.add(
            networkConnectionObserver
                .observeConnectionStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it != InternetConnectionStatus.UNKNOWN }
                .subscribe { status: InternetConnectionStatus ->
                    val connected = status.isConnected() || hasDeviceArguments
                    views.noInternetConnectionLayout.root.setVisibleOrElse(!connected)
                    views.supportedDevicesList.setVisibleOrElse(connected)
                    views.toolbar.setTitle(if (connected) R.string.navigation_title_select_device else R.string.title_no_internet_connection)
                }
        )

        disposables.add(
            adapter.actionStream
                .subscribe {
                    // Each click type maps to one destination: setup for a device, a nested list
                    // for a family, and the help page for the unlisted-device row.
                    when (it) {
                        is SupportedDevicesAdapter.ItemClickEvent.ExploreDevice -> {
                            startDeviceSetup(it.model)
                        }
                        is SupportedDevicesAdapter.ItemClickEvent.DeviceFamily -> navigateToDeviceList(it.model)
                        is SupportedDevicesAdapter.ItemClickEvent.DontSeeDevice -> {
                            findNavController().navigate(
                                SupportedDevicesFragmentDirections.actionSupportedDevicesToHelp(
                                    HelpPageType.DEVICE_NOT_LISTED.ordinal
                                )
                            )
                        }
                    }
                }
        )

        // The when below chooses the content, and every branch ends with a DontSeeDeviceItem row.
        // For example, one family with 3 devices gives 4 device-level rows, while three families
        // give 3 family rows plus 1.
        val families = args.devicesFamilies?.list
        val supportedDevices = args.deviceFamily?.devices
            ?.map { device ->
                SupportedDevicesAdapter.ListItem.ExploreDevice(device)
            }

        when {
            // Specific family devices
            families != null && families.size == 1 -> {
                adapter.submitList(
                    families[0].devices.map {
                        SupportedDevicesAdapter.ListItem.ExploreDevice(it)
                    } + SupportedDevicesAdapter.ListItem.DontSeeDeviceItem
                )
            }
            // Supported device family arg
            families != null -> {
                adapter.submitList(
                    families.map {
                        SupportedDevicesAdapter.ListItem.DeviceFamily(it)
                    } + SupportedDevicesAdapter.ListItem.DontSeeDeviceItem
                )
            }
            // Supported devices arg
            supportedDevices != null -> {
                // A single family passed as an argument has its devices listed directly, with no
                // family level.
                adapter.submitList(supportedDevices + SupportedDevicesAdapter.ListItem.DontSeeDeviceItem)
            }
            else -> {
                // Runs only without arguments, and runs again on every resume. Families are sorted
                // by their name lowercased in the default locale, so "Zeta" and "alpha" come out
                // as alpha then Zeta, while a case-sensitive compare would put "Zeta" first.
                disposables.add(
                    exploreAccountService.getExploreSupportedDevices()
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            it.sortedWith { deviceFamily1: DeviceFamily, deviceFamily2: DeviceFamily ->
                                compareValues(
                                    deviceFamily1.deviceFamilyName.lowercase(
                                        Locale.getDefault()
                                    ),
                                    deviceFamily2.deviceFamilyName.lowercase(Locale.getDefault())
                                )
                            }
                        }
                        .subscribe({ exploreDeviceFamilies ->
                            adapter.submitList(exploreDeviceFamilies.map {
                                SupportedDevicesAdapter.ListItem.DeviceFamily(it)
                            } + SupportedDevicesAdapter.ListItem.DontSeeDeviceItem)
                        }, {
                            // The list is left as it is when the fetch does not succeed.
                        })
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindNoInternetLayout(view)
        views.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }

        // PREVENT_WHEN_EMPTY holds back the restored scroll position until the list has items,
        // which matters when the items arrive later from the fetch.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        views.supportedDevicesList.adapter = adapter
        views.supportedDevicesList.layoutManager = LinearLayoutManager(requireContext())
        views.supportedDevicesList.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )
    }
}
