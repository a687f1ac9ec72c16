/*
 * Holds the chosen row positions of a multi-selection row and its preformatted localized display
 * text.
 */
package com.garmin.realtimesettings.app.baseviews.doublelabel.multiselection

import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle

data class MultiSelectionOptions(
    val selectedIndexes: List<Int>,
    val formattedValue: LocalizedStringsBundle
)
