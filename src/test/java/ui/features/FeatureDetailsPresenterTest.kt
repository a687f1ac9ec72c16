/*
 * Builds a presenter on a one-point feature rectangle and checks that each consumer writes its own
 * model field. modelRelay is expected to emit three times: the initial model plus one emission for
 * each declination change.
 */
package ui.features

import geomath.GeoPoint2d
import geomath.GeoPointConverter
import geomath.ParcelablePlaneAngle
import java.util.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import rf.Angle

class FeatureDetailsPresenterTest {
    @Test
    fun storesTheDeclinationInParcelableFormAndEmitsEachChange() {
        val corner = GeoPointConverter.toParcelable(GeoPoint2d(45.0, 7.0))
        // Both corners of the rectangle are the same point.
        val presenter = FeatureDetailsPresenter(FeatureDetailsModel(geomath.ParcelableGeoRect(corner, corner), "Peak"))
        val emitted = presenter.modelRelay.test()

        // The Angle is stored as a ParcelablePlaneAngle with the same value, and an empty Optional
        // clears it to null.
        presenter.placeConsumer.accept(Optional.of(Angle(0.05)))
        assertEquals(ParcelablePlaneAngle(0.05), presenter.model.declination)
        presenter.placeConsumer.accept(Optional.empty())
        assertNull(presenter.model.declination)
        emitted.assertValueCount(3)
    }

    /** The details page feeds the hide-coordinate preference to highlightToggleConsumer and the devices' presence to favoriteToggleConsumer. */
    @Test
    fun theHideCoordinateFlagAndTheDevicesFlagLandInTheirOwnFields() {
        val corner = GeoPointConverter.toParcelable(GeoPoint2d(45.0, 7.0))
        val presenter = FeatureDetailsPresenter(FeatureDetailsModel(geomath.ParcelableGeoRect(corner, corner), "Peak"))

        presenter.highlightToggleConsumer.accept(true)
        presenter.favoriteToggleConsumer.accept(false)
        assertTrue(presenter.model.shouldHideCoordinate)
        assertFalse(presenter.model.hasNavigationCapableDevices)
    }
}
