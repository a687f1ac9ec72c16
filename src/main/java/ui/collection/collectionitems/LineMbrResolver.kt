/*
 * Computes a line item's bounding rectangle by loading its extra line data and stored entity,
 * converting the entity to a line model, then to library line points.
 */
package ui.collection.collectionitems

import geomath.GeoRect2
import geomath.boundingRect
import ui.collection.computeBounds
import ui.collection.toLibraryLinePoints

internal class LineMbrResolver(private val fragment: CollectionItemsFragment) : (CollectionItemModel) -> GeoRect2? {
    override fun invoke(item: CollectionItemModel): GeoRect2? {
        val more = fragment.libraryData.getLineData(item.uuid)
        val lineEntity = fragment.collectionRepository.getLine(item.uuid)
        val lineModel = lineEntity?.let { fragment.collectionConverter.toLineModel(it) }
        // If the entity is missing, each later step stays null and the method returns null.
        val lp = lineModel?.let { it.toLibraryLinePoints(more) }
        // A line made of a single point gets a small box around that point
        if (lp != null && lp.positions != null && lp.positions!!.size == 1) {
            return lp.positions!!.first().boundingRect(0.001)
        }
        // Lines with two or more points are bounded by computeBounds; for example, one point at
        // (x, y) instead gives a box grown by 0.001.
        val lineBounds = lp?.let { it.computeBounds() }
        return lineBounds
    }
}
