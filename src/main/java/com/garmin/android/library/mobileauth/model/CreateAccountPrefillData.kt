/*
 * Parcelable pair of optional user name and email for prefilling account creation.
 */
package com.garmin.android.library.mobileauth.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CreateAccountPrefillData(
    val userName: String?,
    val userEmailAddress: String?
): Parcelable
