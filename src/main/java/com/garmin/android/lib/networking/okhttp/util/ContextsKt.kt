/*
 * Reads the app's own version code from its package info and returns it as a decimal string.
 */
@file:JvmName("ContextsKt")

package com.garmin.android.lib.networking.okhttp.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build

/**
 * Get current application version code.
 */
@SuppressLint("NewApi")
fun Context.appVersionCode(): String {
    val applicationContext = applicationContext
    val packageInfo = applicationContext.packageManager
        .getPackageInfo(applicationContext.packageName, 0)

    // Android P added longVersionCode; older releases offer only the int versionCode, so the
    // deprecation warning is suppressed below.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        packageInfo.longVersionCode.toString()
    } else {
        @Suppress("DEPRECATION")
        packageInfo.versionCode.toString()
    }
}
