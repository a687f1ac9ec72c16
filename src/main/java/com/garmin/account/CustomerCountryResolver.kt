/*
 * Turns customer info into an upper-cased Country, but only when the location has a country code
 * and that location is marked verified; otherwise the result is null.
 */
package com.garmin.account

import com.garmin.account.network.CustomerInfo
import java.util.Locale

internal fun CustomerInfo.toCountry(): Country? =
    customerLocation?.let { location ->
        location.countryCode?.let {
            if (location.verified) {
                it
            } else {
                null
            }
        }
    }?.let {
        Country(it.uppercase(Locale.US))
    }
