/*
 * Parcelable chip holding editable search text and an active flag, and able to report which of
 * them differ from another chip.
 */
package ui.messages.newmessage

import kotlinx.parcelize.Parcelize

@Parcelize
data class EntryChipItem(
    var searchText: String,
    val isActive: Boolean = true
) : ChipItem {
    /**
     * Sets 0x1 when this text is non-empty and differs, and 0x2 when isActive differs. For
     * example, "" against "a" with different flags gives 0x2.
     */
    fun diffFlags(other: EntryChipItem): Int {
        var diffFlags = 0
        if (searchText.isNotEmpty() && searchText != other.searchText) {
            diffFlags = diffFlags or 0x1
        }
        if (isActive != other.isActive) {
            diffFlags = diffFlags or 0x2
        }
        return diffFlags
    }
}
