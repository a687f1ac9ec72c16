/*
 * Reports the OS name and version used in request headers, telling Harmony apart from plain
 * Android. Both values are lazy, so each is computed once per process. Each reflective lookup runs
 * inside runCatching, so a missing class or method gives a fallback value instead of an exception.
 */
package com.garmin.android.lib.garminmobileanalytics

import android.annotation.SuppressLint
import android.os.Build

internal object OperationSystemInfo {
    private const val HARMONY_SYSTEM_CAPABILITY_CLASS = "ohos.utils.system.SystemCapability"

    private const val HUAWEI_PLATFORM_SYSTEM_PROPERTIES_ID = "hw_sc.build.platform.version"
    private const val ANDROID_SYSTEM_PROPERTIES = "android.os.SystemProperties"
    private const val HARMONY_SYSTEM_VERSION_CLASS = "ohos.system.version.SystemVersion"

    val osName: String by lazy {
        if(isHarmonyOs()) {
            "Harmony"
        } else {
            "Android"
        }
    }

    val version: String by lazy  {
        if(isHarmonyOs()) {
            // The platform system property is tried first. If it is absent or blank,
            // SystemVersion.getVersion is used, and Build.VERSION.RELEASE comes last.
            getHarmonyPlatformVersionFromSystemProperties() ?: getHarmonyOsVersion()
        } else {
            Build.VERSION.RELEASE
        }
    }

    internal fun getHarmonyOsVersion(): String = runCatching {
        Class.forName(HARMONY_SYSTEM_VERSION_CLASS)
            .getDeclaredMethod("getVersion")
            .invoke(null)?.toString() ?: Build.VERSION.RELEASE
    }.getOrElse { Build.VERSION.RELEASE }

    @SuppressLint("PrivateApi")
    internal fun getHarmonyPlatformVersionFromSystemProperties(): String? = runCatching {
            Class.forName(ANDROID_SYSTEM_PROPERTIES)
                .getDeclaredMethod("get", String::class.java)
                .invoke(null, HUAWEI_PLATFORM_SYSTEM_PROPERTIES_ID)
                ?.toString()
                ?.takeIf { version ->
                    version.isNotBlank()
                }
    }.getOrNull()

    /**
     * True only when the capability class loads and its class loader has no parent; a missing
     * class gives false.
     */
    internal fun isHarmonyOs(): Boolean = runCatching {
        val classLoader = Class.forName(HARMONY_SYSTEM_CAPABILITY_CLASS).classLoader
        if (classLoader == null) {
            false
        } else {
            classLoader.parent == null
        }
    }.getOrDefault(false)

}
