/*
 * SMS helpers that check whether a package is the default SMS app, list installed packages that
 * look like SMS apps, and send a text message. Sending stops silently at the first failed check:
 * SEND_SMS permission, then receiver length, then empty text. Missing permission, or a send the
 * sender reports as denied, surfaces the same permission-required notification.
 */
package com.garmin.android.gncs.sms

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.provider.Telephony

import androidx.core.content.ContextCompat

import com.garmin.android.util.GNCSCoreUtil
import com.garmin.android.util.showSmsPermissionRequiredNotification

import sms.SmsSender

/**
 * A receiver shorter than this, such as "12" (length 2), is rejected before any send.
 */
private const val MIN_PHONE_NUMBER_LENGTH = 3

fun isDefaultSmsPackage(context: Context, packageName: String) : Boolean {
    return packageName == Telephony.Sms.getDefaultSmsPackage(context.applicationContext)
}

private fun isSmsPackage(packageInfo: PackageInfo): Boolean {
    val packagesRequestedPermissions = packageInfo.requestedPermissions
    if (packagesRequestedPermissions.isNullOrEmpty()) {
        return false
    }

    // All three permissions must be requested, so a package asking only for RECEIVE_SMS and
    // READ_SMS is left out.
    return packagesRequestedPermissions.contains(Manifest.permission.RECEIVE_MMS) &&
            packagesRequestedPermissions.contains(Manifest.permission.RECEIVE_SMS) &&
            packagesRequestedPermissions.contains(Manifest.permission.READ_SMS)
}

@SuppressLint("QueryPermissionsNeeded")
fun loadSmsPackages(context: Context) : List<String> {
    return try {
        context.applicationContext.packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS).filter {
            isSmsPackage(it)
        }.map {
            it.packageName
        }
    } catch (e: Exception) {
        // Any failure while querying installed packages gives an empty list instead of
        // propagating.
        emptyList()
    }
}

fun sendSms(appContext: Context, receiverNumber: String, text: String) {

    val havePermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
    if (!havePermission) {
        GNCSCoreUtil.tracelog("SmsHelper: sendSms -> missing SEND_SMS permission")
        showSmsPermissionRequiredNotification(appContext)
        return
    }

    // Only the length is checked, so "abc" passes as a receiver.
    if (receiverNumber.length < MIN_PHONE_NUMBER_LENGTH) {
        GNCSCoreUtil.tracelog("SmsHelper: sendSms -> invalid receiver number")
        return
    }

    if (text.isEmpty()) {
        GNCSCoreUtil.tracelog("SmsHelper: sendSms -> empty text")
        return
    }

    val result = SmsSender(appContext).sendSms(receiverNumber, text, null, null)
    // error code 5: sending was denied
    if (!result.successful && result.error == 5) {
        showSmsPermissionRequiredNotification(appContext)
    }
}
