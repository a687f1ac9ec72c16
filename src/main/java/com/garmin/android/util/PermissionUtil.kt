/*
 * Finds which call and SMS permissions the app still lacks and broadcasts them under an
 * app-specific action. It also reads a broadcast permission name from the app's manifest
 * meta-data. The extra key is public so receivers can read the list, and
 * getNotificationRequiredPermissionAction gives them the action string to match.
 */
package com.garmin.android.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

const val KEY_NOTIFICATION_PERMISSIONS_NEEDED = "com.garmin.android.gncs.PERMISSIONS_NEEDED"
private const val NOTIFICATION_REQUIRES_PERMISSION = "com.garmin.android.gncs.NOTIFICATION_REQUIRES_PERMISSION"

private fun addIfPermissionNotGranted(
        permissions: MutableList<String>,
        context: Context,
        permission: String) {

    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
        permissions.add(permission)
    }
}

fun getBroadcastPermission(context: Context): String {
    // The result stays an empty string when the meta-data key is absent or any lookup throws.
    var broadcastPermission = ""

    try {
        val appContext = context.applicationContext
        val packageManager = appContext.packageManager

        // A missing meta-data bundle throws here and is logged below
        packageManager.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
                .metaData.getString("com.garmin.android.gncs.permission")?.let { perm ->
                    GNCSCoreUtil.tracelog("PermissionUtil.getBroadcastPermission -> using perm '$perm'")
                    broadcastPermission = perm
                }
    } catch (e: Exception) {
        GNCSCoreUtil.tracelog("PermissionUtil.getBroadcastPermission", e)
    }

    return broadcastPermission
}

/**
 * Prefixing the package name keeps the action distinct per app, so package a.b gives "a.b/"
 * followed by the constant.
 */
fun getNotificationRequiredPermissionAction(context: Context): String =
        "${context.applicationContext.packageName}/$NOTIFICATION_REQUIRES_PERMISSION"

fun sendRequiredPermissionsBroadcastIfNeeded(appContext: Context) {
        val requestedPermissions = mutableListOf<String>()
        // Each check appends to the list only when the permission is not granted.
        addIfPermissionNotGranted(requestedPermissions, appContext, android.Manifest.permission.READ_PHONE_STATE)
        addIfPermissionNotGranted(requestedPermissions, appContext, android.Manifest.permission.CALL_PHONE)
        addIfPermissionNotGranted(requestedPermissions, appContext, android.Manifest.permission.READ_CALL_LOG)
        addIfPermissionNotGranted(requestedPermissions, appContext, android.Manifest.permission.ANSWER_PHONE_CALLS)
        addIfPermissionNotGranted(requestedPermissions, appContext, android.Manifest.permission.SEND_SMS)

        // Nothing is sent when all five permissions are granted. Otherwise the extra lists only
        // the missing ones in check order, so it holds just SEND_SMS if that is the only one
        // denied.
        if (requestedPermissions.isNotEmpty()) {
                val intent = Intent(getNotificationRequiredPermissionAction(appContext))
                intent.putStringArrayListExtra(
                        KEY_NOTIFICATION_PERMISSIONS_NEEDED, ArrayList(requestedPermissions))
                appContext.sendBroadcast(intent)
        }
}
