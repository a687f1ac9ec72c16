package com.garmin.account.network.httpclient.models

/**
 * The categories the account service gives a registered device, stored as one code: a bit per
 * category. The service names them as the constants are named; other names are not kept.
 */
enum class DeviceCategory {
    DOG_DEVICE,
    HAND_HELD;

    private val bit: Int get() = 1 shl ordinal

    companion object {
        /** The code of the named categories; no list is no code. */
        fun codeOf(names: List<*>?): Int? =
            names?.fold(0) { code, name -> code or (entries.firstOrNull { it.name == name }?.bit ?: 0) }

        /** The categories in a stored code, in declaration order; no code is none. */
        fun fromCode(code: Int?): List<DeviceCategory> =
            entries.filter { code != null && code and it.bit != 0 }
    }
}
