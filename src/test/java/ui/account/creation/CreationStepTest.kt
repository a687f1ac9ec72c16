/*
 * Parcels each creation step, then rebuilds it through that step's CREATOR and checks that the
 * copy equals the original. The round-trip helper writes, rewinds and reads one parcel per call.
 * It covers a location step with and without its region list, and a residence step with its flag
 * set.
 */
package ui.account.creation

import android.os.Parcel
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.account.creation.region.RegionListItemModel

/** The account validator keeps its login step across recreation: each step comes back from its parcel. */
@RunWith(RobolectricTestRunner::class)
class CreationStepTest {

    private val retryLoginInfo = ParcelRetryLoginInfo(
        Date(1_700_000_000_000), "token", UUID.randomUUID(), 3600, null, null, "scope", "Bearer", 1, UUID.randomUUID(),
    )

    /**
     * Rewinding to position 0 after the write lets the reader start at the first field. The parcel
     * is recycled only after read has returned its value.
     */
    private fun <T> roundTrip(step: CreationStep, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        step.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return read(parcel).also { parcel.recycle() }
    }

    @Test
    fun locationRequiredStepKeepsItsRegionsAndLaterStepsKeepTheirFlags() {
        val withRegions = CreationStep.LocationRequiredError(
            retryLoginInfo, listOf(RegionListItemModel("US", "United States"), RegionListItemModel("DE", "Germany")),
        )
        assertEquals(withRegions, roundTrip(withRegions) { CreationStep.LocationRequiredError.CREATOR.createFromParcel(it) })

        val withoutRegions = CreationStep.LocationRequiredError(retryLoginInfo, null)
        assertEquals(withoutRegions, roundTrip(withoutRegions) { CreationStep.LocationRequiredError.CREATOR.createFromParcel(it) })

        val residence = CreationStep.VerifyResidence(retryLoginInfo, countryListAvailable = true)
        assertEquals(residence, roundTrip(residence) { CreationStep.VerifyResidence.CREATOR.createFromParcel(it) })
    }
}
