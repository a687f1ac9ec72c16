/*
 * Logs the given throwable at error level with "View state error".
 */
package ui.map.mapsettings.maps

import logging.Logger

internal object LogViewStateError : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        Logger.e(p1, "View state error")
    }
}
