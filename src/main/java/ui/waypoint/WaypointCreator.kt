/*
 * Creates a waypoint record in the collection store and returns its new UUID. createWaypointAsync
 * wraps insertWaypoint in a Single on the IO scheduler. insertWaypoint picks the stored coordinate
 * system, stamps the current date and transaction time, replaces a blank name with a formatted
 * date, and writes a single WaypointEntity.
 */
package ui.waypoint

import com.garmin.explore.assets.Symbol
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.sync.TransactionKey
import app.display.symbolCode
import app.library.entity.PartHistory
import app.library.entity.TransactionDao
import app.library.entity.WaypointEntity
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import java.util.Date
import java.util.UUID
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import rf.Distance
import ui.stringformat.DateFormatter

class WaypointCreator(
  private val collectionDao: CollectionLineStore,
  private val transactionDao: TransactionDao,
  private val dateFormatter: DateFormatter
) {

  /**
   * Nothing is written until the Single is subscribed, and each subscription inserts a separate
   * waypoint with its own fresh UUID.
   */
  fun createWaypointAsync(location: GeoPoint2d, distance: Distance?, name: String = ""): Single<UUID> {
    return Single
      .fromCallable { insertWaypoint(location, name, distance) }
      .subscribeOn(Schedulers.io())
  }

  /**
   * Inserts a new waypoint at the given location into the collection store.
   * A blank name is replaced by a formatted date.
   *
   * @return UUID of the new waypoint
   */
  private fun insertWaypoint(location: GeoPoint2d, name: String, distance: Distance?): UUID {
    val uuid: UUID = UUID.randomUUID()
    // Only GCJ02 is carried through; any other coordinate system on the point is stored as WGS84.
    val coordinateSystem: DbCoordinateSystem = if (location.coordinateSystem == GeoCoordinateSystem.GCJ02) DbCoordinateSystem.GCJ02 else DbCoordinateSystem.WGS84
    val date: Date = Date()
    // This one transaction time feeds both history slots of the entity and the insert call.
    val transactionTime = transactionDao.getTransactionTime(TransactionKey.CURRENT).toInt()
    val rawDate: PartHistory = PartHistory(date, transactionTime, false)
    // ifBlank maps "" or whitespace-only names to null, so the elvis falls through; for example "
    // " is stored as the formatted date.
    val validName = name.ifBlank { null } ?: dateFormatter.formatDate()

    val waypoint = WaypointEntity(
      uuid,
      WaypointEntity.DataPart(date, distance?.let { Distance.toMeters(it.meters) * 1.0 }, location.latDegrees, location.lngDegrees, coordinateSystem, validName, symbolCode(Symbol.defaultSymbol())),
      rawDate,
      rawDate,
      null
    )

    collectionDao.insertWaypoints(listOf(waypoint), transactionTime.toLong())
    return uuid
  }
}
