/*
 * Error handler that logs any failure at debug level without rethrowing.
 */
package ui.map

import logging.Logger2

private object OnResumeErrorLogger24 : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Logger2.d(p1)
    }
}
