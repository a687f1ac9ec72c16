/*
 * An error handler that passes any Throwable to Logger.d and otherwise swallows it.
 */
package ui.collection.collectionitems

import logging.Logger

private object CollectionItemsOnResume6 : (Throwable) -> Unit {
  override fun invoke(e: Throwable) { Logger.d(e) }
}
