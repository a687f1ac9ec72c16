/*
 * Builds an ephemeris data handler from device info, app context and a delegate, and defines that
 * delegate's contract.
 */
package com.garmin.net.ephemeris.gdi

import android.content.Context
import com.garmin.android.lib.networking.delegate.EnvironmentDelegate
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.lib.networking.delegate.OAuth2NetworkDelegate
import com.garmin.gfdi.DeviceInfo

object EphemerisHandlerFactory {
    @JvmStatic
    fun create(deviceInfo: DeviceInfo, appContext: Context, delegate: EphemerisDelegate): EphemerisDataHandler =
        EphemerisDataHandler(appContext, delegate, deviceInfo)

    interface EphemerisDelegate : OAuth2NetworkDelegate, EnvironmentDelegate<GarminEnvironment> {
        // Adds a per-context support check on top of OAuth2 networking and environment selection.
        fun isSupported(context: Context): Boolean
    }
}
