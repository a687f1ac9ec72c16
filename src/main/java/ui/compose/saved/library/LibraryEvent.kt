/*
 * Defines library events as a sealed hierarchy whose one case carries a chosen sort preference.
 */
package ui.compose.saved.library

import ui.compose.util.SortPreference

sealed class LibraryEvent {
    data class LibrarySort(
        val selectedOption: SortPreference
    ) : LibraryEvent()
}
