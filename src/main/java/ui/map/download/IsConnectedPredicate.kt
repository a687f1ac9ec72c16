/*
 * Reports whether a connection status is connected, as a function object that stream operators
 * such as takeUntil can take.
 */
package ui.map.download

import util.InternetConnectionStatus

@Suppress("NAME_SHADOWING")
object IsConnectedPredicate : Function1<InternetConnectionStatus, Boolean> {
    override fun invoke(connection: InternetConnectionStatus): Boolean {
        return connection.isConnected()
    }
}
