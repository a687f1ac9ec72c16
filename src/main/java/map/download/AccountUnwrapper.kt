/*
 * Pulls the access token model out of an Optional; get throws when it is empty.
 */
package map.download

import com.garmin.account.AccessTokenUiModel
import java.util.Optional

object AccountUnwrapper {
    fun unwrapAccount(account: Optional<AccessTokenUiModel>): AccessTokenUiModel {
        return account.get()
    }
}
