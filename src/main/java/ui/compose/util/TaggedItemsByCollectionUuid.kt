package ui.compose.util

import com.garmin.explore.library.datastore.TagEntity

/**
 * Entities whose tag is removed from its collection are dropped, and duplicates among the rest are
 * kept in order.
 */
fun taggedItemsByCollectionUuid(tagEntities: List<TagEntity>): List<Pair<*, *>> {
    return tagEntities.mapNotNull { entity ->
        entity.takeIf { !it.info.isRemovedFromCollection }?.let { it.taggedItem to it.collection }
    }
}
