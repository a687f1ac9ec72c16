/*
 * Logs any Throwable through Logger2.error under a fixed view-state message.
 */
package ui.map.download

import dk.Logger2

internal object ViewStateErrorLogger : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        Logger2.error(it, "View state error")
    }
}
