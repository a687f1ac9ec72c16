/*
 * Round-trips one account through serialize and GarminAcctDeserializer, once with credentials and
 * once without. The boolean given to the deserializer matches whether credentials were serialized.
 * The fields are compared one by one: identity, profile data, the IT credentials and the MFA
 * token.
 */
package com.garmin.android.library.mobileauth.biz

import com.garmin.android.library.mobileauth.model.ConnectData
import com.garmin.android.library.mobileauth.model.Credentials
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MFATokenData
import com.garmin.android.library.mobileauth.model.OAuth2ITData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GarminAcctDeserializerTest {

    /**
     * Both tests share this account. Its image URL is null, and it has connect profile data, IT
     * credentials and an MFA token, so each of those has a value to carry through.
     */
    private val account = GarminAccount(
        GarminEnvironment.PROD, "guid-1", "Test User", null,
        ConnectData(42L, "display-id", userHasMBTesterRole = true),
        Credentials(oAuth2ITData = OAuth2ITData("access", 1_000L, "refresh", "guid-1")),
        mfaTokenData = MFATokenData("mfa", 2_000L),
    )

    @Test
    fun theStoredAccountReadsBackWithItsProfileCredentialsAndMfaToken() {
        // serialize() with no argument includes the credentials, which is why true is passed to
        // the deserializer.
        val read = GarminAcctDeserializer(true, account.serialize().toString()).execute()

        assertEquals(account.environment, read.environment)
        assertEquals(account.customerGUID, read.customerGUID)
        assertEquals(account.customerName, read.customerName)
        // A null image URL must read back as null, not as a string.
        assertNull(read.customerImageURL)
        assertEquals(account.connectData, read.connectData)
        assertEquals(account.credentials?.oAuth2ITData, read.credentials?.oAuth2ITData)
        assertEquals(account.mfaTokenData, read.mfaTokenData)
    }

    @Test
    fun anAccountSerializedWithoutCredentialsReadsBackWithoutThem() {
        // Serializing without credentials also drops the MFA token, while the connect profile
        // still reads back unchanged.
        val read = GarminAcctDeserializer(false, account.serialize(includeCredentials = false).toString()).execute()

        assertNull(read.credentials)
        assertNull(read.mfaTokenData)
        assertEquals(account.connectData, read.connectData)
    }
}
