package azurekeyvault

import com.garmin.account.ExploreAccountType

/**
 * Gives the OAuth consumer credentials of the region that an account type signs in to.
 */
interface ConsumerCredentialsManagerFactory {
    fun createConsumerCredentialsManager(accountType: ExploreAccountType): ConsumerCredentials
}
