package com.garmin.explore.sync.library.web

import com.garmin.network.ResponseStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** How a failed web sync response ends the sync: a Cloudflare page with its Ray ID, else the status. */
class WebSyncTerminationTest {

    @Test
    fun cloudflarePagesAreToldApart() {
        val page = ResponseStatus.ErrorOther("<p>Cloudflare Ray ID: <b>7a1</b></p>")
        assertTrue(page.isCloudflareTermination())
        val cloudflare = page.toThrowable()
        assertTrue(cloudflare is CloudflareException)
        assertEquals("RayId: 7a1 | errorMessage: ${page.errorBody}", cloudflare.message)

        val other = ResponseStatus.ErrorOther("busy")
        assertFalse(other.isCloudflareTermination())
        assertTrue(other.toThrowable() is WebSyncHttpException)
        assertEquals(other.toString(), other.toThrowable().message)
    }
}
