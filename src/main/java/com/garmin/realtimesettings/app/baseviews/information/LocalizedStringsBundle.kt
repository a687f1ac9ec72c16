package com.garmin.realtimesettings.app.baseviews.information

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The LocalizationStringBundle can be used instead of resolving localization values inside the view. This
 * bundle can be used to store all localization information to be resolved by the consumer (View Transform)
 */
@Parcelize
data class LocalizedStringsBundle(
    // ------------------------------
    // -- Non Resolved Values
    // ------------------------------

    // the hex code is useful as a non resolved value, where the layer/transform will understand how to
    // convert into string values based on the user assets
    val hexCode: String? = null,
    // ------------------------------
    // -- Resolved Values
    // ------------------------------

    // The resolved value App Handle for os string resource
    val appHandle:String? = null,
    // resolved and converted app handle list
    val valArgHandles:ArrayList<String>? = null,
    // non hex coded value args for this string
    val valArgs:ArrayList<String>? = null,

    // the fallback text if everything above fails
    val fallBackText: String? = null,
) : Parcelable
