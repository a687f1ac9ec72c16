package com.garmin.account.network.httpclient.models

/**
 * A category of a registered device. The web lists them by name; the device table stores them as
 * one code, a bit per category.
 */
enum class DeviceCategory {
    HAND_HELD,
    DOG_DEVICE;

    private val bit: Int get() = 1 shl ordinal

    companion object {
        /** The stored code of the named categories; names it doesn't know are left out, null for none given. */
        @JvmStatic
        fun codeOf(names: List<*>?): Int? =
            names?.fold(0) { code, name -> code or (entries.firstOrNull { it.name == name }?.bit ?: 0) }

        /** The categories of a stored code, in declaration order. */
        @JvmStatic
        fun fromCode(code: Int?): List<DeviceCategory> =
            if (code == null) emptyList() else entries.filter { code and it.bit != 0 }
    }
}
