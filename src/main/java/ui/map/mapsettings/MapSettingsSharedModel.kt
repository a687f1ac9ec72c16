/*
 * Holds the selected map type name, defaulting to an empty string.
 */
package ui.map.mapsettings

data class MapSettingsSharedModel(val selectedMapType: String = "")
