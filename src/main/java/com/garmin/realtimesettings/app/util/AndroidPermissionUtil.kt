package com.garmin.realtimesettings.app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

class AndroidPermissionUtil {

    fun checkBluetoothPermission(context: Context):Boolean{
        val permissions = mutableListOf<String>()

        // Bluetooth permission on sdk >= 31 in Android has been changed
        if (isBluetoothPermissionAvailable()) {
            permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        }
        // is fine if we don't have the permission in the list to ask for
        return  !isBluetoothPermissionAvailable() || isGroupGranted(context, permissions)
    }

    /**
     * Check if the given group has been granted
     */
    private fun isGroupGranted(context: Context, permissions: List<String>): Boolean =
        permissions.all { isGranted(context, it) }

    /**
     * Check if the given [permissionManifestString] has been granted
     */
    private fun isGranted(context: Context, permissionManifestString: String): Boolean {
        val permissionState = ContextCompat.checkSelfPermission(context, permissionManifestString)
        // A permission counts as granted only when the result equals PERMISSION_GRANTED.
        return isGranted(permissionState)
    }
    /**
     * Indicates the permission validity
     * @param permissionState contains the status of the permission request
     * @return true if the permission has been granted and false otherwise
     */
    private fun isGranted(permissionState: Int): Boolean {
        return permissionState == PackageManager.PERMISSION_GRANTED
    }
    /**
     * Indicates whether the bluetooth permission is available
     */
    fun isBluetoothPermissionAvailable(): Boolean {
        // VERSION_CODES.S is API level 31.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }
}
