/*
 * Builds LinePointDerived values as Room entities, so the repository can store them without
 * another conversion.
 */
package com.garmin.explore.cache.database

import com.garmin.explore.library.datastore.DbCoordinateSystem
import java.util.Date
import java.util.UUID

internal object LinePointDerivedDataFactory {
    fun create(
        uuid: UUID,
        editDate: Date,
        pointCount: Int,
        boundingRect: LinePointDerived.BoundingRect,
    ): LinePointDerived {
        // A rectangle made by createBoundingRect is already the embeddable type and is reused as
        // is; any other implementation is copied field by field, including its coordinate system.
        val boundingRectEntity =
            boundingRect as? LinePointDerivedDataEntity.BoundingRect ?: LinePointDerivedDataEntity.BoundingRect(
                nwLat = boundingRect.nwLatitude,
                nwLon = boundingRect.nwLongitude,
                seLat = boundingRect.seLatitude,
                seLon = boundingRect.seLongitude,
                coordinateSystem = boundingRect.coordinateSystem,
            )

        return LinePointDerivedDataEntity(
            uuid = uuid,
            editDate = editDate,
            pointCount = pointCount,
            boundingRect = boundingRectEntity,
        )
    }

    /**
     * Returning the entity type behind the interface lets create and the repository reuse this
     * object without copying.
     */
    fun createBoundingRect(
        nwLatitude: Double,
        nwLongitude: Double,
        seLatitude: Double,
        seLongitude: Double,
        coordinateSystem: DbCoordinateSystem,
    ): LinePointDerived.BoundingRect =
        LinePointDerivedDataEntity.BoundingRect(
            nwLat = nwLatitude,
            nwLon = nwLongitude,
            seLat = seLatitude,
            seLon = seLongitude,
            coordinateSystem = coordinateSystem,
        )
}
