package com.garmin.android.lib.networking.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * Helper to create request headers using best practices.
 */
object HeaderUtil {

    /**
     * Header to indicate device unit ID.
     */
    const val GARMIN_HEADER_UNIT_ID = "X-Garmin-Unit-Id"

    /**
     * Header to indicate device software version.
     */
    const val GARMIN_HEADER_FIRMWARE_VERSION = "X-Garmin-Firmware-Version"

    /**
     * Header to indicate device software part number.
     */
    const val GARMIN_HEADER_PART_NUMBER = "X-Garmin-SW-Part-Number"

    /**
     * Header to indicate User Agent.
     */
    const val GARMIN_HEADER_USER_AGENT = "X-Garmin-User-Agent"

    /**
     * Header to indicate platform on client of a paired app.
     */
    const val GARMIN_HEADER_PAIRED_APP_PLATFORM = "X-Garmin-Client-Platform"

    /**
     * Header to indicate version on client of a paired app.
     */
    const val GARMIN_HEADER_PAIRED_APP_VERSION = "X-Garmin-Paired-App-Version"

    /**
     * Header used to identify the client.
     */
    const val GARMIN_HEADER_CLIENT_ID = "x-garmin-client-id"

    /**
     * Header with the name of the application that is making the request.
     */
    const val GARMIN_CLIENT_NAME = "Garmin-Client-Name"

    /**
     * Header with the version of the client that is making the request.
     */
    const val GARMIN_CLIENT_VERSION = "Garmin-Client-Version"

    /**
     * Header with the platform of the client that is making the request.
     */
    const val GARMIN_CLIENT_PLATFORM = "Garmin-Client-Platform"

    /**
     * Header with the platform version of the client that is making the request.
     */
    const val GARMIN_CLIENT_PLATFORM_VERSION = "Garmin-Client-Platform-Version"

    /**
     * Create required client headers.
     *
     * @param context Application context.
     */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun createGarminClientHeaders(context: Context): Map<String, String> {
        return HashMap<String, String>(2).apply {
            put(GARMIN_HEADER_PAIRED_APP_PLATFORM, "Android")

            // getPackageInfo throws NameNotFoundException for an unknown package, as declared
            // above. A null manager or a null versionName yields "unknown" instead of omitting the
            // header.
            put(
                GARMIN_HEADER_PAIRED_APP_VERSION,
                context.packageManager
                    ?.getPackageInfo(context.packageName, 0)
                    ?.versionName ?: "unknown"
            )
        }
    }

    /**
     * Create required device headers.
     *
     * @param unitId Device unit ID.
     * @param deviceSoftwareVersion Device software version.
     * @param softwarePartNumber Device software part number.
     */
    @JvmStatic
    fun createGarminDeviceHeaders(
        unitId: Long?,
        deviceSoftwareVersion: String?,
        softwarePartNumber: String?
    ): Map<String, String> {
        return HashMap<String, String>(3).apply {
            // Null arguments leave their header out rather than sending an empty value; with all
            // three null the map is empty.
            unitId?.let {
                // Sent as a plain decimal string, so 3912345678 becomes "3912345678".
                put(GARMIN_HEADER_UNIT_ID, it.toString())
            }

            deviceSoftwareVersion?.let {
                put(GARMIN_HEADER_FIRMWARE_VERSION, it)
            }

            softwarePartNumber?.let {
                put(GARMIN_HEADER_PART_NUMBER, it)
            }
        }
    }

    /**
     * Create required client OMT headers.
     *
     * @param context Application context.
     */

    @Throws(PackageManager.NameNotFoundException::class)
    fun createGarminClientOMTHeaders(context: Context): Map<String, String> {
        return HashMap<String, String>(5).apply {
            //Package name used as client name
            put(GARMIN_CLIENT_NAME, context.packageName)

            // Same lookup and "unknown" fallback as the paired-app version header in
            // createGarminClientHeaders.
            put(
                GARMIN_CLIENT_VERSION,
                context.packageManager
                    ?.getPackageInfo(context.packageName, 0)
                    ?.versionName ?: "unknown"
            )

            put(GARMIN_CLIENT_PLATFORM, "Android")

            // This is the API level, not the release name, so Android 9 sends "28".
            put(GARMIN_CLIENT_PLATFORM_VERSION, Build.VERSION.SDK_INT.toString())
        }
    }
}
