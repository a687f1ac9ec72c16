/*
 * Holds the current FeatureDetailsModel and republishes it through a BehaviorRelay whenever one of
 * its Consumers receives a value. Each consumer maps one incoming value onto one model field. It
 * builds a copy, replaces model with it, then pushes the copy to the relay. The relay starts with
 * the initial model, so a new subscriber gets the latest state at once.
 */
package ui.features

import com.jakewharton.rxrelay2.BehaviorRelay
import geomath.GeoPoint2d
import geomath.GeoPointConverter
import geomath.ParcelableQuantityConverter
import java.util.Optional
import rf.Angle
import io.reactivex.functions.Consumer
import ui.settings.units.BearingReference
import ui.settings.units.CoordinateFormat
import ui.settings.units.DistanceSystem

internal class FeatureDetailsPresenter(modelIn: FeatureDetailsModel) {

    /**
     * Assigning this property from outside does not emit anything; only the private setters push
     * changes to the relay.
     */
    var model: FeatureDetailsModel = modelIn
    /**
     * Seeded with the model given at construction, so the first subscriber sees it before any
     * consumer fires.
     */
    val modelRelay = BehaviorRelay.createDefault(model)

    val locationConsumer = Consumer { geoPoint : GeoPoint2d -> setLocation(geoPoint) }
    val placeConsumer = Consumer { newPlace : Optional<Angle> -> setSelectedPlace(newPlace) }
    val bearingReferenceConsumer = Consumer { newBearingReference : BearingReference -> setBearingReference(newBearingReference) }
    val distanceSystemConsumer = Consumer { newDistanceSystem : DistanceSystem -> setDistanceSystem(newDistanceSystem) }
    val highlightToggleConsumer = Consumer { newHighlightToggleState : Boolean -> setHighlighted(newHighlightToggleState) }
    val coordinateFormatConsumer = Consumer { newFormat : CoordinateFormat -> setCoordinateFormat(newFormat) }
    val favoriteToggleConsumer = Consumer { newFavoriteState : Boolean -> setFavorite(newFavoriteState) }

    private fun setBearingReference(newBearingReference: BearingReference) {
        model = model.copy(bearingReference = newBearingReference)
        // Emits only after the assignment, so the value in the relay always matches model.
        modelRelay.accept(model)
    }

    private fun setCoordinateFormat(newFormat: CoordinateFormat) {
        model = model.copy(coordinateFormat = newFormat)
        modelRelay.accept(model)
    }

    private fun setSelectedPlace(newPlace : Optional<Angle>) {
        // An empty Optional clears declination to null; a present Angle is converted to its
        // parcelable form.
        model = model.copy(declination = newPlace.orElse(null)?.let { ParcelableQuantityConverter.toParcelable(it) })
        modelRelay.accept(model)
    }

    private fun setDistanceSystem(newDistanceSystem: DistanceSystem) {
        model = model.copy(distanceSystem = newDistanceSystem)
        modelRelay.accept(model)
    }

    private fun setHighlighted(newValue: Boolean) {
        // The highlight toggle value is stored in shouldHideCoordinate.
        model = model.copy(shouldHideCoordinate = newValue)
        modelRelay.accept(model)
    }

    private fun setFavorite(newValue : Boolean) {
        // The favorite toggle value is stored in hasNavigationCapableDevices.
        model = model.copy(hasNavigationCapableDevices = newValue)
        modelRelay.accept(model)
    }

    private fun setLocation(geoPoint: GeoPoint2d) {
        model = model.copy(userLocation = GeoPointConverter.toParcelable(geoPoint))
        modelRelay.accept(model)
    }

}
