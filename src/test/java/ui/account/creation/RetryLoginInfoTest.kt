/*
 * Turns a login flow state into its retry info and parcels that. It then reads the info back
 * through the retry info's CREATOR and turns it into a state again, expecting it to equal the
 * starting state.
 */
package ui.account.creation

import android.os.Parcel
import com.garmin.account.AccountManager
import com.garmin.account.ExploreAccountType
import com.garmin.account.creation.LoginFlowController
import com.garmin.account.network.AccessToken
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A retryable step keeps the login it retries with: the state goes into the step's parcel and comes back whole. */
@RunWith(RobolectricTestRunner::class)
class RetryLoginInfoTest {

    @Test
    fun loginStateComesBackFromTheRetryInfoParcel() {
        val token = AccessToken("token", UUID.randomUUID(), 3600, "refresh", 7200, "scope", "Bearer")
        val state = LoginFlowController.LoginFlowState(
            AccountManager.AccessTokenWithTime(token, Date(1_700_000_000_000)), ExploreAccountType.Test, UUID.randomUUID(),
        )
        val parcel = Parcel.obtain()
        // The same parcel is written, then rewound to position 0, so the read starts at the first
        // field written.
        state.toRetryLoginInfo().writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(state, ParcelRetryLoginInfo.CREATOR.createFromParcel(parcel).toLoginFlowState())
        parcel.recycle()
    }
}
