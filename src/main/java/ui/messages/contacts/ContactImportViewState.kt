package ui.messages.contacts

import com.garmin.android.apps.explore.R

/**
 * Screen state. Defaults give the phone-number import title and message, no selection and an empty
 * row list.
 */
data class ContactImportViewState(
    val firstName: String? = null,
    val lastName: String? = null,
    val title: Int = R.string.title_import_phone_number,
    val importMessage: Int = R.string.label_import_phone_number,
    val selectionState: SelectionState = SelectionState(),
    val list: List<ContactImportAdapter.ContactImportListItem> = emptyList(),
    val overrideBack: Boolean = false
)
