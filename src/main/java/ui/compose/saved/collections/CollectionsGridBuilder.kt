/*
 * Adds one grid cell per collection to a LazyGridScope. Each cell shows CollectionItem at full
 * width and turns a click on a collection's UUID into a SelectCollection action sent to onClick.
 */
package ui.compose.saved.collections

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import java.util.UUID

class CollectionsGridBuilder(
    private val collectionList: List<CollectionItemModel>,
    private val onClick: (CollectionsAction) -> Unit

) : (LazyGridScope) -> Unit {

    override fun invoke(lazyGrid: LazyGridScope) {
        buildGrid(lazyGrid)
    }

    private fun buildGrid(lazyGrid: LazyGridScope) {
        // No key is given, so cells are identified by their position in collectionList, and an
        // empty list adds no cells at all.
        lazyGrid.items(
            items = collectionList,
        ) { item ->
            val modifier = Modifier.fillMaxWidth()

            // Each cell remembers its own wrapper and builds a new one only when a different
            // onClick instance arrives.
            val onCollectionSelected = remember(onClick) {
                { uuid: UUID -> onClick(CollectionsAction.SelectCollection(uuid)) }
            }

            CollectionItem(
                item = item,
                modifier = modifier,
                onCollectionClick = onCollectionSelected
            )
        }
    }
}
