/*
 * Turns each info-field model into a new list of data-field rows for the map overlay. For each
 * emission it builds a fresh item builder from the formatter bundle and the model's unit settings.
 * It then appends heading, elevation, speed and coordinate rows, in that order, into a list the
 * builder writes to, and emits that list.
 */
package ui.map

import geomath.ParcelableQuantityConverter
import geomath.toBearing
import geomath.toGeoPoint2d
import rf.Distance
import rf.Speed
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import ui.details.DataFieldAdapterModel
import ui.details.DataFieldItemBuilder
import ui.details.DetailsFormatters

@Suppress("DEPRECATION")
internal class MapInfoFieldsListFormatter(private val dataFieldListBuilderFactory: DetailsFormatters) :
    ObservableTransformer<MapInfoFieldModel, List<DataFieldAdapterModel>> {
    override fun apply(upstream: Observable<MapInfoFieldModel>): ObservableSource<List<DataFieldAdapterModel>> {
        return upstream.map {
            val settings = it.unitSettings
            // The builder appends into this list, and returning it after apply is how the added
            // rows reach downstream.
            val fields = arrayListOf<DataFieldAdapterModel>()
            // When the model has no unit settings, each setting argument passes null to the
            // builder.
            with(dataFieldListBuilderFactory) {
                DataFieldItemBuilder(
                    context, resources, coordinateFormatter, elevationFormatter, speedFormatter, distanceFormatter,
                    bearingFormatter, dateFormatter, collectionFormatter, durationFormatter, addressListTextHelper,
                    assetTrackingStringFormatter, settings?.bearingReference, settings?.coordinateFormat, settings?.datum,
                    settings?.distanceSystem, false, fields,
                )
            }.apply {
                addHeading(it.bearing?.toBearing())
                // Elevation and the coordinate row are both left out when the model asks to hide
                // the coordinate, while heading and speed are always passed to the builder.
                if (!it.shouldHideCoordinate) {
                    addElevation(it.userElevation?.let { elevation -> ParcelableQuantityConverter.toQuantity(elevation) })
                }
                addSpeed(it.userSpeed?.let { speed -> ParcelableQuantityConverter.toQuantity(speed) })
                if (!it.shouldHideCoordinate) {
                    // The coordinate row also needs the Wide width, so a Thin layout never gets
                    // one.
                    if (it.mapInfoFieldWidth == MapInfoFieldViewWidth.Wide) addCoordinateDisplay(it.userLocation.toGeoPoint2d())
                }
            }
            fields
        }
    }
}
