/*
 * Initializes the authentication helper with only an OAuth2 DI client config, then checks what it
 * reports before any account exists. Next it creates an account through SystemAcctMgr. The helper
 * must then report a signed-in user and call onUserSignedIn once with that account. The main
 * looper is advanced two seconds both before and after the account is created; the comments at
 * those steps give the reason for each.
 */
package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.android.library.mobileauth.model.Credentials
import com.garmin.android.library.mobileauth.model.CredentialType
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.OAuth2DIClient
import com.garmin.android.library.mobileauth.model.OAuth2DIClientConfig
import com.garmin.android.library.mobileauth.model.OAuth2DIData
import com.garmin.android.library.mobileauth.model.ShareLogsActor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AuthenticationHelperStartTest {

    @Test
    fun initializesFromTheAppsConfigSignedOutUntilAnAccountIsCreated() {
        val app = RuntimeEnvironment.getApplication()
        // Every account the sign-in callback reports is collected here, so the final assert also
        // proves the callback fired exactly once.
        val signedIn = mutableListOf<GarminAccount>()
        // As authentication.MobileAuthLifecycleObserver calls it.
        AuthenticationHelper.initialize(
            ctx = app,
            oAuth1ConnectConsumerConfig = null,
            oAuth2DIClientConfig = OAuth2DIClientConfig.Builder()
                .prod(OAuth2DIClient(id = "client", secret = ""))
                .test(OAuth2DIClient(id = "client", secret = ""))
                .build(),
            callback = object : AuthenticationHelper.EventCallback {
                // Only sign-in is recorded; environment changes, log sharing and sign-out are left
                // unchecked.
                override fun onEnvChanged(newEnv: GarminEnvironment) {}
                override fun onShareLogs(actor: ShareLogsActor) {}
                override fun onUserSignedIn(account: GarminAccount, signInType: AuthenticationHelper.UserSignInType) {
                    signedIn += account
                }
                override fun onUserSignedOut(account: GarminAccount?) {}
            },
            chinaPiplConsent = false,
        )
        // initialize sets theMobileAuthConfig, so the !! depends on the call above having run.
        val config = AuthenticationHelper.theMobileAuthConfig!!
        assertTrue(config.isConfigured(CredentialType.OAUTH2_DI))
        // The OAuth1 consumer config was passed as null, so only the DI credential type is
        // configured.
        assertFalse(config.isConfigured(CredentialType.OAUTH1_CONNECT))
        // The supported environments are exactly the two given to the builder, PROD first.
        assertEquals(listOf(GarminEnvironment.PROD, GarminEnvironment.TEST), config.appSupportedEnvironments.toList())
        // No account exists yet, so this is the signed-out answer that the helper then caches.
        assertFalse(AuthenticationHelper.isUserSignedIn())

        val now = System.currentTimeMillis()
        val account = GarminAccount(
            GarminEnvironment.PROD, "guid-1", "Test User", null, null,
            Credentials(oAuth2DIData = OAuth2DIData(null, "access", "refresh", now + 60_000, now + 120_000)),
        )
        // The signed-out answer above is cached for a second: an account listener that read it would
        // take the new account for a transition and sign it out, so the account comes after it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        SystemAcctMgr.createAccount(app, account, AuthenticationHelper.UserSignInType.CONTINUE_AS_EXISTING)
        // Past the helper's one-second cache of the signed-out answer (the host's clock starts
        // near zero, where the cache reset to 0 still counts as fresh).
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        // Both looper advances have passed, so the helper sees the new account.
        assertTrue(AuthenticationHelper.isUserSignedIn())
        // The callback received exactly the created account, identified by its GUID.
        assertEquals(listOf("guid-1"), signedIn.map { it.customerGUID })
    }
}
