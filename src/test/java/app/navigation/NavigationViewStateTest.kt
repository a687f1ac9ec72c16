/*
 * Feeds NavigationEvents to NavigationViewState states through reduce and compares the state that
 * comes back; reduce returns null for data that comes from a device other than the lead.
 */
package app.navigation

import app.device.UnitId
import navigation.NavigationData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The navigation card's states move on the events of their lead device. */
class NavigationViewStateTest {

    private val lead = UnitId(1u)
    private val other = UnitId(2u)
    private val data = NavigationData(distanceToDest = 500)

    @Test
    fun checkedDeviceStartsNavigatingOnItsDataOnly() {
        // A CheckDevice state for the lead device while it is syncing.
        val check = NavigationViewState.CheckDevice(lead, isSyncing = true)

        // Data from the other device gives null; data from the lead gives NavigationStatus
        // carrying that data.
        assertNull(check.reduce(NavigationEvent.NavigationDataReceived(other, data)))
        assertEquals(
            NavigationViewState.NavigationStatus(lead, navigationData = data),
            check.reduce(NavigationEvent.NavigationDataReceived(lead, data)),
        )
    }

    @Test
    fun skippingTheLastTrackedUnitStartsNavigationAndKeepsTheCardOpen() {
        // The other unit is the only tracked one, so skipping it leaves none tracked: the result
        // is NavigationStatus with empty NavigationData, and isCardExpanded stays true.
        val tracking = NavigationViewState.InReachTracking(lead, trackingUnitIds = setOf(other), isCardExpanded = true)

        assertEquals(
            NavigationViewState.NavigationStatus(lead, navigationData = NavigationData(), isCardExpanded = true),
            tracking.reduce(NavigationEvent.SkipTracking(other)),
        )
    }
}
