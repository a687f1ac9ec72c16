package com.garmin.explore.devicedefs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LteSubscriptionStatusTest {

    @Test
    fun fromValueMatchesStoredNamesAndGivesNullOtherwise() {
        assertEquals(LteSubscriptionStatus.ACTIVE_BUT_UNASSIGNED, LteSubscriptionStatus.fromValue("ACTIVE_BUT_UNASSIGNED"))
        assertNull(LteSubscriptionStatus.fromValue(null))
        assertNull(LteSubscriptionStatus.fromValue("UNKNOWN_STATUS"))
    }
}
