/*
 * Logs any Throwable through Logger2.error under a fixed view-effect message.
 */
package ui.map.download

import dk.Logger2

internal object ViewEffectErrorLogger : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        Logger2.error(it, "View effect error")
    }
}
