package com.garmin.android.library.mobileauth.model

/**
 * IT basic customer info.
 *
 * @property fullName Garmin account's full name.
 * @property GUID Garmin account's GUID.
 */
data class ITBasicCustomerInfo(
    val fullName: String,
    val GUID: String
)
