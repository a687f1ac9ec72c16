package settingsview

/**
 * The attributes of one row of a settings composition, as the row views and click helpers read
 * them.
 */
typealias UiAttributes = MutableMap<String, Any>
