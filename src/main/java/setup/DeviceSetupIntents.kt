package setup

import android.content.Context
import android.content.Intent
import ui.devices.DeviceListItemModel
import ui.devices.pairing.SupportedDevice

/**
 * The intent that opens device setup for a device the app was asked to pair (a pair-device deep
 * link, part numbers from another app). It carries the extras that `DeviceSetupActivity.createIntent`
 * puts (the activity is named by its manifest name, as the notifications name MainActivity). The
 * return package and intent name travel as the extras that DeviceSetupActivity reads to hand back
 * to the calling app when setup ends.
 */
object DeviceSetupIntents {

    private const val DEVICE_SETUP_ACTIVITY = "ui.devices.pairing.DeviceSetupActivity"

    @JvmStatic
    fun create(
        context: Context,
        device: SupportedDevice,
        returnPackageName: String,
        returnIntentName: String,
        deviceUnitId: Long,
        isNewLogin: Boolean,
    ): Intent = Intent().setClassName(context, DEVICE_SETUP_ACTIVITY)
        .putExtra("SupportedDevice", device)
        .putExtra("SetupProductUnitId", deviceUnitId)
        .putExtra("IsNewLogin", isNewLogin)
        .putExtra("returnPackageName", returnPackageName)
        .putExtra("returnIntentName", returnIntentName)

    /** `DeviceSetupActivity.createIntent`: setup of a supported, registered or unit-id device. */
    @JvmStatic
    fun createIntent(
        context: Context,
        supportedDevice: SupportedDevice?,
        registeredDevice: DeviceListItemModel?,
        setupProductUnitId: Long? = null,
        isNewLogin: Boolean = false,
    ): Intent = Intent().setClassName(context, DEVICE_SETUP_ACTIVITY)
        .putExtra("SupportedDevice", supportedDevice)
        .putExtra("RegisteredDevice", registeredDevice)
        .putExtra("SetupProductUnitId", setupProductUnitId)
        .putExtra("IsNewLogin", isNewLogin)
}
