/*
 * Extension functions pick a bearing from a CompassHeading for the requested north reference:
 * magnetic north reads bearingRef and true north reads angle.
 */
package ui.map

import geomath.CompassHeading
import rf.Angle
import ui.settings.units.BearingReference

fun CompassHeading.toBearing(reference: BearingReference): BearingInfo {
	return when (reference) {
		BearingReference.MAGNETIC_NORTH ->
			when (val magneticBearing = bearingRef) {
				// With no magnetic value, the true-north angle is returned and labelled TRUE_NORTH
				// rather than MAGNETIC_NORTH.
				null -> return BearingInfo(angle, this.reference, BearingReference.TRUE_NORTH)
				else ->  BearingInfo(magneticBearing, this.reference, reference)
			}
		BearingReference.TRUE_NORTH -> {
			BearingInfo(angle, this.reference, BearingReference.TRUE_NORTH)
		}
	}
}

fun CompassHeading.toBearingValue(reference: BearingReference): Angle? {
	return when (reference) {
		BearingReference.MAGNETIC_NORTH ->
			this.bearingRef
		BearingReference.TRUE_NORTH -> angle
	}
}
