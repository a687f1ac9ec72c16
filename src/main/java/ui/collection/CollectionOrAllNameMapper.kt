/*
 * Gives the all-collections name for the well-known first UUID and otherwise keeps the
 * collection's own name, deciding by UUID alone.
 */
package ui.collection

import app.library.entity.CollectionUuidAndName
import app.library.entity.WellKnownUuids

/** Maps a CollectionUuidAndName to its CollectionOrAllName. */
internal fun CollectionUuidAndName.toCollectionOrAllName(): CollectionOrAllName {
    return if (collectionUuid == WellKnownUuids.firstUuid) {
        CollectionOrAllName.AllName
    } else {
        CollectionOrAllName.CollectionName(name)
    }
}
