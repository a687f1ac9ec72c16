/*
 * Maps an internet connection status to whether it reports being connected.
 */
package ui.onlinefind

import util.InternetConnectionStatus

internal object IsOnlineMapper : (InternetConnectionStatus) -> Boolean {

    override fun invoke(it: InternetConnectionStatus): Boolean {
        return it.isConnected()
    }
}
