package com.garmin.android.gncs

import android.content.Context
import android.provider.Telephony
import android.telecom.TelecomManager
import androidx.core.content.ContextCompat

// To convert from major, minor, patch to a single integer, combine the bits as follows:
// Major *65536 | Minor*256 | Patch
fun fromSemanticVersion(semanticVersion: String) : Int {
    // Blank or "0.0.0" maps to Int.MAX_VALUE. Otherwise "2.1.3" gives 2*65536 + 1*256 + 3 =
    // 131331.
    if (semanticVersion.isBlank() || semanticVersion == "0.0.0") {
        return Int.MAX_VALUE;
    }

    // A suffix after '-' is dropped, so "1.2.3-beta" reads as 1.2.3. Fewer than three parts, or a
    // non-numeric part, throws.
    val versionParts = semanticVersion.substringBefore('-').split('.').map { it.toInt() }
    return (versionParts[0].shl(16)) or versionParts[1].shl(8) or versionParts[2]
}

fun getDefaultDialerApp(context: Context) : String {
    return try {
        // A missing service, no default dialer or any thrown error yields an empty string.
        ContextCompat.getSystemService(context, TelecomManager::class.java)?.defaultDialerPackage ?: ""
    } catch (_: Throwable) {
        ""
    }
}

// Any failure while looking up the default SMS app yields an empty string.
fun getDefaultSMSApp(context: Context) : String {
    return try {
        Telephony.Sms.getDefaultSmsPackage(context.applicationContext) ?: ""
    } catch (_: Throwable) {
        ""
    }
}
