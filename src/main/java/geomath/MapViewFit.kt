package geomath

/**
 * Computes the camera (center and scale) [MapViewport] to contain [geoRect] within [screenBounds].
 *
 * @receiver viewport to start from; it is left unchanged and a fitted copy is returned
 * @param geoRect [GeoRect2] bound for the map view, with latitude and longitude in degrees
 * @param geoCenter [GeoPoint2d] anchor point to be placed at [screenBounds] center
 * @param screenBounds [Rect2] representing screen bounds
 * @param minScale lower bound of the scale search
 * @param maxScale upper bound of the scale search
 */
fun MapViewport.fitGeoRect(
	geoRect: GeoRect2, geoCenter: GeoPoint2d = geoRect.rectCenter(), screenBounds: Rect2 = this.displayBounds,
	minScale: Float = 1f, maxScale: Float = (1 shl 17).toFloat(),
): MapViewport {
	// Works on a copy, so the receiver keeps its center and scale.
	var view = copy()
	val screenCenter = screenBounds.center().toDoublePoint()
	view.mapCenter = solveCenterForAnchor(geoCenter, screenCenter, scale)
	var scaler = CPDScaler(minScale, maxScale, view.scale)
	var iteration = 0
	var next: CPDScaler
	// Bisect the scale until it settles or the step limit is reached.
	do {
		next = zoomStep(scaler, view, screenBounds, geoRect)
		view = view.anchorCopy(geoCenter, screenCenter, next.current)
		// Stops once the scale moves less than 1% from the previous step, or after 64 extra steps.
		// Because the test is written as not >=, a NaN error also counts as settled.
		val settled = iteration >= 64 || !(relativeError(scaler.current, next.current) >= 0.01f)
		if (!settled) {
			scaler = next
			iteration++
		}
	} while (!settled)
	// If the fitted scale is within 1% of the starting scale, the starting scale is kept exactly,
	// so a near-fit causes no zoom change.
	if (relativeError(scale, next.current) < 0.01f) {
		view.setScale(scale)
	}
	val cScreen = view.toPixel(view.mapCenter)
	val anchorDiff = view.toPixel(geoCenter) - cScreen
	// Snaps to exact coordinates that land within one pixel of the current center: first the
	// anchor, otherwise the receiver's original center. This drops sub-pixel drift left by the
	// repeated solving.
	if (Math.abs(anchorDiff.x) < 1 && Math.abs(anchorDiff.y) < 1) {
		view.mapCenter = geoCenter
	} else {
		val originalCenterDiff = view.toPixel(mapCenter) - cScreen
		if (Math.abs(originalCenterDiff.x) < 1 && Math.abs(originalCenterDiff.y) < 1) {
			view.mapCenter = mapCenter
		}
	}
	return view
}

/**
 * Computes the camera (center and scale) [MapViewport] to contain [geoRect] within [screenBounds].
 *
 * @receiver MapViewport to be updated
 * @param geoRect [GeoRect2] bound for the map view, with latitude and longitude in degrees
 * @param geoCenter [GeoPoint2d] anchor point to be placed at [screenBounds] center
 * @param screenBounds [Rect2] representing screen bounds
 * @param minScale lower bound of the scale search
 * @param maxScale upper bound of the scale search
 */
fun MapViewport.fitGeoRectUpdated(
	geoRect: GeoRect2, geoCenter: GeoPoint2d = geoRect.rectCenter(), screenBounds: Rect2 = this.displayBounds,
	minScale: Float = 1f, maxScale: Float = 131072f,
): MapViewport {
	val screenCenter = screenBounds.center().toDoublePoint()
	val startScale = scale
	// From here the receiver itself is moved, so its center and scale change.
	mapCenter = solveCenterForAnchorInPlace(geoCenter, screenCenter, scale)
	var scaler = CPDScaler(minScale, maxScale, scale)
	var iteration = 0
	var view: MapViewport = this
	var next: CPDScaler
	// Bisect the scale until it settles or the step limit is reached.
	do {
		next = zoomStep(scaler, view, screenBounds, geoRect)
		view = view.anchorInPlace(geoCenter, screenCenter, next.current)
		val settled = iteration >= 64 || !(relativeError(scaler.current, next.current) >= 0.01f)
		if (!settled) {
			scaler = next
			iteration++
		}
	} while (!settled)
	if (relativeError(startScale, next.current) < 0.01f) {
		view.setScale(startScale)
	}
	val cScreen = view.toPixel(view.mapCenter)
	val anchorDiff = view.toPixel(geoCenter) - cScreen
	if (Math.abs(anchorDiff.x) < 1 && Math.abs(anchorDiff.y) < 1) {
		view.mapCenter = geoCenter
	} else {
		val originalCenterDiff = view.toPixel(mapCenter) - cScreen
		if (Math.abs(originalCenterDiff.x) < 1 && Math.abs(originalCenterDiff.y) < 1) {
			view.mapCenter = mapCenter
		}
	}
	// Rebuilds the projection so the returned state reflects the final center and scale.
	view.invalidate()
	return view
}

// One bisection step: grows the scale while both rect corners stay on screen, shrinks it otherwise.
fun zoomStep(scaler: CPDScaler, view: MapViewport, screenBounds: Rect2, geoRect: GeoRect2): CPDScaler {
	val tl = view.toScreenPoint(geoRect.topLeft)
	val br = view.toScreenPoint(geoRect.bottomRight)
	return if (screenBounds.containsPoint(tl) && screenBounds.containsPoint(br)) {
		// When both corners fit, min rises to current and current moves halfway to max. For
		// example, min 1, current 16 and max 131072 give min 16 and current 65544. A miss gives
		// max 16 and current 8.5.
		scaler.copy(min = scaler.current, current = (scaler.current + scaler.max) / 2f)
	} else {
		scaler.copy(max = scaler.current, current = (scaler.current + scaler.min) / 2f)
	}
}

/**
 * The error is relative to a, so an a of zero gives an infinite or NaN result.
 */
fun relativeError(a: Float, b: Float): Float = Math.abs((a - b) / a)
