package com.garmin.android.gncs

import android.content.Context
import com.garmin.gfdi.DeviceInfo

/**
 * The smart notification handlers a connected device gets (the host configuration adds them to
 * the device's data handlers): one [SmartNotificationsDataHandler], which sends the device its
 * notifications through [GfdiAncsMessageTransport].
 */
object GncsGdiHelper {
    @JvmStatic
    fun createHandlers(deviceInfo: DeviceInfo, context: Context): List<Any> =
        listOf(SmartNotificationsDataHandler(deviceInfo, context.applicationContext))
}
