/*
 * A sealed hierarchy of library objects for collection screens. The base class maps its raw
 * coordinate, name and creation date onto CollectionInfo's position, name and date, and gives null
 * sport ids. Line models add a color and a points edit date. Each concrete class builds a
 * CollectionObjectReference of its matching type from its uuid.
 */
package ui.collection

import com.garmin.explore.assets.LineColor
import com.garmin.explore.library.datastore.CollectionObjectReference
import geomath.GeoPoint2d
import java.util.Date
import java.util.UUID

internal sealed class LibraryObjectModel : OpacityDefaults, CollectionInfo {
    abstract val rawName: String?
    abstract val creationDate: Date
    abstract val coordinate: GeoPoint2d?
    open val sportId: Int? get() = null
    open val subSportId: Int? get() = null
    override val position: GeoPoint2d? get() = coordinate
    override val name: String? get() = rawName
    override val date: Date get() = creationDate

    sealed class LibraryLineModel : LibraryObjectModel() {
        abstract val color: LineColor
        /**
         * The points edit date is nullable at this level, but every concrete subclass requires a
         * non-null one.
         */
        abstract val pointsEditDate: Date?

        data class Activity(
            override val uuid: UUID,
            override val rawName: String?,
            val startDate: Date?,
            override val creationDate: Date,
            override val coordinate: GeoPoint2d?,
            override val color: LineColor,
            val sport : Int,
            val subSport : Int,
            val assetType : Int?,
            override val pointsEditDate: Date
        ) : LibraryLineModel() {
            // The reference is declared in the class body, not in the constructor, so data-class
            // equals, hashCode and copy ignore it; copy builds a fresh one from the copied uuid.
            val reference : CollectionObjectReference =
                CollectionObjectReference(CollectionObjectReference.Type.ACTIVITY, uuid)

            override val sportId: Int get() = sport
            override val subSportId: Int get() = subSport
            // The icon is computed on first access and then cached. An unknown sport and subSport
            // pair falls back to the default activity.
            val icon by lazy {
                CollectionIconSource.Activity(
                    com.garmin.explore.assets.Activity.fromSport(sport, subSport)
                        ?: com.garmin.explore.assets.Activity.defaultActivity()
                )
            }
        }
        /**
         * Identical in shape to Route and Course; only the reference type differs.
         */
        data class Track(
            override val uuid: UUID,
            override val color: LineColor,
            override val rawName: String?,
            override val creationDate: Date,
            override val coordinate: GeoPoint2d?,
            override val pointsEditDate: Date
        ) : LibraryLineModel() {
            val reference : CollectionObjectReference =
                CollectionObjectReference(CollectionObjectReference.Type.TRACK, uuid)
        }
        data class Route(
            override val uuid: UUID,
            override val color: LineColor,
            override val rawName: String?,
            override val creationDate: Date,
            override val coordinate: GeoPoint2d?,
            override val pointsEditDate: Date,
        ) : LibraryLineModel() {
            val reference : CollectionObjectReference =
                CollectionObjectReference(CollectionObjectReference.Type.ROUTE, uuid)
        }
        data class Course(
            override val uuid: UUID,
            override val color: LineColor,
            override val rawName: String?,
            override val creationDate: Date,
            override val coordinate: GeoPoint2d?,
            override val pointsEditDate: Date,
        ) : LibraryLineModel() {
            val reference : CollectionObjectReference =
                CollectionObjectReference(CollectionObjectReference.Type.COURSE, uuid)
        }
    }
}
