/*
 * Turns a list of points into search-result annotations published through a BehaviorSubject that
 * starts with an empty list. Selecting a result rewrites that list: the nearest result inside a
 * rectangle gets the selected pin at depth 1, and the previous selection returns to the generic
 * pin at depth 0. The whole list is then emitted again.
 */
package com.garmin.mapengine

import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.containsPoint
import geomath.distanceMeters
import geomath.isValid
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Publishes search results as map annotations and tracks the selected result.
 */
class SearchResultsController {
	private val resultsSubject = BehaviorSubject.createDefault<List<MapAnnotation>>(emptyList())
	/**
	 * Holds the input-list index, not the annotation id, of the last selection.
	 */
	private var lastSelectedId: Long? = null

	val results: Observable<List<MapAnnotation>>
		get() = resultsSubject

	/**
	 * Invalid points are dropped but keep their input index, so ids can have gaps: valid points at
	 * 0 and 2 get ids 1_000_000 and 1_000_002.
	 */
	fun publishResults(results: List<GeoPoint2d>) {
		resultsSubject.onNext(results
			.withIndex()
			.filter { it.value.isValid() }
			.map { (index, value) ->
				MapAnnotation(
					point = value,
					isAxisAligned = true,
					symbolName = genericPinSymbol,
					annotationType = MapAnnotationType.SEARCH_RESULT,
					annotationId = index + 1_000_000L
				)
			})
	}

	fun findNearestResultId(point: GeoPoint2d, mbr: GeoRect2): Long? {

		// Gives null without emitting when no result lies inside mbr; on equal distances the first
		// result wins.
		val itemIds = resultsSubject.value!!
			.filter {
				mbr.containsPoint(it.point)
			}
			.map { it.annotationId to point.distanceMeters(it.point) }
			.minByOrNull { it.second }
			?.first
			?.minus(1_000_000L)

		if (null == itemIds) {
			return null
		}

		val updatedSearchResults = resultsSubject.value!!.map {
			var searchResults = it
			val indexPosition = searchResults.annotationId - 1_000_000
			// Checked first, so choosing the same result twice keeps it selected.
			if (indexPosition == itemIds) {
				searchResults = searchResults.copy(symbolName = selectedPinSymbol, depth = 1)
			} else if (null != lastSelectedId && indexPosition == lastSelectedId) {
				searchResults = searchResults.copy(symbolName = genericPinSymbol, depth = 0)
			}
			searchResults
		}
		lastSelectedId = itemIds
		resultsSubject.onNext(updatedSearchResults)
		return itemIds
	}

	companion object {
		val genericPinSymbol = MapAnnotationAtlasSymbol.MAP_SEARCH_PIN_GENERIC.symbolName
		val selectedPinSymbol = MapAnnotationAtlasSymbol.MAP_SEARCH_PIN_SELECTED.symbolName
	}
}
