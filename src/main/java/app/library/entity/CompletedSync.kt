package app.library.entity

/** A device sync that finished: the device's name and the message to show about it. */
data class CompletedSync(val details: Details) {
    data class Details(val deviceName: String, val message: String)
}
