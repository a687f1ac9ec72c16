/*
 * Reacts to a device-authenticated broadcast by passing the device's MAC address and all intent
 * extras to the scheduler's enqueueUnique.
 */
package devices

import android.content.Context
import android.content.Intent
import receiver.BaseBroadcastReceiver

public class AuthenticationBroadcastReceiver : BaseBroadcastReceiver() {

    /**
     * Must be assigned before the first broadcast arrives, because reading it uninitialized
     * throws.
     */
    public lateinit var listener: UpdateBleBondingKeysWorker.WorkScheduler

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

        if (intent != null && intent.action == "com.garmin.android.gdi.ACTION_DEVICE_AUTHENTICATED") {
            val macAddress = intent.getStringExtra("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_MAC_ADDRESS")
            val extras = intent.extras
            // If either value is absent, the broadcast is ignored.
            if (macAddress != null && extras != null) {
                listener.enqueueUnique(macAddress, extras)
            }
        }
    }
}
