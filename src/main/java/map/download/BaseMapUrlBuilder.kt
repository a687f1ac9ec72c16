/*
 * Holds a download manager and account type, and asks the manager for the base map URL of a given
 * country.
 */
package map.download

import com.garmin.account.Country
import com.garmin.account.ExploreAccountType

class BaseMapUrlBuilder(
    private val manager: ExploreMapDownloadManager,
    private val accountType: ExploreAccountType
) {
    fun buildBaseUrl(country: Country): String {
        return manager.getBaseMapUrlForAccount(accountType, country)
    }
}
