/*
 * Holds presets screen state, where location inclusion starts false.
 */
package ui.messages.presets

data class PresetsFragmentState(val isLocationIncluded: Boolean = false)
