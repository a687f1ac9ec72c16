/*
 * Maps a (CollectionEntity, Int) pair to (fromCollectionItem result, same Int); other element
 * types throw ClassCastException.
 */
package ui.onlinefind

import app.library.entity.CollectionEntity

object CollectionToResultPair : (Pair<*, *>) -> Pair<*, *> {

    override fun invoke(p1: Pair<*, *>): Pair<*, *> =
        p1.first.let { collection ->
            (collection as CollectionEntity).fromCollectionItem() to (p1.second as Int)
        }
}
