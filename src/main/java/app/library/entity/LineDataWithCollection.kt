/*
 * Flat read model pairing a line's position, type and colour with the name and id of its
 * collection; the nullable fields may be missing.
 */
package app.library.entity

import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import java.util.Date
import java.util.UUID

data class LineDataWithCollection(
    val uuid: UUID,
    val name: String?,
    val creationDate: Date,
    val latitude: Double?,
    val longitude: Double?,
    val coordinateSystem: DbCoordinateSystem,
    val collectionName: String?,
    val collectionUuid: UUID,
    val lineType: LineType,
    val colorIndex: Int?
  ) {
  // The text form is labelled LineDataEntityWithCollectionName.
  override fun toString(): String {
    // Fields appear in constructor order; a new property must be added here too or it will not
    // show in the text.
    return "LineDataEntityWithCollectionName(uuid=$uuid, name=$name, creationDate=$creationDate, latitude=$latitude, " +
      "longitude=$longitude, coordinateSystem=$coordinateSystem, collectionName=$collectionName, collectionUuid=$collectionUuid, lineType=$lineType, colorIndex=$colorIndex)"
  }
}
