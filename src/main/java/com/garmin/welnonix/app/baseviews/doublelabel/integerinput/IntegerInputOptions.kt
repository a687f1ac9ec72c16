package com.garmin.welnonix.app.baseviews.doublelabel.integerinput

import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle

/**
 * Options of an integer input, with a minimum and maximum
 * value.
 */
data class IntegerInputOptions (
        /**
         * The value chosen.
         */
        val integerValue: Int,
        /**
         * The formatted value, a human-readable representation of [integerValue].
         */
        val formattedValue: LocalizedStringsBundle,
        /**
         * The measurement unit associated with this input.
         */
        val measurementUnit: LocalizedStringsBundle,
        /**
         * The lowest allowed value.
         */
        val minimum: Int,
        /**
         * The highest allowed value.
         */
        val maximum: Int,
        /**
         * The default value.
         */
        val default: Int,
        /**
         * The title of this input which describes [integerValue]
         */
        val title: LocalizedStringsBundle,
        /**
         * The information message presented to the user.
         */
        val informationMessage: LocalizedStringsBundle,
        /**
         * The error message presented to users when the [integerValue]
         * is out of the range.
         */
        val errorMessage: LocalizedStringsBundle
)
