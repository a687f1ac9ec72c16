/*
 * Shows the screen for choosing a navigation device and keeps it in step with Bluetooth state,
 * permissions and the device list held in an activity-scoped view model. Bluetooth on/off comes
 * from a one-time check in onViewCreated and then from a broadcast receiver, and both are turned
 * into SetBluetoothState events. While resumed, the fragment forwards compatible-device updates
 * into the view model and renders each SelectDevices view state into the toolbar title and
 * adapter. Adapter clicks either select a device or start the chain of permission request, then
 * the enable-Bluetooth prompt. The receiver lives from onViewCreated to onDestroyView, while
 * subscriptions and the collector live from onResume to onPause.
 */
package ui.navigationv2

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.UnitId
import app.device.unitIdFromInt
import app.navigation.NavigationEvent
import app.navigation.NavigationViewState
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.NavigationSelectDevicesFragmentBinding
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import navigation.cardlist.DeviceListAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import pub.devrel.easypermissions.AppSettingsDialog
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModel
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory
import ui.viewBindingDelegate
import util.LocationPermissions

class NavigationSelectDevicesFragment : BaseFragment(R.layout.navigation_select_devices_fragment) {

  internal val views by viewBindingDelegate(NavigationSelectDevicesFragmentBinding::bind)
  /**
   * Set when the user is sent to app settings, so that the next onResume checks whether the
   * connect permission was granted there. It stays true until that check passes.
   */
  private var awaitingSettingsResult = false

  @Inject
  internal lateinit var selectDeviceAdapter: DeviceListAdapter

  @Inject
  internal lateinit var deviceScanner: ExploreDeviceManager

  @Inject
  internal lateinit var viewModelFactory: NavigationMasterFragmentViewModelFactory

  /**
   * Registered in onViewCreated and unregistered in onDestroyView, so it only reports changes
   * while the view exists.
   */
  private val bluetoothStateReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      if (intent?.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
        // A missing extra gives -1, and any state other than STATE_ON, including the turning-on
        // and turning-off states, is reported as disabled.
        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
        val isEnabled = state == BluetoothAdapter.STATE_ON
        sharedViewModel.processNavigationAction(NavigationEvent.SetBluetoothState(isEnabled))
      }
    }
  }

  // Rx subscriptions held while the fragment is resumed
  private val subscriptions = CompositeDisposable()
  /**
   * Handle to the view-state collector started in onResume, kept so onPause can cancel it and a
   * new one is not stacked on each resume.
   */
  private var collectJob: Job? = null

  companion object

  /**
   * Shared with the hosting activity, and built lazily through the injected factory, so injection
   * must happen before the first access in onViewCreated.
   */
  private val sharedViewModel: NavigationMasterFragmentViewModel by activityViewModels {
    viewModelFactory.createFactory()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Initialize UI and other setup
    setupToolbar()

    // Check initial Bluetooth state
    checkBluetoothState()

    // Register Bluetooth state broadcast receiver
    val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
    // Registered after checkBluetoothState, so the first state comes from a direct read and later
    // changes come from broadcasts.
    ContextCompat.registerReceiver(
      requireContext(),
      bluetoothStateReceiver,
      filter,
      ContextCompat.RECEIVER_EXPORTED,
    )

    val recyclerView = views.recyclerView
    // With PREVENT_WHEN_EMPTY, the RecyclerView waits to restore saved scroll state until the
    // adapter has items.
    selectDeviceAdapter.stateRestorationPolicy =
      RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    recyclerView.adapter = selectDeviceAdapter
    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
  }

  private fun setupToolbar() {
    // Set up toolbar menu items
    views.toolbar.inflateMenu(R.menu.navigation_card_menu)
    views.toolbar.setOnMenuItemClickListener { menuItem ->
      onMenuItemClick(menuItem)
    }
  }

  private fun onMenuItemClick(menuItem: MenuItem): Boolean {
    // Handle menu item clicks
    return when (menuItem.itemId) {
      R.id.closeButton -> {
        // Handle close button click
        sharedViewModel.processNavigationAction(NavigationEvent.NavigationDismissed(unitId = UnitId.unitIdFromInt(0)))
        true
      }
      else -> false
    }
  }

  /**
   * The when lists both event kinds, AvailableDevice and the ActionRequested object.
   */
  private fun onAdapterClick(click: DeviceListAdapter.UiEvent) {
    when (click) {
      is DeviceListAdapter.UiEvent.AvailableDevice -> {
        // Handle device selection
        sharedViewModel.processNavigationAction(
          NavigationEvent.DeviceSelected(
            click.model.unitId,
          ),
        )
      }

      DeviceListAdapter.UiEvent.ActionRequested -> requestBluetoothEnable()
    }
  }

  /**
   * With the connect permission, this launches the system prompt to turn Bluetooth on. Without it,
   * it asks for permissions, and a grant in onRequestPermissionsResult calls this method again to
   * reach the prompt.
   */
  private fun requestBluetoothEnable() {
    val permissions = LocationPermissions
    val context = requireContext()
    if (permissions.hasBluetoothConnectPermission(context)) {
      val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
      startActivity(enableBtIntent)
    } else {
      // Request Bluetooth permission first
      requestBluetoothPermissions()
    }
  }

  private fun requestBluetoothPermissions() {
    // A true rationale flag means the user denied before, so instead of asking again the user is
    // routed to the settings dialog and the flag is set for onResume.
    if (shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN) ||
      shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT)
    ) {
      // User has turned off permissions, send them to settings
      AppSettingsDialog.Builder(this)
        .setTitle(R.string.message_bluetooth_permission_required_alpha)
        .setRationale(
          getString(R.string.message_bluetooth_permission_rationale_alpha),
        )
        .setRequestCode(
          1,
        ).build().show()
      awaitingSettingsResult = true
    } else {
      requestPermissions(
        arrayOf(
          Manifest.permission.BLUETOOTH_CONNECT,
          Manifest.permission.BLUETOOTH_SCAN,
        ),
        0,
      )
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray,
  ) {
    // Code 0 comes from requestPermissions below and code 1 from the settings dialog, so both
    // share this path. Every requested permission must be granted before the scanner is reset and
    // Bluetooth enabling is requested.
    if (requestCode in arrayOf(0, 1)) {
      // An empty result array, as when the request is interrupted, counts as a denial, as does any
      // single denied permission.
      val permissionGranted = grantResults.isNotEmpty() &&
        grantResults.all { it == PackageManager.PERMISSION_GRANTED }
      if (permissionGranted) {
        // Permission is granted, proceed with Bluetooth in scan
        lifecycleScope.launch(Dispatchers.IO) {
          // Runs on the IO dispatcher off the main thread and is not awaited, so the enable prompt
          // below can appear before the reset finishes.
          deviceScanner.reset()
        }
        // Request to enable Bluetooth
        requestBluetoothEnable()
      } else {
        // User has denied permissions, send them to settings
        awaitingSettingsResult = true
        AppSettingsDialog.Builder(this)
          .setTitle(R.string.message_bluetooth_permission_required_alpha)
          .setRationale(
            getString(R.string.message_bluetooth_permission_rationale_alpha),
          )
          .setRequestCode(
            1,
          ).build().show()
      }
    }
  }

  private fun checkBluetoothState() {
    // Reads the adapter state directly once, because the receiver only reports later changes.
    val bluetoothManager = requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    val isEnabled = bluetoothManager.adapter.isEnabled
    sharedViewModel.processNavigationAction(NavigationEvent.SetBluetoothState(isEnabled))
  }

  override fun onResume() {
    super.onResume()
    // Only after a trip to settings: a grant clears the flag and resets the scanner, while no
    // grant leaves the flag set for the next resume.
    if (awaitingSettingsResult) {
      val permissions = LocationPermissions
      val context = requireContext()
      if (permissions.hasBluetoothConnectPermission(context)) {
        awaitingSettingsResult = false
        lifecycleScope.launch(Dispatchers.IO) {
          // Permission is granted, proceed with Bluetooth in scan
          deviceScanner.reset()
        }
      }
    }
    // Results are moved to the main thread, so each list update reaches the view model there.
    subscriptions.add(
      // Forward device list updates to the view model
      sharedViewModel.observeCompatibleDevices()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { list ->
          sharedViewModel.processNavigationAction(NavigationEvent.UpdateCompatibleDevicesList(list))
        },
    )

    // Only SelectDevices states drive this screen, and other view states are dropped by the
    // filter.
    collectJob = lifecycleScope.launch {
      sharedViewModel.getNavigationViewStateFlow()
        .filterIsInstance<NavigationViewState.SelectDevices>()
        .collect { selectDevices ->
          handleDeviceState(selectDevices)
        }
    }

    subscriptions.add(
      selectDeviceAdapter.eventStream.subscribe { click ->
        onAdapterClick(click)
      },
    )
  }

  /**
   * Example: one device that is connected selects it at once. One connected and one disconnected
   * lists only the connected one. Only disconnected devices show searching, and an empty list
   * changes nothing.
   */
  private suspend fun handleDeviceState(selectDeviceState: NavigationViewState.SelectDevices) {
    val connectedDevices = selectDeviceState.devices.filter { device ->
      device.connectionStatus == ConnectionStatus.CONNECTED
    }
    val isConnected =
      connectedDevices.size == 1 && selectDeviceState.devices.size == 1
    val hasAddedNewDevice = connectedDevices.isNotEmpty()
    val hasDevicesButNoneConnected =
      selectDeviceState.devices.isNotEmpty() && connectedDevices.isEmpty()

    // Bluetooth counts as usable only when the state reports it on and the connect permission is
    // held, so either one missing takes the else branch.
    val bluetoothEnabled = selectDeviceState.bluetoothEnabled &&
      LocationPermissions.hasBluetoothConnectPermission(requireContext())

    if (bluetoothEnabled) {
      when {
        // Auto-selects only when the single known device is the connected one. Two devices, even
        // with one connected, fall through to the list.
        isConnected -> sharedViewModel.processNavigationAction(
          NavigationEvent.DeviceSelected(
            selectDeviceState.devices[0].unitId,
          ),
        )

        hasAddedNewDevice -> {
          views.toolbar.title = getText(R.string.select_navigation_device_title)
          selectDeviceAdapter.submitDevices(
            availableDevices = connectedDevices,
          )
        }

        hasDevicesButNoneConnected -> {
          views.toolbar.title = getText(R.string.connect_navigation_device_title)
          selectDeviceAdapter.submitDevices(
            isSearching = hasDevicesButNoneConnected,
          )
        }

        else -> {
          // Nothing to show when the device list is empty
        }
      }
    } else {
      views.toolbar.title = getText(R.string.connect_navigation_device_title)
      // Passes both flags separately, so the adapter can tell Bluetooth being off apart from the
      // permission missing.
      selectDeviceAdapter.submitDevices(
        isBluetoothEnabled = selectDeviceState.bluetoothEnabled,
        isPermissionGranted = LocationPermissions.hasBluetoothConnectPermission(
          requireContext(),
        ),
      )
    }
  }

  /**
   * clear rather than dispose keeps the CompositeDisposable usable, so onResume can add new
   * subscriptions to it.
   */
  override fun onPause() {
    super.onPause()
    // Clear Rx subscriptions
    subscriptions.clear()
    // Cancel the coroutine job
    collectJob?.cancel()
    collectJob = null
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Detaches the injected adapter, which outlives the view, from the destroyed RecyclerView.
    views.recyclerView.adapter = null
    // Unregister the BroadcastReceiver
    requireContext().unregisterReceiver(bluetoothStateReceiver)
  }
}
