/*
 * Sealed root of every row type the presets list shows.
 */
package ui.messages.presets

sealed class PresetListItem
