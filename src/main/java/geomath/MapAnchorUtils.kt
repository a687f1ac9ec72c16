package geomath

/**
 * Solve for the center  [GeoPoint2d] to align [anchorPoint] with [screenPoint] from [scale].
 *
 * @param anchorPoint [GeoPoint2d] in geographical coordinate system.
 * @param screenPoint [PixelPoint] in screen coordinate system.
 * @param scale [Scale] as the map scale.
 * @return [GeoPoint2d] as the new center.
 */
fun MapViewport.solveCenterForAnchor(anchorPoint: GeoPoint2d, screenPoint: PixelPoint, scale: Float): GeoPoint2d {
	// Projection runs on a copy, so setting the scale leaves the receiver untouched.
	val tmpVp = copy()
	tmpVp.setScale(scale)
	val screenPixel = tmpVp.toPixel(anchorPoint)
	// The center moves opposite to delta. If the anchor is at x 100 and should be at 200, delta is
	// 100 and the center pixel shifts by -100.
	val delta = PixelPoint(screenPoint.x - screenPixel.x, screenPoint.y - screenPixel.y)
	val pxCenter = tmpVp.toScreenPoint(mapCenter)
	val newCenterPx = PixelPoint(
		pxCenter.x - delta.x, pxCenter.y - delta.y,
	)
	return tmpVp.toGeoPoint(newCenterPx)
}

/**
 * Returns as if [solveCenterForAnchor] on a copy of the viewport;
 * and [MapViewport.setScale] to [scale]. No properties will be changed in the receiver.
 */
fun MapViewport.anchorCopy(anchorPoint: GeoPoint2d, screenPoint: PixelPoint, scale: Float): MapViewport {
	val tmpVp = copy()
	tmpVp.mapCenter = tmpVp.solveCenterForAnchor(anchorPoint, screenPoint, scale)
	tmpVp.setScale(scale)
	return tmpVp
}

/** Returns as if [solveCenterForAnchor] on a copy of the viewport;
 * and [MapViewport.setScale] to [scale]. No properties will be changed in the receiver.
 */
fun MapViewport.anchorAtPixel(
	anchorPoint: GeoPoint2d, screenPoint: ScreenPoint, scale: Float = this.scale,
): MapViewport = anchorCopy(anchorPoint, screenPoint.toDoublePoint(), scale)

/**
 * Same functionality as [anchorAtPixel] except all properties of the receiver will be changed.
 */
fun MapViewport.anchorInPlace(anchorPoint: GeoPoint2d, screenPoint: PixelPoint, scale: Float): MapViewport {
	mapCenter = solveCenterForAnchorInPlace(anchorPoint, screenPoint, scale)
	setScale(scale)
	return this
}

/**
 * Same as [solveCenterForAnchor], but sets [scale] on the receiver itself instead of a copy.
 */
fun MapViewport.solveCenterForAnchorInPlace(
	anchorPoint: GeoPoint2d, screenPoint: PixelPoint, scale: Float,
): GeoPoint2d {
	// Unlike solveCenterForAnchor, this changes the receiver's scale before projecting. Only the
	// center is left for the caller to assign.
	setScale(scale)
	val pxAnchor = this.toPixel(anchorPoint)
	val delta = PixelPoint(screenPoint.x - pxAnchor.x, screenPoint.y - pxAnchor.y)
	val pxCenter = toScreenPoint(mapCenter)
	val centerOutPx = PixelPoint(
		pxCenter.x - delta.x, pxCenter.y - delta.y,
	)
	return toGeoPoint(centerOutPx)
}

/** Apply scaling on the ViewPort to set map anchored at [anchorGeoPoint].
 */
fun MapViewport.anchorGeoScale(
	scale: Float, anchorGeoPoint: GeoPoint2d,
): MapViewport {
	val tmp = copy()
	// The anchor position is taken before the scale change, so diff measures how far rescaling
	// moved it.
	val anchor = tmp.toScreenPoint(anchorGeoPoint)
	tmp.setScale(scale)
	val diff = anchor - tmp.toScreenPoint(anchorGeoPoint)
	// Shifting the center by diff puts the anchor back on its original pixel.
	tmp.mapCenter = tmp.fromScreen(tmp.toScreenPoint(mapCenter) - diff)
	return tmp
}
