package ui.messages.contacts

/** What the contact details screen shows: a saved contact, or the form to edit or create one. */
enum class ContactDetailsViewType {
    Details,
    Edit,
    Create,
}
