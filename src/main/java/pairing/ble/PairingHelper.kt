/*
 * Decides whether a scanned BLE device should be connected to automatically and reports the answer
 * through a FailureConsumer callback, possibly later. shouldAcceptDevice first rejects some
 * product numbers on Android 12 and newer. Next it uses a stored device flag when device storage
 * exists and cloud checking is on. Otherwise only GDI-authenticated or bonded devices go on, and
 * their answer comes from ModelBlocklistCallback once the server delegate responds. isBonded
 * serves that path by searching the adapter's bonded devices.
 */
package pairing.ble

import android.bluetooth.BluetoothAdapter
import android.os.Build
import android.text.TextUtils
import app.devicehost.PairingInitializer
import app.devicehost.ServerDelegate
import app.pool.FailureConsumer
import com.garmin.device.pairing.devices.BleScannedDevice
import org.json.JSONArray
import org.json.JSONException

object PairingHelper {

    fun isBonded(macAddress: String): Boolean {
        // An empty address is never bonded; otherwise addresses are compared ignoring case.
        if (!TextUtils.isEmpty(macAddress)) {
            val bt = BluetoothAdapter.getDefaultAdapter()
            val pairedDevices = bt.bondedDevices
            if (pairedDevices != null && pairedDevices.size > 0) {
                for (device in pairedDevices) {
                    if (device != null) {
                        if (device.address.equals(macAddress, ignoreCase = true)) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Final check to determine if this device should be connected to automatically.
     * The result is passed to [callback].
     */
    fun shouldAcceptDevice(
        bleDevice: BleScannedDevice, callback: FailureConsumer<Boolean?>,
        checkCloud: Boolean = true,
    ) {
        val manufacturer = Build.MANUFACTURER?.uppercase()

        // These products are not accepted on Android 12 and newer
        if ("3851" == bleDevice.productNumber
            || "4017" == bleDevice.productNumber
            || "4125" == bleDevice.productNumber
            || "1693" == bleDevice.productNumber
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                callback.accept(false)
                return
            }
        }

        val deviceStorage = PairingInitializer.gdiAdapter.getDeviceStorage(bleDevice.macAddress)
        // With storage present and checkCloud true, the device is accepted only when hasFlag() is
        // false; with checkCloud false, stored devices take the same path as new ones.
        if (deviceStorage != null && checkCloud) {
            val hasFlag = deviceStorage.hasFlag()
            callback.accept(!hasFlag)
        } else {
            // Only GDI or bonded devices on a new enough OS, and not on VIVO, go on to the model check
            var isGdiOrBonded = bleDevice.isGdiAuthenticationEnabled ||
                    (isBonded(bleDevice.macAddress))
            // Also cleared when the SDK level is below the value of dataCallback.mtuSize, or on
            // one listed manufacturer.
            if (isGdiOrBonded && (Build.VERSION.SDK_INT < PairingInitializer.dataCallback.mtuSize || "VIVO" == manufacturer)) {
                isGdiOrBonded = false
            }
            if (isGdiOrBonded && "HUAWEI" == manufacturer) {
                isGdiOrBonded = isGdiOrBonded and true
            }
            if (isGdiOrBonded) {
                // No answer is given here; ModelBlocklistCallback passes it to callback when the
                // request completes.
                PairingInitializer.serverDelegate.cancelRequest(
                    ModelBlocklistCallback(
                        callback
                    )
                )
            } else {
                callback.accept(false)
            }
        }
    }

    /**
     * Rejects the device if the current model is in the loaded model list.
     * Defaults to true if the list is empty, is not valid JSON or could not be loaded.
     */
    private class ModelBlocklistCallback(private val callback: FailureConsumer<Boolean?>) :
        ServerDelegate.ServerCallback<String?> {
        override fun onSuccess(`object`: String?) {
            checkModel(`object`)
        }

        private fun checkModel(modelNumbers: String?) {
            try {
                // Rejection needs a non-empty, valid JSON array with a matching entry; every other
                // outcome accepts, including a failed request.
                if (TextUtils.isEmpty(modelNumbers)) {
                    callback.accept(true)
                    return
                }
                val modelNumbersJson = JSONArray(modelNumbers)
                var currentModel = Build.MODEL
                if (currentModel == null) {
                    currentModel = ""
                }
                val modelNumbersLength = modelNumbersJson.length()
                for (i in 0 until modelNumbersLength) {
                    val modelNumber = modelNumbersJson.getString(i)
                    if (modelNumber != null) {
                        // A substring match, so an entry "SM-G" rejects the model "SM-G991B".
                        if (currentModel.contains(modelNumber)) {
                            callback.accept(false)
                            return
                        }
                    }
                }
                callback.accept(true)
            } catch (e: JSONException) {
                callback.accept(true)
            }
        }

        override fun onFailure(e: Throwable) {
            callback.accept(true)
        }
    }
}
