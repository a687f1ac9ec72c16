package com.garmin.android.library.mobileauth

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garmin.android.library.mobileauth.AuthenticationHelper.AccountState
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.android.library.mobileauth.model.Credentials
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.OAuth2ITData
import com.garmin.android.library.mobileauth.model.ShareLogsActor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AuthenticationHelperTest {

    private val signedIn = mutableListOf<GarminAccount>()

    private val callback = object : AuthenticationHelper.EventCallback {
        override fun onEnvChanged(newEnv: GarminEnvironment) = Unit
        override fun onShareLogs(actor: ShareLogsActor) = Unit
        override fun onUserSignedIn(account: GarminAccount, signInType: AuthenticationHelper.UserSignInType) {
            signedIn += account
        }
        override fun onUserSignedOut(account: GarminAccount?) = Unit
    }

    @Test
    fun signedOutUntilTheSystemAccountHoldsThisAppsCredentials() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        AuthenticationHelper.initialize(ctx, null, null, callback, chinaPiplConsent = false)

        assertEquals(AccountState.NO_SYSTEM_ACCOUNT, AuthenticationHelper.evaluate(false))
        assertNull(AuthenticationHelper.getActiveAccount())

        val expiry = System.currentTimeMillis() + 3_600_000
        val account = GarminAccount(
            GarminEnvironment.PROD, "guid-1", "Test User", null, null,
            Credentials(null, OAuth2ITData("access", expiry, "refresh", "guid-1"), null),
        )
        SystemAcctMgr.createAccount(ctx, account, AuthenticationHelper.UserSignInType.IT_WEB_SIGN_IN)
        ShadowLooper.idleMainLooper()

        assertEquals(AccountState.SIGNED_IN, AuthenticationHelper.evaluate(false))
        assertEquals("guid-1", AuthenticationHelper.getActiveAccount()?.customerGUID)
        assertEquals(listOf("guid-1"), signedIn.map { it.customerGUID })
    }
}
