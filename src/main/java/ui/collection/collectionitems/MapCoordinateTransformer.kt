package ui.collection.collectionitems

import geomath.GeoCoordinateSystem
import geomath.GeoRect2
import geomath.convertTo

internal class MapCoordinateTransformer(private val mapCoordinateSystem: GeoCoordinateSystem) :
    (GeoRect2) -> GeoRect2? {
    /**
     * Reprojects the given rectangle into the coordinate system supplied at construction; null where convertTo has no conversion.
     */
    override fun invoke(it: GeoRect2): GeoRect2? {
        return it.convertTo(mapCoordinateSystem)
    }
}
