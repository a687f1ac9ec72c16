@file:JvmName("MFAMethodTypeKt")

package com.garmin.android.library.mobileauth.model

/**
 * Looks up the [MFAMethodType] whose server JSON value matches [serverJSONValue], or null if none does.
 */
fun toMFAMethodType(serverJSONValue: String): MFAMethodType? {
    // The match is case-sensitive, so unknown or differently cased values give null.
    return MFAMethodType.values().firstOrNull {
        it.serverJSONValue == serverJSONValue
    }
}
