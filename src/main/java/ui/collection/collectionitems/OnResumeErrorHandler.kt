/*
 * Passes any throwable to Logger.d and returns Unit, so nothing is rethrown.
 */
package ui.collection.collectionitems

import logging.Logger

internal val OnResumeErrorHandler: (Throwable) -> Unit = { e -> Logger.d(e) }
