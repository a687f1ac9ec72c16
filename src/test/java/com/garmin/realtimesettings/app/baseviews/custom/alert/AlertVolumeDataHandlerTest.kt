/*
 * Checks that getAlertVolumeOptions takes the alert volume settings from the row whose rowId
 * matches, and returns null for an unknown id or a map without rows.
 */
package com.garmin.realtimesettings.app.baseviews.custom.alert

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AlertVolumeDataHandlerTest {

    @Test
    fun theOptionsComeFromTheRowWithTheGivenIdOnly() {
        val dataValue = mapOf<String, Any>(
            "rows" to listOf(
                mapOf("rowId" to 1.0, "alertVolumeSettings" to mutableMapOf("alertDialect" to "other")),
                mapOf("rowId" to 2.0, "alertVolumeSettings" to mutableMapOf("alertDialect" to "beep"))
            )
        )
        assertEquals("beep", AlertVolumeDataHandler.getAlertVolumeOptions(dataValue, 2)?.alertDialect)
        assertNull(AlertVolumeDataHandler.getAlertVolumeOptions(dataValue, 3))
        assertNull(AlertVolumeDataHandler.getAlertVolumeOptions(emptyMap(), 1))
    }
}
