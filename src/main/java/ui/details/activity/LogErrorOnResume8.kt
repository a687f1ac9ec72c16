/*
 * Error callback passing each throwable to Logger.d; it returns normally.
 */
package ui.details.activity

import logging.Logger

private object LogErrorOnResume8 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = Logger.d(e)
}
