package ui

import android.app.Activity
import logging.Logger2

/**
 * Checks required Intent extras and logs the ones that are missing.
 *
 * @return true when all expected extras exist, or false if one or more are missing
 */
fun Activity.checkRequiredExtras(vararg extras: String): Boolean {
    // Collects every missing name first, so one log line lists them all, joined with ", ".
    val missingExtras = extras.filterNot { intent.hasExtra(it) }
    if (missingExtras.isNotEmpty()) {
        Logger2.logMessage("Expected extras %s", missingExtras.joinToString())
    }
    // An empty vararg always yields true.
    return missingExtras.isEmpty()
}
