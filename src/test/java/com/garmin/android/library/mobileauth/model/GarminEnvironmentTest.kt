package com.garmin.android.library.mobileauth.model

import com.garmin.connectenvironment.ConnectEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test

/** Sign-in and API requests go to the hosts of the environment the account is in. */
class GarminEnvironmentTest {

    @Test
    fun urlsComeFromTheConnectEnvironmentHosts() {
        assertEquals("https://${ConnectEnvironment.PROD.ssoHost}", GarminEnvironment.PROD.hostSSO)
        assertEquals("https://${ConnectEnvironment.PROD.hostName}", GarminEnvironment.PROD.hostConnectAPI)
        // Both China environments share the China hosts; colour environments use the test hosts.
        assertEquals(GarminEnvironment.CHINA.hostConnectAPI, GarminEnvironment.CHINA_TEST.hostConnectAPI)
        assertEquals(GarminEnvironment.TEST.hostSSO, GarminEnvironment.PINK.hostSSO)
        assertEquals("https://${ConnectEnvironment.STAGE.hostName}", GarminEnvironment.STAGE.toDIAuth2Domain())
    }

    @Test
    fun onlyFiveEnvironmentsMapBackToThemselves() {
        for (environment in GarminEnvironment.entries) {
            val back = environment.toConnectEnvironment().toGarminEnvironment()
            val expected = if (environment in listOf(GarminEnvironment.PROD, GarminEnvironment.CHINA,
                    GarminEnvironment.CHINA_TEST, GarminEnvironment.TEST, GarminEnvironment.STAGE)) environment
                else GarminEnvironment.TEST
            assertEquals(expected, back)
        }
    }
}
