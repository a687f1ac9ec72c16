package setup

import android.content.Context
import android.content.Intent
import ui.devices.pairing.DeviceSetupActivity
import ui.devices.pairing.SupportedDevice

/**
 * The intent that opens device setup for a device the app was asked to pair (a pair-device deep
 * link, part numbers from another app). The return package and intent name travel as the extras
 * that DeviceSetupActivity reads to hand back to the calling app when setup ends.
 */
object DeviceSetupIntents {

    @JvmStatic
    fun create(
        context: Context,
        device: SupportedDevice,
        returnPackageName: String,
        returnIntentName: String,
        deviceUnitId: Long,
        isNewLogin: Boolean,
    ): Intent = DeviceSetupActivity.createIntent(context, device, null, deviceUnitId, isNewLogin)
        .putExtra("returnPackageName", returnPackageName)
        .putExtra("returnIntentName", returnIntentName)
}
