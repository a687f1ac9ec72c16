package ui.map

import geomath.toBearing
import geomath.toGeoPoint2d
import geomath.toLength
import geomath.toSpeed
import rf.Distance
import rf.Speed
import sf.Observable
import sf.ObservableSource
import sf.ObservableTransformer
import ui.details.DetailsFormatters

@Suppress("DEPRECATION")
internal class MapInfoFieldsListFormatter(private val dataFieldListBuilderFactory: DetailsFormatters) :
    ObservableTransformer<MapInfoFieldModel, List<Any>> {
    override fun apply(upstream: Observable<MapInfoFieldModel>): ObservableSource<List<Any>> {
        return upstream.map {
            val settings = it.unitSettings
            val fields = mutableListOf<Any>()
            // A null unitSettings passes null for every unit option to the builder.
            dataFieldListBuilderFactory.create(
                bearingReference = settings?.bearingReference,
                coordinateFormat = settings?.coordinateFormat,
                datum = settings?.datum,
                distanceSystem = settings?.distanceSystem,
                forceEnglishBearingAbbreviation = false,
                fieldListDestination = fields
            ).apply {
                // Heading and speed are always passed; elevation and coordinates depend on the
                // checks below.
                addHeading(it.bearing?.toBearing())
                // shouldHideCoordinate hides elevation as well as coordinates.
                if (!it.shouldHideCoordinate) {
                    addElevation(it.userElevation?.let { elevation -> Distance(elevation.toLength()) }, isElevationMayOnlyBeBarometric = false)
                }
                addSpeed(it.userSpeed?.let { speed -> Speed(speed.toSpeed()) })
                if (!it.shouldHideCoordinate) {
                    // Coordinates are passed only for the Wide width, whatever
                    // shouldHideCoordinate allows.
                    if (it.mapInfoFieldWidth == MapInfoFieldViewWidth.Wide) addCoordinateDisplay(it.userLocation.toGeoPoint2d())
                }
            }
            // The result is the list filled through fieldListDestination, not the value of apply.
            fields
        }
    }
}
