/*
 * Hosts the Wi-Fi setup flow for one device. createIntent packs the unit id, in parcelable form,
 * and the device name into extras. onCreate inflates the layout, reads both extras back and adds a
 * single setup fragment to the container under a fixed tag.
 */
package ui.devices.wifi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import base.BaseActivity
import com.garmin.android.apps.explore.databinding.WifiSetupActivityBinding
import com.garmin.realtimesettings.R
import app.device.UnitId
import devices.ParcelableUnitId
import devices.toParcelableUnitId
import devices.toUnitId

class WifiSetupActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context, deviceUnitId: UnitId, deviceName: String): Intent {
            return Intent(context, WifiSetupActivity::class.java).apply {
                // The id is stored as a ParcelableUnitId, and getDeviceUnitId reads it back under
                // the same key and type before converting it to a UnitId.
                putExtra("KEY_DEVICE_UNIT_ID", deviceUnitId.toParcelableUnitId())
                putExtra("KEY_DEVICE_NAME", deviceName)
            }
        }
    }

    lateinit var binding: WifiSetupActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WifiSetupActivityBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val deviceUnitId = getDeviceUnitId()
        val deviceName = getDeviceName()

        val fragmentManager: FragmentManager = supportFragmentManager
        // After a configuration change the fragment manager restores the earlier fragment by
        // itself, so it is looked up by tag and a new one is added only when none is found, which
        // keeps a second copy from stacking on top.
        val fragment = fragmentManager.findFragmentByTag("WIFI_SETUP_TAG")
        if (fragment == null) {
            val wifiSetupFragment = WiFiSetupFragment.newInstance(deviceUnitId, deviceName)
            fragmentManager.beginTransaction()
                .add(R.id.container, wifiSetupFragment, "WIFI_SETUP_TAG")
                .commit()
        }
    }

    private fun getDeviceName(): String {
        // If either extra is missing, onCreate throws, so this activity has to be started through
        // createIntent.
        return intent.getStringExtra("KEY_DEVICE_NAME") ?: throw IllegalArgumentException()
    }

    private fun getDeviceUnitId(): UnitId {
        return intent.getParcelableExtra<ParcelableUnitId>("KEY_DEVICE_UNIT_ID")?.toUnitId() ?: throw IllegalArgumentException()
    }
}
