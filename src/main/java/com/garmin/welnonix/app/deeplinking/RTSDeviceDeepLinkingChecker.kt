package com.garmin.welnonix.app.deeplinking

import android.net.Uri

object RTSDeviceDeepLinkingChecker {
    /**
     * Check if is entry of device deep linking
     */
    fun isValid(uri: Uri): Boolean {
        // lastOrNull() yields null when the URI has no path segments.
        return uri.host == "launch" && uri.pathSegments.lastOrNull() == "devicesetting"
    }
}
