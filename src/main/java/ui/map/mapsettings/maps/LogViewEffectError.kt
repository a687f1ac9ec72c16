/*
 * Logs the given throwable at error level with "View effect error".
 */
package ui.map.mapsettings.maps

import logging.Logger

internal object LogViewEffectError : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        Logger.e(p1, "View effect error")
    }
}
