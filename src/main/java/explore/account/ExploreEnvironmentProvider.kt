/*
 * Supplies the environment as the web URL of the account's type, falling back to the Prod URL when
 * the account type or its URL is null.
 */
package explore.account

import com.garmin.account.getWebUrl
import com.garmin.account.ExploreAccountType
import com.garmin.network.AccountInfo

class ExploreEnvironmentProvider(
    private val exploreAccessTokenRetriever: AccountInfo
) : EnvironmentProvider {
    
    override fun getEnvironment(): String =
        exploreAccessTokenRetriever.accountType?.getWebUrl()
            ?: ExploreAccountType.Prod.getWebUrl()
}
