/*
 * Supplies a Throwable callback that hands each error to Logger2.d.
 */
package ui.bottomnavigation

import logging.Logger2

internal object ConfigurationDisposable7 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger2.d(throwable)
    }
}
