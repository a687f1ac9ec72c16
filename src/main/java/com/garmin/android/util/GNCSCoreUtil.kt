/*
 * Logs through one lazily created logger tagged with the library prefix, and reads an installed
 * package's version code. The logging overloads drop null arguments and send exceptions to error
 * level with a method name as the message. getAppVersion relies on getPackageInfo, which turns a
 * missing package into null.
 */
package com.garmin.android.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils

import app.logger.LoggerFacade

import org.slf4j.Logger

object GNCSCoreUtil {
    const val LIB_TAG_PREFIX = "GNCS#"
    
    private val logger: Logger by lazy {
        LoggerFacade.getLogger(LIB_TAG_PREFIX)
    }

    @JvmStatic
    fun tracelog(message: String?) {
        logger.debug(message)
    }

    @JvmStatic
    fun tracelog(ex: Exception?) {
        if (ex != null) {
            // The exception's class name stands in as the message, so the stack trace is still
            // logged at error level.
            tracelog(ex.javaClass.name, ex)
        }
    }

    @JvmStatic
    fun tracelogWARN(message: String) {
        logger.warn(message)
    }

    @JvmStatic
    fun tracelog(methodName: String?, ex: Exception?) {
        if (methodName != null && ex != null) {
            logger.error(methodName, ex)
        }
    }

    @JvmStatic
    fun tracelog(methodName: String?, ex: Throwable?) {
        if (methodName != null && ex != null) {
            logger.error(methodName, ex)
        }
    }

    @JvmStatic
    fun getAppVersion(appContext: Context, packageName: String?): Int {
        // Stays -1 when the name is null or empty or the package can't be found, so an uninstalled
        // app gives -1.
        var version = -1
        if (!TextUtils.isEmpty(packageName)) {
            getPackageInfo(appContext, packageName!!)?.let {
                version = it.versionCode
            }
        }

        return version
    }

    private fun getPackageInfo(appContext: Context, pkg: String): PackageInfo? {
        var packageInfo: PackageInfo? = null
        appContext.packageManager?.let { pm ->
            try {
                packageInfo = pm.getPackageInfo(pkg, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                tracelog("GNCSCoreUtil.getPackageInfo", e)
            }
        }

        return packageInfo
    }
}
