/*
 * MapItem models timestamped map entries as a sealed pair: Data holds a point's position,
 * coordinate system, elevation, name and icon index, while Note holds only text. Because the class
 * is sealed, a when over MapItem can list both variants without an else branch.
 */
package app.activity.model

import com.garmin.sync.SyncCoordinateSystem
import java.util.Date

sealed class MapItem: Timestamped {
    data class Data(
        override val derived: Boolean,
        override val timeStamp: Date,
        val latitude: Double?,
        val longitude: Double?,
        val coordinateSystem: SyncCoordinateSystem,
        val createDate: Date?,
        val elevation: Double?,
        val name: String?,
        val iconIndex: Int?
    ) : MapItem()

    data class Note(
        override val derived: Boolean,
        override val timeStamp: Date,
        val text: String?
    ) : MapItem()
}
