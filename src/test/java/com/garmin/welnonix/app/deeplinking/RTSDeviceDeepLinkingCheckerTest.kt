/*
 * Checks that RTSDeviceDeepLinkingChecker rejects a launch link that has no path.
 */
package com.garmin.welnonix.app.deeplinking

import android.net.Uri
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RTSDeviceDeepLinkingCheckerTest {

    @Test
    fun aLaunchLinkWithoutAPathIsNotADeviceSettingLink() {
        // The URI has a scheme and host but no path.
        assertFalse(RTSDeviceDeepLinkingChecker.isValid(Uri.parse("app://launch")))
    }
}
