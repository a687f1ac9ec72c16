/*
 * Checks the JSON string that GFDIResponder.settingsChangeResponse builds from a device's settings
 * change response. A CURRENTLY_UNAVAILABLE status yields a local information message with a title,
 * a message and a neutral button text. A SUCCESS carries the invalidate flag and no message. A
 * service without a change response gives null.
 */
package com.garmin.realtimesettings.app.datahandler

import org.robolectric.RuntimeEnvironment
import com.garmin.proto.generated.GDIWelnoNixProto.ChangeResponse
import com.garmin.proto.generated.GDIWelnoNixProto.ResponseStatus
import com.garmin.proto.generated.GDIWelnoNixProto.WelnoNixService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GFDIResponderTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Wraps a change response with the given status and invalidate flag in a service message, as
     * the device would send it.
     */
    private fun change(status: ResponseStatus, invalidate: Boolean = false) = WelnoNixService.newBuilder()
        .setSettingsChangeResponse(ChangeResponse.newBuilder().setStatus(status).setIsInvalidate(invalidate))
        .build()

    @Test
    fun anUnavailableDeviceGivesTheLocalMessageUnderTheKeysTheScreensRead() {
        // !! asserts that this status produces a JSON string at all.
        val json = JSONObject(GFDIResponder.settingsChangeResponse(context, change(ResponseStatus.CURRENTLY_UNAVAILABLE))!!)
        val message = json.getJSONObject("informationMessage")
        assertEquals("Unable to update settings", message.getJSONObject("title").getString("text"))
        assertEquals("OK", message.getJSONObject("neutralText").getString("text"))
        // Only the message text's presence is checked, not its wording.
        assertTrue(message.getJSONObject("message").getString("text").isNotEmpty())
    }

    @Test
    fun aSuccessfulChangeCarriesTheDeviceFlagsAndNoMessage() {
        val json = JSONObject(GFDIResponder.settingsChangeResponse(context, change(ResponseStatus.SUCCESS, invalidate = true))!!)
        assertTrue(json.getBoolean("invalidate"))
        assertTrue(!json.has("informationMessage"))
        // The default instance has no settings change response set, so there is nothing to convert
        // and the result is null.
        assertNull(GFDIResponder.settingsChangeResponse(context, WelnoNixService.getDefaultInstance()))
    }
}
