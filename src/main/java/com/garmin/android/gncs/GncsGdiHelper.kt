package com.garmin.android.gncs

import android.content.Context
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.GfdiConnector

/**
 * The smart notification handlers a connected device gets (the host configuration adds them to
 * the device's data handlers): one [SmartNotificationsDataHandler], which sends the device its
 * notifications through [GfdiAncsMessageTransport].
 */
object GncsGdiHelper {
    @JvmStatic
    fun createHandlers(deviceInfo: DeviceInfo, context: Context): List<GfdiConnector> =
        listOf(SmartNotificationsDataHandler(deviceInfo, context.applicationContext))
}
