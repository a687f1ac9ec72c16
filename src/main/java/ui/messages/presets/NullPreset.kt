package ui.messages.presets

/**
 * Shared placeholder preset: the one separator row of the presets list.
 */
object NullPreset : PresetListItem()
