/*
 * Maps a (LibraryItem, Int) pair to (fromSearchResult result, same Int); other element types throw
 * ClassCastException.
 */
package ui.onlinefind

import app.library.entity.LibraryItem

object ObjectToResultPair : (Pair<*, *>) -> Pair<*, *> {

    override fun invoke(p1: Pair<*, *>): Pair<*, *> =
        p1.first.let { libraryObject ->
            (libraryObject as LibraryItem).fromSearchResult() to (p1.second as Int)
        }
}
