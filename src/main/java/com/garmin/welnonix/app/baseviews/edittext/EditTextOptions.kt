/*
 * Holds edit-text display values and input limits, where -1 in the length or numeric fields means
 * the field does not apply.
 */
package com.garmin.welnonix.app.baseviews.edittext

import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle

data class EditTextOptions(
    val formattedValue: LocalizedStringsBundle?,
    val editTextValue: LocalizedStringsBundle?,
    val maximumCodePointLength: Int,
    val keyBoardType: String?,
    val minimum: Double,
    val maximum: Double,
    val precision: Int
)
