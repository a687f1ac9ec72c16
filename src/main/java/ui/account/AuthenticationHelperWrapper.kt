package ui.account

import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.AuthenticationHelper.AccountState
import com.garmin.android.library.mobileauth.exception.NoNetworkException
import com.garmin.android.library.mobileauth.model.ConnectMigrationDTO
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.OAuth1ConnectCredentialsResponse

/**
 * A wrapper for AuthenticationHelper.
 */
class AuthenticationHelperWrapper {

    /**
     * Evaluate the state of the account.
     *
     * @return An AccountState indicating the current state of the account.
     */
    fun evaluateState(forceRefresh: Boolean): AccountState = AuthenticationHelper.evaluate(forceRefresh)

    /** @return The active account. */
    fun getActiveAccount(): GarminAccount? = AuthenticationHelper.getActiveAccount()

    /** @return the credentials. null if an exception occurred */
    suspend fun getOAuth1ConnectCredentials(): OAuth1ConnectCredentialsResponse? =
        try {
            // Any failure, including network errors, comes back as null, so callers cannot tell a
            // failed request from having no credentials.
            AuthenticationHelper.getOAuth1ConnectCredentials()
        } catch (e: Exception) {
            null
        }

    /** @return true if there is a signed in account.*/
    fun isSignedIn(refresh: Boolean): Boolean =
        AuthenticationHelper.evaluate(refresh) == AccountState.SIGNED_IN

    /**
     * Unlike the credentials call, failures here are not caught, so callers must handle
     * NoNetworkException and IllegalAccessException themselves.
     */
    @Throws(NoNetworkException::class, IllegalAccessException::class)
    fun migrateAccount(dto: ConnectMigrationDTO): Boolean =
        AuthenticationHelper.migrateAccount(dto)

    fun signOut() = AuthenticationHelper.signOut()
}
