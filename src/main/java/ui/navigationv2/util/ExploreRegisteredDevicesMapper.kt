/*
 * Gives the first token's customer id as a string, or an empty Optional if there are no tokens or
 * the id is null.
 */
package ui.navigationv2.util

import com.garmin.account.database.AccessTokenEntity
import java.util.Optional

internal object ExploreRegisteredDevicesMapper : (List<AccessTokenEntity>) -> Optional<String> {

    override fun invoke(it: List<AccessTokenEntity>): Optional<String> {
        return Optional.ofNullable(it.firstOrNull()?.customerId?.toString())
    }
}
