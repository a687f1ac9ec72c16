/*
 * Reports whether an Optional holds a value, whatever the value's type.
 */
package map.download

import java.util.Optional

object BaseUrlPresenceCheck {
    fun isBaseUrlPresent(baseUrl: Optional<*>): Boolean {
        return baseUrl.isPresent
    }
}
