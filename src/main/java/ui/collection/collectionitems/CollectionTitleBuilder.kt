/*
 * Builds a collection's title text and, on each call, also stores the collection's uuid and name
 * as the fragment's collectionIdentity.
 */
package ui.collection.collectionitems

import app.library.entity.CollectionEntity
import sharing.ShareInfo
import ui.collection.CollectionOrAllName

internal class CollectionTitleBuilder(
    private val fragment: CollectionItemsFragment
) : (CollectionEntity) -> CharSequence {

    override fun invoke(collection: CollectionEntity): CharSequence {
        // This side effect runs on every call, so the fragment's share identity always follows the
        // last collection given to this builder.
        fragment.collectionIdentity = ShareInfo(collection.uuid, collection.name)
        val formatName = fragment.syncHelper.formatCollectionName(
            CollectionOrAllName.create(
                collection.uuid,
                collection.name
            )
        )
        return formatName
    }
}
