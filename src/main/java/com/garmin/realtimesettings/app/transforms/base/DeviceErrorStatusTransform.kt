/*
 * Decides why device settings are unavailable: either Bluetooth is off, or any other case, which
 * is treated as a general connection error. The result is kept in one state field, and the getters
 * turn it into the title, status, description, link text and link intent. registerForUpdates sets
 * the state from the default adapter, notifies the receiver, and then listens for adapter state
 * broadcasts, updating the state and notifying again on each one. The getters read whatever state
 * was last set, so callers should query them again after each notification. unregisterForUpdates
 * removes the broadcast receiver.
 */
package com.garmin.realtimesettings.app.transforms.base

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.Settings
import com.garmin.realtimesettings.R
import com.garmin.welnonix.app.initialization.AppCoordinator
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.LogUtil

/**
 * This TWO cases for the device connectivity. Bluetooth is off OR the device is not connected.
 *
 * This transform determines the state of the device and will give text and graphics depending on the state of the device.
 */
class DeviceErrorStatusTransform(context: Context) : Transform(context) {

    private val logger = LogUtil("DeviceErrorStatusTransform")

    // This value is used to know the state of the device.
    private var deviceDeviceErrorState = DeviceErrorStatus.DEFAULT_ERROR

    /**
     * Holds the receiver created in registerForUpdates so that unregisterForUpdates can remove it.
     * It stays null until registration.
     */
    private var bluetoothReceiver: BroadcastReceiver? = null

    // The string values describing the current error state.
    internal fun getDeviceErrorTitle(): String = context.getString(R.string.settings_not_available)

    /**
     * BLUETOOTH_OFF gives the Bluetooth-off text. DEFAULT_ERROR, and any other state, gives the
     * not-connected text.
     */
    internal fun getDeviceErrorStatus(): String {
        return when (deviceDeviceErrorState) {
            DeviceErrorStatus.BLUETOOTH_OFF -> context.getString(R.string.bluetooth_off_description)
            else -> context.getString(R.string.device_not_connected)
        }
    }

    /**
     * In the not-connected case, the device display name from the initializer options fills the
     * resource's format argument.
     */
    internal fun getDeviceErrorDescription(): String {
        return when (deviceDeviceErrorState) {
            DeviceErrorStatus.BLUETOOTH_OFF -> context.getString(R.string.bluetooth_off_description)
            else -> context.getString(
                R.string.device_not_connected_description,
                WelnoNixInitializer.options.rtsDeviceRecord.displayName
            )
        }
    }

    /**
     * The link label here must match the intent that handleOnClickLinkListener builds for the same
     * state.
     */
    internal fun getDeviceErrorLink(): String {
        return when (deviceDeviceErrorState) {
            DeviceErrorStatus.BLUETOOTH_OFF -> context.getString(R.string.go_to_settings)
            else -> context.getString(R.string.go_to_support_center)
        }
    }

    internal fun getDeviceImageURL(): String? {
        return WelnoNixInitializer.options.rtsDeviceRecord.imageUrl
    }

    internal fun getDeviceName(): String? = WelnoNixInitializer.options.rtsDeviceRecord.displayName

    // What will the link go to.
    internal fun handleOnClickLinkListener(): Intent {
        // BLUETOOTH_OFF opens the system Bluetooth settings. Every other state views the FAQ URL
        // taken from string resources. The caller must start the returned intent.
        return when (deviceDeviceErrorState) {
            DeviceErrorStatus.BLUETOOTH_OFF -> {
                logger.d("handleOnClickLinkListener: User clicked on Bluetooth settings.")
                Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            }

            else -> {
                logger.d("handleOnClickLinkListener: Garmin support URL")
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(context.getString(R.string.rts_pairing_issue_FAQ_url_path))
                )
            }
        }
    }


    /**
     * The empty string passed to onDataReceived carries no data; each call only signals the
     * receiver to read the getters again.
     */
    override fun registerForUpdates(receiver: AppCoordinator.RegisterForUpdates): Any {
        logger.d("registerForUpdates: Device listening for Bluetooth")
        // Checks to see if the Bluetooth adapter is disabled in the first place.
        BluetoothAdapter.getDefaultAdapter()?.let {
            // Bluetooth is not enable.
            if (!it.isEnabled) {
                logger.d("registerForUpdates: Bluetooth is off by default.")
                deviceDeviceErrorState = DeviceErrorStatus.BLUETOOTH_OFF
                receiver.onDataReceived("")
            } else {
                logger.d("registerForUpdates: Device is not connected.")
                deviceDeviceErrorState = DeviceErrorStatus.DEFAULT_ERROR
                receiver.onDataReceived("")
            }
        } ?: let {
            // A device without a Bluetooth adapter is reported as the general error, not as
            // BLUETOOTH_OFF.
            logger.eProd("registerForUpdates: Bluetooth is not supported for this phone.")
            deviceDeviceErrorState = DeviceErrorStatus.DEFAULT_ERROR
            receiver.onDataReceived("")
        }

        val bluetoothFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        bluetoothReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                val action = intent.action
                if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                    // If the extra is missing, the value is BluetoothAdapter.ERROR, which falls
                    // into the else branch.
                    val state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR
                    )
                    // Only STATE_OFF maps to BLUETOOTH_OFF. TURNING_OFF, TURNING_ON and ON all map
                    // to DEFAULT_ERROR. For example, switching Bluetooth off sends TURNING_OFF and
                    // then OFF, so the receiver is notified twice: first with the general error,
                    // then with Bluetooth off.
                    if (state == BluetoothAdapter.STATE_OFF) {
                        logger.e("registerForUpdates: Bluetooth is turned off.")
                        deviceDeviceErrorState = DeviceErrorStatus.BLUETOOTH_OFF
                        receiver.onDataReceived("")
                    } else {
                        // Any other Bluetooth state falls back to the default error state.
                        logger.e("registerForUpdates: Device is not connected.")
                        deviceDeviceErrorState = DeviceErrorStatus.DEFAULT_ERROR
                        receiver.onDataReceived("")
                    }
                }
            }
        }
        // The receiver is registered on this transform's context and stays active until
        // unregisterForUpdates is called.
        context.registerReceiver(bluetoothReceiver, bluetoothFilter)
        // Returns true on every path, whatever the adapter state.
        return true
    }

    /**
     * If registerForUpdates never ran, the field is null and nothing is unregistered.
     */
    override fun unregisterForUpdates(): Any {
        bluetoothReceiver?.let {
            logger.dProd("Unregistering for Bluetooth changes")
            context.unregisterReceiver(it)
        }
        return true
    }

    /**
     * BLUETOOTH_OFF is chosen only when the adapter reports being disabled. DEFAULT_ERROR covers a
     * missing adapter, an adapter that is on but not connected, and transitional states.
     */
    enum class DeviceErrorStatus {
        BLUETOOTH_OFF,
        DEFAULT_ERROR
    }

}
