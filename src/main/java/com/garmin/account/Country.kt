/*
 * Parcelable holder for a country code so it can travel in Android bundles.
 */
package com.garmin.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Country(
    val code: String
) : Parcelable
