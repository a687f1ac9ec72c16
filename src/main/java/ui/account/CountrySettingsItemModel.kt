/*
 * Row data for the country list, keyed by countryCode for diffing and selection.
 */
package ui.account

data class CountrySettingsItemModel(
    val countryCode: String,
    val displayName: String
)
