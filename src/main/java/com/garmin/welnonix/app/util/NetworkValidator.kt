/*
 * Answers connectivity questions for the settings screens: whether the internet is reachable,
 * whether Bluetooth is on, and whether devices are linked. Fragment-based checks ask the hosting
 * activity when it is a SettingsBaseActivity and otherwise use NetworkConnectivityReceiver
 * directly, and enabling Bluetooth sends the system a request intent only after a permission
 * check.
 */
package com.garmin.welnonix.app.util

import com.garmin.realtimesettings.app.util.AndroidPermissionUtil
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.garmin.welnonix.app.events.NetworkConnectivityReceiver
import com.garmin.realtimesettings.app.presentationlayer.SettingsBaseActivity

internal class NetworkValidator {

    companion object {
        fun isInternetConnected(fragment: Fragment): Boolean {
            val activityCheck = try {
                fragment.activity as? SettingsBaseActivity
            } catch (e: ClassCastException) {
                null
            }
            // A SettingsBaseActivity host decides alone, and its false result returns false
            // without asking the receiver; only a host of another type, or no host at all, reaches
            // the receiver check.
            return if (activityCheck?.validateInternetConnection() == true) {
                true
            } else {
                // Without the settings activity, fall back to the connectivity receiver
                if (activityCheck == null) {
                    // requireContext throws when the fragment is not attached, so this fallback
                    // needs an attached fragment.
                    NetworkConnectivityReceiver.isInternetConnected(fragment.requireContext())
                } else {
                    false
                }
            }
        }

        fun isInternetConnected(context: Context): Boolean {
            return NetworkConnectivityReceiver.isInternetConnected(context)
        }

        fun enableBluetoothState(context: Context) {
            // Without the Bluetooth permission nothing is started and the call returns without any
            // signal.
            if (AndroidPermissionUtil().checkBluetoothPermission(context)) {
                val enableBluetoothIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                context.startActivity(enableBluetoothIntent)
            }
        }

        fun isDeviceConnected(fragment: Fragment): Boolean {
            val activityCheck = try {
                fragment.activity as? SettingsBaseActivity
            } catch (e: ClassCastException) {
                null
            }
            // Any host other than a SettingsBaseActivity, including no host, counts as no device
            // connected.
            return activityCheck?.validateBleConnections() == true
        }

        fun isPhoneBleEnabled(): Boolean {
            // A phone with no Bluetooth adapter reports false.
            return BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
        }
    }
}
