/*
 * Holds the waypoint details screen state as one immutable model and republishes it after each
 * change. Each public Consumer passes one kind of input to an apply method. That method replaces
 * model with a copy in which only its own fields change, then pushes the result to relay, which
 * replays the latest model to new subscribers. Inputs may arrive in any order, and a later value
 * for a field overwrites the earlier one.
 */
package ui.waypoint

import com.garmin.explore.assets.Symbol
import com.garmin.explore.here.ReverseGeocodingResponse
import com.jakewharton.rxrelay2.BehaviorRelay
import app.library.entity.WaypointEntity
import io.reactivex.functions.Consumer
import geomath.GeoCoordinateSystem
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.GeoPointConverter
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableLength
import geomath.ParcelableQuantityConverter
import geomath.isValid
import java.util.Date
import java.util.Optional
import java.util.UUID
import rf.Angle
import rf.Distance
import ui.collection.CollectionOrAllName
import ui.compose.util.toGeoPoint
import ui.settings.units.UnitSettings
import util.formatAddress

class WaypointDetailsViewModel(
  var model: WaypointDetailsModel
) {

  /**
   * Starts with only the UUID and no symbol, so symbol observers show nothing until a waypoint is
   * applied.
   */
  constructor(uuid: UUID) : this(WaypointDetailsModel(waypointUuid = uuid, waypointSymbol = null))

  /**
   * Seeded with the model at construction. Assigning model directly does not emit; only the apply
   * methods push to the relay.
   */
  val relay = BehaviorRelay.createDefault(model)

  val location: Consumer<GeoPoint2d> = Consumer { applyLocation(it) }
  val collection: Consumer<Optional<Angle>> = Consumer { applyCollection(it) }
  val waypoint: Consumer<WaypointEntity> = Consumer { applyWaypoint(it) }
  internal val tags: Consumer<List<CollectionOrAllName>> = Consumer { applyTags(it) }
  val unitSettings: Consumer<UnitSettings> = Consumer { applyUnitSettings(it) }
  val favorite: Consumer<Boolean> = Consumer { applyFavorite(it) }
  val coordinateSystem: Consumer<GeoCoordinateSystem> = Consumer { applyCoordinateSystem(it) }

  // sets hasNavigationCapableDevices
  val showOnMap: Consumer<Boolean> = Consumer { applyShowOnMap(it) }
  /**
   * A null length clears mapElevation rather than leaving the old value.
   */
  val length: Consumer<ParcelableLength?> = Consumer { applyLength(it) }

  private fun applyLength(length: ParcelableLength?) {
    model = model.copy(mapElevation = length)
    relay.accept(model)
  }

  val geocodingResponse: Consumer<ReverseGeocodingResponse> = Consumer { applyReverseGeocoding(it) }

  private fun applyReverseGeocoding(reverseGeocodingResponse: ReverseGeocodingResponse) {
    // The response is turned into display text once here, and only the formatted string is kept in
    // the model.
    model = model.copy(reverseGeocodingLocation = formatAddress(reverseGeocodingResponse))
    relay.accept(model)
  }

  /**
   * The favorite flag is stored as shouldHideCoordinate, so true hides the coordinate.
   */
  private fun applyFavorite(value: Boolean) {
    model = model.copy(shouldHideCoordinate = value)
    relay.accept(model)
  }

  private fun applyUnitSettings(value: UnitSettings) {
    model = model.copy(
      coordinateFormat = value.coordinateFormat,
      datum = value.datum,
      bearingReference = value.bearingReference,
      distanceSystem = value.distanceSystem
    )
    relay.accept(model)
  }

  private fun applyWaypoint(value: WaypointEntity) {
    val name: String = value.name
    val createdDate: Date = value.dataPart.creationDate
    // The stored elevation is in meters and is wrapped as a Distance. A missing elevation stays
    // null through to the model.
    val elevation: Distance? = value.dataPart.elevationMeters?.let { Distance.of(1.0 * it) }
    val parcelableElevation: ParcelableLength? = elevation?.let {
      ParcelableQuantityConverter.toParcelable(it)
    }
    // An invalid coordinate is swapped for GeoMath.defaultPoint(), so waypointPoint is never null
    // after this.
    val coordinate: GeoPoint2d? = value.toGeoPoint().takeIf { it.isValid() }
    val point: ParcelableGeoPoint2d = GeoPointConverter.toParcelable(coordinate ?: GeoMath.defaultPoint())
    // A missing note becomes an empty string, so the model never holds a null note.
    val note: String = value.noteText ?: ""
    // fromCode may yield null for an unknown code, leaving waypointSymbol null, which the symbol
    // listener filters out.
    val symbol: Symbol? = Symbol.fromCode(value.dataPart.rawSymbol)
    model = model.copy(
      waypointName = name,
      waypointCreatedDate = createdDate,
      waypointElevation = parcelableElevation,
      waypointPoint = point,
      waypointNote = note,
      waypointSymbol = symbol
    )
    relay.accept(model)
  }

  private fun applyTags(tags: List<CollectionOrAllName>) {
    model = model.copy(collections = tags)
    relay.accept(model)
  }

  private fun applyCollection(collection: Optional<Angle>) {
    // An empty Optional clears declination to null; a present angle is converted to its parcelable
    // form.
    model = model.copy(declination = collection.orElse(null)?.let { ParcelableQuantityConverter.toParcelable(it) })
    relay.accept(model)
  }

  fun applyNotes(text: String?) {
    // Writes the same reverseGeocodingLocation field as applyReverseGeocoding, so whichever call
    // runs last decides the shown text.
    model = model.copy(reverseGeocodingLocation = text)
    relay.accept(model)
  }

  private fun applyShowOnMap(showOnMap: Boolean) {
    model = model.copy(hasNavigationCapableDevices = showOnMap)
    relay.accept(model)
  }

  private fun applyCoordinateSystem(coordinateSystem: GeoCoordinateSystem) {
    model = model.copy(mapCoordinateSystem = coordinateSystem)
    relay.accept(model)
  }

  fun applyEnabled(waypointExists: Boolean) {
    // The export button is shown only when the waypoint exists.
    model = model.copy(shouldShowExportButton = waypointExists)
    relay.accept(model)
  }

  private fun applyLocation(location: GeoPoint2d) {
    model = model.copy(userLocation = GeoPointConverter.toParcelable(location))
    relay.accept(model)
  }
}
