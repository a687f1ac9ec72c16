/*
 * Builds a listener that keeps a details field list adapter filled with location data for the map
 * info panel. Location updates, unit settings, a field width derived from layout changes, and the
 * hide-coordinate preference are merged with combineLatest into MapInfoFieldModel values. These
 * are handed, together with the adapter, the formatter and the initial value, to
 * MapInfoFieldsListListener, which drives the display.
 */
package ui.map

import geolocation.GeolocationPreferences
import geomath.GeoMath
import geomath.GeoPointConverter
import geomath.ParcelableQuantityConverter
import location.LocationInfo
import io.reactivex.Observable
import app.settings2.UnitPreferences
import ui.details.DetailsFieldListAdapter
import ui.settings.units.UnitSettings

internal class MapInfoFieldsListFactory(
	private val mapInfoFieldViewWidthTransformer: MapInfoFieldViewWidthTransformer,
	private val settingsRepository: UnitPreferences,
	private val fieldsFormatter: MapInfoFieldsListFormatter,
	private val geolocationPreferences: GeolocationPreferences
) {
	fun createListener(
		locationInfoObservable: Observable<LocationInfo>,
		layoutChangesObservable: Observable<Unit>,
		adapter: DetailsFieldListAdapter,
		initialValue: MapInfoFieldModel,
	): MapInfoFieldsListListener {
		val infoObservable = combineInfoObservables(locationInfoObservable,layoutChangesObservable)
		return buildListener(infoObservable,adapter,initialValue)
	}

	private fun buildListener(
		infoObservable: Observable<MapInfoFieldModel>,
		adapter: DetailsFieldListAdapter,
		initialValue: MapInfoFieldModel,
	): MapInfoFieldsListListener = MapInfoFieldsListListener(infoObservable,adapter,fieldsFormatter,initialValue)

	private fun combineInfoObservables(
		locationInfoObservable: Observable<LocationInfo>,
		layoutChangesObservable: Observable<Unit>,
	): Observable<MapInfoFieldModel> {
		// combineLatest emits nothing until each of the four sources has emitted at least once,
		// then builds a new model whenever any source emits.
		return Observable.combineLatest(
			locationInfoObservable,
			settingsRepository.unitSettingsObservable,
			layoutChangesObservable.compose(mapInfoFieldViewWidthTransformer),
			geolocationPreferences.shouldHideCoordinateObservable
		) { model, unitSettings, fieldViewSize, shouldHideCoordinate ->
			model.run {
				// The casts restate each source's type for the combiner; a value of another type
				// would throw ClassCastException here.
				createModel(
					this as LocationInfo, unitSettings as UnitSettings,
					fieldViewSize as MapInfoFieldViewWidth,
					shouldHideCoordinate as Boolean
				)
			}
		}
	}

	companion object {
		/**
		 * Maps one combined emission to a model and reads or keeps no state, so it sits in the
		 * companion object.
		 */
		private fun createModel(
			model: LocationInfo,
			unitSettings: UnitSettings,
			fieldViewWidth: MapInfoFieldViewWidth,
			shouldHideCoordinate: Boolean
		): MapInfoFieldModel {
			val elevationInfo = model.elevation?.run {
				ParcelableQuantityConverter.toParcelable(this)
			}
			// A missing point becomes GeoMath.invalidPoint, so location is never null. Missing
			// elevation, speed or bearing stay null rather than becoming zero.
			val location = GeoPointConverter.toParcelable(
				model.point ?: GeoMath.invalidPoint
			)
			val speedInfo =
				model.speed?.run { ParcelableQuantityConverter.toParcelable(this) }
			val bearingInfo =
				model.compassBearing?.run { GeoPointConverter.toCompassBearing(this) }
			return MapInfoFieldModel(
				unitSettings, elevationInfo,
				location,
				speedInfo, bearingInfo,
				fieldViewWidth,
				shouldHideCoordinate
			)
		}
	}
}
