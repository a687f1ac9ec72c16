package ui.collection.collectionitems

import geomath.GeoRect2
import geomath.mergeRects

internal object UnionMbrs : (Sequence<GeoRect2>) -> GeoRect2 {
    override fun invoke(itemsMbrList: Sequence<GeoRect2>): GeoRect2 {
        // Throws on an empty sequence; each merge hands on its merged rectangle.
        val unionMbr = itemsMbrList.reduce { acc, rect2 -> mergeRects(acc, rect2, true).mbr }
        return unionMbr
    }
}
