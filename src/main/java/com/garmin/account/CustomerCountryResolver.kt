package com.garmin.account

import com.garmin.account.network.CustomerInfo
import java.util.Locale

fun CustomerInfo.toCountry(): Country? =
    customerLocation?.let { location ->
        location.countryCode?.let {
            // Only a verified country code counts.
            if (location.isVerified) {
                it
            } else {
                null
            }
        }
    }?.let {
        // Locale.US keeps the uppercasing independent of the device locale.
        Country(it.uppercase(Locale.US))
    }
