/*
 * Error handler that logs failures at error level with a country-lookup message.
 */
package ui.map

import logging.Logger2

private object OnResumeErrorLogger19 : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Logger2.e(p1, "Failed to get user's country in Map Fragment page")
    }
}
