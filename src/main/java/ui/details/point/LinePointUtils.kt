/*
 * Edits one named point of a stored line: its icon, its name or its position. Each public update
 * reads the line's protobuf data from LineDataStore, rebuilds its points part with a builder,
 * writes the line back, and then stamps the points-part update time through the DAO. The work runs
 * on the RxJava io scheduler inside a collectionDatabase.exportDataset block, so callers get no
 * result and no completion signal. The icon and name helpers pad the parallel icon and name lists
 * so that pointIndex is in range, and they turn a shaping fit type into a generic one.
 */
package ui.details.point

import android.content.Context
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Symbol
import com.garmin.explore.library.database.CollectionDatabase
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.fit.CoursePoint
import app.library.entity.PointUpdateDao
import geomath.GeoPoint2d
import librarydata.LineDataStore
import geo.GeoPacking
import geo.LongUnboxer
import app.display.symbolCode
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.UUID

class LinePointUtils(
    private val context: Context,
    private val collectionDatabase: CollectionDatabase,
    private val lineDataStore: LineDataStore,
    private val lineUpdateDao: PointUpdateDao
) {

    // Icon value stored for points that have no icon of their own
    val defaultIcon = 65535
    /**
     * Text used to fill padded name slots; it is read from resources once, at construction.
     */
    val defaultName = context.getString(R.string.label_point)

    /**
     * The index is passed to the format string as given, with no offset, so index 3 yields the
     * label for "3".
     */
    fun getPointLabel(pointIndex: Int) = context.getString(R.string.label_point_number, pointIndex.toString())


    private fun applyPointIcon(
        pointsPart: LibraryLineDataProto.LineData.PointsPart.Builder,
        pointIndex: Int,
        pointIcon: Int
    ): LibraryLineDataProto.LineData.PointsPart.Builder {
        // Padding runs from the current list size up to max(pointIndex + 1, pointCount), exclusive.
        // Example: 2 icons, 5 positions, index 3 adds entries 2..4, giving 5 icons, so the set at
        // pointIndex is in range.
        val pointCount = pointsPart.namedPointPositionsCount
        // The map runs before addAll and idx starts at the current size, so getOrNull finds
        // nothing and every padded slot gets defaultIcon.
        val icons = pointsPart.namedPointIconsList
        pointsPart.addAllNamedPointIcons(
            (icons.size until maxOf(pointIndex + 1, pointCount)).map { idx ->
                icons.getOrNull(idx) ?: defaultIcon
            }
        )

        // The fit-type list is never padded, so fitType is null when that list is too short, and
        // the fit type is then left alone.
        val fitType = pointsPart.namedPointFitTypesList.getOrNull(pointIndex)
        if (fitType == CoursePoint.SHAPING.value.toInt()) {
            // A non-null getOrNull result means the index already exists, so this set cannot go
            // out of range.
            pointsPart.setNamedPointFitTypes(pointIndex, CoursePoint.GENERIC.value.toInt())
        }
        // This set is in range only because of the padding above; the same builder is changed in
        // place and returned.
        return pointsPart.setNamedPointIcons(pointIndex, pointIcon)
    }

    /**
     * Follows the icon helper's pattern for names, padding the name list with defaultName up to
     * the larger of pointIndex + 1 and the position count.
     */
    private fun applyPointName(
        pointsPart: LibraryLineDataProto.LineData.PointsPart.Builder,
        pointIndex: Int,
        name: String
    ): LibraryLineDataProto.LineData.PointsPart.Builder {
        val pointCount = pointsPart.namedPointPositionsCount
        val strings = pointsPart.namedPointStringsList
        pointsPart.addAllNamedPointStrings(
            (strings.size until maxOf(pointIndex + 1, pointCount)).map { idx ->
                strings.getOrNull(idx) ?: defaultName
            }
        )

        // A named point can't stay a shaping point, so it becomes a generic
        // point, and gets the blue pin icon if it has no icon of its own
        val icon = pointsPart.namedPointIconsList.getOrNull(pointIndex)
        val fitType = pointsPart.namedPointFitTypesList.getOrNull(pointIndex)
        if (fitType == CoursePoint.SHAPING.value.toInt()) {
            pointsPart.setNamedPointFitTypes(pointIndex, CoursePoint.GENERIC.value.toInt())
            // A null icon means the icon list ends before pointIndex, so it is padded with
            // defaultIcon and the pin is appended at pointIndex: with 1 icon and index 3, defaults
            // go to 1 and 2 and the pin to 3.
            if (icon == null) {
                val icons = pointsPart.namedPointIconsList
                pointsPart.addAllNamedPointIcons((icons.size until pointIndex).map { defaultIcon } + symbolCode(Symbol.BLUE_PIN))
            } else if (icon == defaultIcon) {
                pointsPart.setNamedPointIcons(pointIndex, symbolCode(Symbol.BLUE_PIN))
            }
        }

        // The name is set last, once the padding has put pointIndex in range.
        return pointsPart.setNamedPointStrings(pointIndex, name)
    }

    fun updateLinePointIcon(
        lineUuid: UUID,
        pointIndex: Int,
        newIcon: Int
    ) {
        // scheduleDirect returns at once; the read-modify-write happens later on an io thread.
        Schedulers.io().scheduleDirect {
            collectionDatabase.exportDataset {
                val lineData = lineDataStore.getLineData(lineUuid)
                val pointsPart =
                    LibraryLineDataProto.LineData.PointsPart.newBuilder(lineData.pointsPart)
                // Starting from the existing line keeps all its other fields; only the points part
                // is replaced.
                val promotedBuilder = LibraryLineDataProto.LineData.newBuilder(lineData)
                val updatedLineData = promotedBuilder
                    .setPointsPart(applyPointIcon(pointsPart, pointIndex, newIcon))
                    .build()
                lineDataStore.putLineData(lineUuid, updatedLineData)
                // The update time is stamped only after the new line data has been stored.
                lineUpdateDao.updatePointsPartImmediate(lineUuid, Date())
            }
        }
    }

    /**
     * Same flow as the icon update, but it goes through applyPointName, so shaping points are
     * promoted and may get the pin icon.
     */
    fun updateLinePointName(
        lineUuid: UUID,
        pointIndex: Int,
        newName: String
    ) {
        Schedulers.io().scheduleDirect {
            collectionDatabase.exportDataset {
                val lineData = lineDataStore.getLineData(lineUuid)
                val pointsPart =
                    LibraryLineDataProto.LineData.PointsPart.newBuilder(lineData.pointsPart)
                val promotedBuilder = LibraryLineDataProto.LineData.newBuilder(lineData)
                val updatedLineData = promotedBuilder
                    .setPointsPart(applyPointName(pointsPart, pointIndex, newName))
                    .build()
                lineDataStore.putLineData(lineUuid, updatedLineData)
                lineUpdateDao.updatePointsPartImmediate(lineUuid, Date())
            }
        }
    }

    fun updateLinePointPosition(
        lineUuid: UUID,
        pointIndex: Int,
        newPosition: GeoPoint2d
    ) {
        Schedulers.io().scheduleDirect {
            collectionDatabase.exportDataset {
                // Packed before writing. Positions are not padded, so
                // pointIndex must already exist in the position list.
                val encodedPoint = GeoPacking.pack(
                    LongUnboxer.instance,
                    newPosition.latitude,
                    newPosition.longitude
                )
                val lineData = lineDataStore.getLineData(lineUuid)
                // Only the packed position changes; the icon, name and fit-type lists are left as
                // they are.
                val updatedLineData = LibraryLineDataProto.LineData.newBuilder(lineData)
                    .setPointsPart(
                        LibraryLineDataProto.LineData.PointsPart.newBuilder(lineData.pointsPart)
                            .setNamedPointPositions(pointIndex, encodedPoint)
                    )
                    .build()
                lineDataStore.putLineData(lineUuid, updatedLineData)
                lineUpdateDao.updatePointsPartImmediate(lineUuid, Date())
            }
        }
    }

}
