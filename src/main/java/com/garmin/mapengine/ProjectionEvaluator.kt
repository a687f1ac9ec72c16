/*
 * Blends two map viewports by a fraction, either called directly or used as an Android animator
 * evaluator: scale and center interpolate linearly, bearing takes the shorter arc, and every other
 * field comes from a copy of the start viewport.
 */
package com.garmin.mapengine

import android.animation.FloatEvaluator
import android.animation.PointFEvaluator
import android.animation.TypeEvaluator
import geomath.MapViewport
import geomath.scale
import geomath.setScale
import units.Angle

class ProjectionEvaluator : TypeEvaluator<MapViewport> {
    private val floatEvaluator = FloatEvaluator()
    private val pointEvaluator = PointFEvaluator()

    /**
     * Interpolate between two map viewports
     */
    fun interpolate(fraction: Float, startValue: MapViewport, endValue: MapViewport): MapViewport {
        // Copying first leaves the start viewport untouched and carries over all fields that are
        // not blended below.
        val newViewport = startValue.copy()

        // scale
        val dpiNumber = floatEvaluator.evaluate(fraction, startValue.scale, endValue.scale)
        newViewport.setScale(dpiNumber)

        //rotation
        // The bearing (radians) is blended linearly along the shorter way around the circle.
        val startBearing = startValue.bearing.toDouble()
        var bearingDelta = (endValue.bearing.toDouble() - startBearing) % (2 * Math.PI)
        // Wrapping the delta into [-π, π] picks the shorter turn: from 350° to 10° the raw delta
        // of -340° becomes +20°.
        if (bearingDelta > Math.PI) bearingDelta -= 2 * Math.PI else if (bearingDelta < -Math.PI) bearingDelta += 2 * Math.PI
        val newRotation = Angle(floatEvaluator.evaluate(fraction, startBearing, startBearing + bearingDelta).toDouble())
        newViewport.bearing = newRotation.radians

        // map center
        val startCenter = GeoPointConversions.geoCoordinateToPointF(startValue.mapCenter)
        val endCenter = GeoPointConversions.geoCoordinateToPointF(endValue.mapCenter)
        // Centers are blended as planar points and converted back using the start viewport's
        // coordinate system.
        val centerPt = pointEvaluator.evaluate(fraction, startCenter, endCenter)
        val centerCoordinate = GeoPointConversions.pointFToGeoCoordinate(centerPt, startValue.mapCenter.coordinateSystem)
        newViewport.mapCenter = centerCoordinate
        return newViewport
    }

    override fun evaluate(fraction: Float, startValue: MapViewport, endValue: MapViewport): MapViewport {
        return interpolate(fraction, startValue, endValue)
    }
}
