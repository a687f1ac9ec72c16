/*
 * Describes a collection entry by its uuid, optional position and name, and date.
 */
package ui.collection

import geomath.GeoPoint2d
import java.util.Date
import java.util.UUID

interface CollectionInfo {
    val uuid: UUID

    val position: GeoPoint2d?

    val name: String?

    val date: Date
}
