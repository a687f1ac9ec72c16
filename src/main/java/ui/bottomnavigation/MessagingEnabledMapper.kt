/*
 * Maps a list to true when it has any element, ignoring its contents.
 */
package ui.bottomnavigation

internal object MessagingEnabledMapper : (List<*>) -> Boolean {
    override fun invoke(messagingDevices: List<*>): Boolean =
        messagingDevices.isNotEmpty()
}
