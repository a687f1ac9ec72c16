/*
 * Hands a throwable to Logger2.d and returns nothing else.
 */
package ui.collection.collectionitems

import logging.Logger2

internal object CreateErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger2.d(it)
    }
}
