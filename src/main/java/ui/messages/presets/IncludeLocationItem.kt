/*
 * Row model for the location toggle, reporting a DIFF_ICON change bit when the inclusion flag
 * differs.
 */
package ui.messages.presets

data class IncludeLocationItem(val isLocationIncluded: Boolean) : PresetListItem() {

    fun diffFlags(other: IncludeLocationItem): Int {
        return when {
            isLocationIncluded != other.isLocationIncluded -> DIFF_ICON
            else -> 0
        }
    }

    companion object {
        const val DIFF_ICON = 0x1
    }
}
