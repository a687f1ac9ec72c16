/*
 * Turns a position-details state into the ordered list of display rows for the details screen, or
 * an empty list when there is no state. A single item builder is set up per call with the shared
 * formatters and the state's unit settings, and it is given the output list. The add calls then
 * run in a fixed order (device, optional navigate button, coordinates, elevation, speed, times,
 * distance, bearing), and the list is returned after the last one.
 */
package ui.details.position

import geomath.GeoPointConverter
import geomath.ParcelableQuantityConverter

import ui.details.DataFieldAdapterModel
import ui.details.DataFieldItemBuilder
import ui.details.DataFieldModelData
import ui.details.DetailsFormatters

import androidx.arch.core.util.Function

internal class PositionDetailsDataFieldMapper(private val dataFieldListBuilderFactory: DetailsFormatters) :
    Function<PositionDetailsState?, List<DataFieldAdapterModel>> {
    /**
     * A null state yields an empty list rather than an error, so observers can pass through an
     * unset value.
     */
    override fun apply(input: PositionDetailsState?): List<DataFieldAdapterModel> {
        return if (input == null) {
            listOf()
        } else {
            buildDataFields(input)
        }
    }

    /**
     * Builds a fresh builder and list on every call, so nothing carries over between states.
     */
    fun buildDataFields(input: PositionDetailsState): List<DataFieldAdapterModel> {
        val dataFieldListBuilderFactory = dataFieldListBuilderFactory
        val locationBearingReference = input.bearingReference
        val primaryCoordinateSystem = input.coordinateSystem
        val datum = input.datum
        val distanceSystem = input.distanceSystem
        val dataFieldModelDataList = arrayListOf<DataFieldAdapterModel>()
        // The list passed last is the one returned below, so the rows come from what the add calls
        // put into it.
        val dataFieldItemBuilder = DataFieldItemBuilder(
            dataFieldListBuilderFactory.context,
            dataFieldListBuilderFactory.resources,
            dataFieldListBuilderFactory.coordinateFormatter,
            dataFieldListBuilderFactory.elevationFormatter,
            dataFieldListBuilderFactory.speedFormatter,
            dataFieldListBuilderFactory.distanceFormatter,
            dataFieldListBuilderFactory.bearingFormatter,
            dataFieldListBuilderFactory.dateFormatter,
            dataFieldListBuilderFactory.collectionFormatter,
            dataFieldListBuilderFactory.durationFormatter,
            dataFieldListBuilderFactory.addressListTextHelper,
            dataFieldListBuilderFactory.assetTrackingStringFormatter,
            locationBearingReference,
            primaryCoordinateSystem,
            datum,
            distanceSystem,
            true,
            dataFieldModelDataList
        )
        dataFieldItemBuilder.addDeviceNameWithIcon(input.deviceName, input.deviceImageUrl)
        // The navigate button is only requested when at least one navigation-capable device was
        // reported.
        if (input.hasNavigationCapableDevices) {
            dataFieldItemBuilder.addActionButtons(DataFieldModelData.ActionButtonData.ActionButtonType.NAVIGATE)
        }
        dataFieldItemBuilder.addCoordinateDisplayFullWidth(GeoPointConverter.toGeoPoint2d(input.location))
        // Elevation is taken from the state's length field; a null length is passed on as null
        // instead of being converted.
        dataFieldItemBuilder.addElevation(input.length?.let(ParcelableQuantityConverter::toQuantity))
        dataFieldItemBuilder.addSpeed(input.speed?.let(ParcelableQuantityConverter::toQuantity))
        dataFieldItemBuilder.addTimes(input.timestamp)
        val pt = GeoPointConverter.toGeoPoint2d(input.location)
        // Distance and bearing are measured from the user's location to the shown position, and
        // both receive null when no location fix exists yet.
        dataFieldItemBuilder.addDistance(pt, input.userLocation)
        val pt2 = GeoPointConverter.toGeoPoint2d(input.location)
        dataFieldItemBuilder.addBearing(pt2, input.userLocation, input.userDeclination)
        return dataFieldModelDataList
    }
}
