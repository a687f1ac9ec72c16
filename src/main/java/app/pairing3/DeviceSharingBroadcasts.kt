/*
 * Tells other apps that a device was paired or removed by sending a broadcast that carries the
 * unit id, the product number and this app's package name as extras. On API 34 and above, one
 * explicit broadcast goes to each package in a merged set of known package names. Below API 34, a
 * single broadcast with no target package is sent.
 */
package app.pairing3

import android.content.Context
import android.content.Intent
import android.os.Build
import com.garmin.android.framework.util.Installation
import com.garmin.device.sharing.management.broadcasts.GarminAppDefinitions

object DeviceSharingBroadcasts {

    @JvmStatic
    fun sendDevicePairedBroadcast(context: Context, unitId: Long, productNumber: Int?) {
        sendDeviceBroadcast(context, "com.garmin.device.sharing.management.ACTION_NEW_DEVICE_PAIRED", unitId, productNumber)
    }

    @JvmStatic
    fun sendDevicePairedBroadcastByProductNumber(context: Context, unitId: Long, productNumber: String?) {
        // A non-numeric product number such as "12a" becomes null instead of throwing, so the
        // broadcast still goes out, just without a usable product number.
        sendDevicePairedBroadcast(context, unitId, productNumber?.toIntOrNull())
    }

    @JvmStatic
    fun sendDeviceRemovedBroadcast(context: Context, unitId: Long, productNumber: Int?) {
        sendDeviceBroadcast(context, "com.garmin.device.sharing.management.ACTION_DEVICE_REMOVED", unitId, productNumber)
    }

    fun sendDeviceBroadcast(
        context: Context,
        action: String,
        unitId: Long,
        productNumber: Int?,
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val appList = GarminAppDefinitions.values().map { it.d() }
            val appEnumList = Installation.AppEnum.values().filter { appEnum -> appEnum.packageName.startsWith("com.garmin") }.map { it.packageName }
            // Union drops duplicates, so a package named in both lists receives only one
            // broadcast.
            val combinedList = appList.union(appEnumList).toSet()

            for (packageName in combinedList) {
                if (combinedList.isNotEmpty()) {
                    val intent = Intent(action)
                    // Setting the package makes each broadcast explicit, so it reaches only that
                    // app.
                    intent.`package` = packageName.toString()
                    intent.putExtra(
                        "com.garmin.device.sharing.management.EXTRA_UNIT_ID",
                        unitId
                    )
                    intent.putExtra(
                        "com.garmin.device.sharing.management.EXTRA_PRODUCT_NUMBER",
                        productNumber
                    )
                    intent.putExtra(
                        "com.garmin.device.sharing.management.EXTRA_SOURCE_PACKAGE",
                        context.packageName
                    )
                    // A null permission means receivers need no permission to get the broadcast.
                    context.sendBroadcast(intent, null)
                }
            }
        } else {
            // No package is set here, so any receiver registered for the action can get this
            // broadcast.
            val intent = Intent(action)
            intent.putExtra(
                "com.garmin.device.sharing.management.EXTRA_UNIT_ID",
                unitId
            )
            intent.putExtra(
                "com.garmin.device.sharing.management.EXTRA_PRODUCT_NUMBER",
                productNumber
            )
            intent.putExtra(
                "com.garmin.device.sharing.management.EXTRA_SOURCE_PACKAGE",
                context.packageName
            )
            context.sendBroadcast(intent, null)
        }
    }
}
