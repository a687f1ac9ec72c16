package com.garmin.android.library.mobileauth.model

/**
 * Object to wrap a [GarminAccount] to allow mutation and associated behaviors of internal data
 * content.
 *
 * The account's credentials stay internal to the library and are mutated only through here.
 */
class GarminAccountMutator(private val garminAccount: GarminAccount) {

    /**
     * After each update, a Credentials object with nothing set is reset to null rather than kept
     * empty.
     */
    private fun setCredentialsNullIfAllAttribsNull(account: GarminAccount) {
        account.credentials?.run {
            if (!hasAny()) account.credentials = null
        }
    }

    fun getCredentials(): Credentials? {
        return garminAccount.credentials
    }

    fun updateOAuth2DIData(data: OAuth2DIData?) {
        val account: GarminAccount = garminAccount
        if (account.credentials == null) {
            // Passing null while the account has no credentials leaves it unchanged.
            data?.let {
                // Create credentials holding only the DI data
                account.credentials = Credentials(oAuth2DIData = data)
            }
        } else {
            // Update in-place DI data
            account.credentials?.oAuth2DIData = data
        }
        // Clearing the last remaining token can set the account's credentials back to null.
        setCredentialsNullIfAllAttribsNull(account)
    }

    fun updateOAuth2ITData(data: OAuth2ITData?) {
        val account: GarminAccount = garminAccount
        if (account.credentials == null) {
            data?.let {
                // Create credentials holding only the IT data
                account.credentials = Credentials(oAuth2ITData = data)
            }
        } else {
            // Update in-place IT data
            account.credentials?.oAuth2ITData = data
        }
        setCredentialsNullIfAllAttribsNull(account)
    }
}
