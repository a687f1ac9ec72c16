package ui.devices

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ManageRegisteredDeviceFragmentBinding
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.database.inreach.messages.dao.MessagesDao
import com.garmin.explore.database.inreach.weather.dao.WeatherDao
import com.garmin.explore.devicedefs.pairing.PairingStrategy
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import app.device.UnitId
import app.device.unitIdToString
import app.settings.AppSettings
import devices.toUnitId
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.logError
import logging.logException
import ui.createNavigationHelper
import ui.devices.pairing.DeviceSetupActivity
import ui.util.RemoveDeviceDialogFragment
import ui.viewBindingDelegate
import util.DevicePairingCache
import util.MapFeatureSettings

public class ManageRegisteredDeviceFragment :
  BaseFragment(R.layout.manage_registered_device_fragment),
  RemoveDeviceDialogFragment.RemoveDeviceConfirmedListener {

  /** RegisteredDeviceDao is used to work with the device registry. */
  public lateinit var registeredDeviceDao: RegisteredDeviceDao

  /** Image Loader used to load device images from it's url. */
  public lateinit var picasso: Picasso

  /** Used to access account information. */
  public lateinit var accountClient: OAuthClientIdDataStore

  /** MessageDao is used to access messages. */
  public lateinit var messagesDao: MessagesDao

  /** WeatherDao is used to access forecasts and delete weather data. */
  public lateinit var weatherDao: WeatherDao

  /** Used to access and manage a device interface. */
  public lateinit var deviceInteractionAdapter: ExploreDeviceManager

  /** Used to interact with the Alpha devices API endpoints. */
  public lateinit var alphaApiDevicesFactory: AlphaApiDevicesService.Factory

  /** Used to manage device details. */
  public lateinit var localDeviceStore: DevicePairingCache

  /** Refresh helper used to refresh the list of registered devices. */
  public lateinit var refreshHandler: GetRegisteredDevicesWorker.Factory

  /** Device capabilities. */
  public lateinit var deviceCapabilities: MapFeatureSettings

  /** Pairing feature flag provider */
  public lateinit var pairingFeatureFlags: AppSettings

  /** Retrieves the arguments from the fragment. */
  private val navArgs: ManageRegisteredDeviceFragmentArgs by navArgs()

  /** ViewBinding delegate for this fragment. */
  private val views by viewBindingDelegate(ManageRegisteredDeviceFragmentBinding::bind)

  /** Dialog used to remove a device. */
  private var removeDeviceDialog: RemoveDeviceDialogFragment? = null

  /** The device we are managing. */
  private lateinit var deviceModel: DeviceListItemModel

  /** CoroutineScope used to launch background work. */
  private val coroutineScope =
    CoroutineScope(CoroutineName(javaClass.simpleName) + Dispatchers.Default)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // deviceModel is assigned here, before any click listener below can read it.
    deviceModel = navArgs.deviceListItemModel

    views.deviceInfoToolbar.run {
      setTitle(resources.getString(R.string.navigation_title_device_info))
      setNavigationOnClickListener {
        createNavigationHelper().navigateUp()
      }
    }

    with(views.deviceInfoHeader) {
      with(deviceInfoStatusText) {
        deviceEditableNameLayout.nameText.text = deviceModel.deviceName
        // With no context the serial label is set to null.
        deviceInfoSerialNumberText.text =
          this@ManageRegisteredDeviceFragment.context?.getString(
            R.string.label_serial_number_format,
            deviceModel.unitId.value.toString()
          )
        deviceEditableNameLayout.editNicknameButton.visibility = View.GONE
        // Inside the nested with, this visibility belongs to deviceInfoStatusText, not the header.
        // The lines above resolve nameText and the serial label through the outer header binding.
        visibility = View.GONE
      }
      deviceInfoSyncedDateText.visibility = View.GONE
      deviceSyncErrorLabel.visibility = View.GONE
      deviceBetaLabel.visibility = View.GONE
      guestDeviceLabel.visibility = View.GONE
      companionDeviceName.let {
        // The companion name stays hidden; its text is filled only when companionDeviceName is
        // non-null.
        it.visibility = View.GONE

        deviceModel.companionDeviceName?.let { name ->
          it.text = context?.getString(R.string.paired_with_templated, name)
        }
      }
      picasso
        .load(deviceModel.imageUrl)
        .placeholder(R.drawable.ic_devices_other_black_24dp)
        .fit()
        .centerInside()
        .into(deviceInfoIcon, ImageLoadCallback())
    }

    views.removeDeviceButton.setOnClickListener {
      showRemoveDeviceDialog(deviceModel.unitId.toUnitId())
    }

    views.pairDeviceButton.setOnClickListener { startDevicePairing() }
  }

  /** Callback implemented for Picasso image loading. */
  private class ImageLoadCallback : Callback {
    override fun onSuccess() = Unit
    override fun onError(e: Exception?) {
      // A null exception from Picasso is not logged.
      e?.let { logError(it) }
    }
  }

  /** Show dialog to confirm removal of a device. */
  private fun showRemoveDeviceDialog(unitId: UnitId) {
    // Without a context no dialog is created, and removeDeviceDialog keeps its previous value.
    if (context == null) {
      return
    }
    removeDeviceDialog = RemoveDeviceDialogFragment.newInstance(unitId).apply {
      // The target fragment lets the dialog deliver onRemoveDeviceConfirmed back to this fragment.
      setTargetFragment(this@ManageRegisteredDeviceFragment, 1)
    }
    removeDeviceDialog?.show(parentFragmentManager, "removeDeviceDialog")
  }

  /** Starts the process to add a device. */
  private fun startDevicePairing() {
    // Devices paired in Garmin Connect are set up over BLE here when both flags allow it
    val deviceSetupModel = deviceModel.let {
      // The strategy is switched only when all three conditions hold; otherwise the model is
      // passed to setup unchanged.
      if (it.pairingStrategy == PairingStrategy.PairInGarminConnect &&
        deviceCapabilities.isMbTester &&
        pairingFeatureFlags.allowPairingForHandhelds
      ) {
        // copy leaves deviceModel untouched, so the screen keeps the original strategy for later
        // taps.
        it.copy(pairingStrategy = PairingStrategy.PairBleInExplore)
      } else {
        it
      }
    }

    requireContext().let {
      startActivityForResult(
        DeviceSetupActivity.createIntent(it, null, deviceSetupModel, null),
        100
      )
    }
  }

  /** Remove a device. */
  private suspend fun removeDevice(unitId: UnitId) {
    // The remote delete runs first; if it throws, the local removal is skipped and the device's
    // local data stays in place.
    removeDeviceRemote(unitId)
    removeDeviceLocal(unitId)
  }

  /** Remove a device from local storage in a background coroutine. */
  private fun removeDeviceLocal(unitId: UnitId) {
    // Local deletion runs in GlobalScope and is not awaited, so removeDevice returns and
    // navigation proceeds before these deletes finish, and they carry on after the fragment is
    // gone.
    GlobalScope.launch(Dispatchers.IO) {
      messagesDao.deleteDeviceMessages(unitId)
      messagesDao.deleteDeviceThreads(unitId)

      deviceInteractionAdapter.forgetDeviceByUnitId(unitId)
      weatherDao.deleteByUnitId(unitId)
      localDeviceStore.clearDeviceUuid(unitId)
    }
  }

  /** Delete a device using remote endpoints. */
  private suspend fun removeDeviceRemote(unitId: UnitId) {
    // The readable name is used only in the error message.
    val deviceName = unitId.unitIdToString()
    val clientId = accountClient.clientId
    val response = alphaApiDevicesFactory.createCached().deleteAlphaDevice(clientId, unitId)
    // A non-success response becomes an exception so onRemoveDeviceConfirmed shows the failure
    // toast instead of navigating up.
    if (!response.isSuccessful) {
      val error = "Unable to remove device $deviceName remotely"
      throw Exception(error)
    }
  }

  override fun onDestroy() {
    coroutineScope.cancel()
    super.onDestroy()
  }

  override fun onRemoveDeviceConfirmed(unitId: UnitId) {
    coroutineScope.launch {
      try {
        removeDevice(unitId)
        // The device list is flagged for refresh only after the remote delete has succeeded.
        refreshHandler.setRefreshRequired(true)
        // Return to device list view
        withContext(Dispatchers.Main) {
          createNavigationHelper().navigateUp()
        }
      } catch (e: Exception) {
        logException(e)
        // The toast is also posted on the main thread for the same reason.
        withContext(Dispatchers.Main) {
          Toast.makeText(
            requireContext(),
            getString(R.string.alert_message_unable_to_remove_device),
            Toast.LENGTH_SHORT
          ).show()
        }
      }
    }
  }
}
