package com.garmin.android.framework.util

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * The country the user is in, as an ISO 3166 alpha-2 code, found on the device itself.
 */
object CountryUtil {
    private fun telephony(context: Context) = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    /** The country of the SIM card (lower case, as the SIM reports it), or null without one. */
    @JvmStatic
    fun getUserCountryBySIM(context: Context): String? = telephony(context)?.simCountryIso?.takeIf { it.isNotEmpty() }

    /** The SIM's country, else the mobile network's, else the country of the device's locale; upper case. */
    @JvmStatic
    fun getUserCountry(context: Context): String =
        (getUserCountryBySIM(context) ?: telephony(context)?.networkCountryIso?.takeIf { it.isNotEmpty() } ?: Locale.getDefault().country)
            .uppercase(Locale.US)
}
