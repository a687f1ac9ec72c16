package com.garmin.android.library.mobileauth.model

/**
 * Enum representing types of methods available for MFA, with their server JSON values.
 */
enum class MFAMethodType(val serverJSONValue: String) {
    /**
     * These strings must match the server JSON exactly, because toMFAMethodType compares them
     * literally.
     */
    EMAIL("email"),

    PHONE("phone"),

    ALL("all")
}
