package ui.collection.adddevicecollection

/** The three answers of the add-to-device-collection prompt, one per button. */
enum class AddToDeviceCollectionUserChoice {
    Yes,
    No,
    NoAndDoNotAskAgain,
}
