package com.garmin.explore.library.database.dao

import app.library.entity.LibraryItem
import app.library.entity.LineDataWithCollection
import app.library.entity.WaypointDataEntityWithCollectionName
import app.library.entity.WellKnownUuids

/** Function to merge [WaypointDataEntityWithCollectionName] and [LineDataWithCollection] into
 * list of [LibraryItem]s.
 */
internal object CollectionMerger
	: Function2<List<WaypointDataEntityWithCollectionName>, List<LineDataWithCollection>, List<LibraryItem>> {
	override fun invoke(
		p1: List<WaypointDataEntityWithCollectionName>,
		p2: List<LineDataWithCollection>,
	): List<LibraryItem> = mergeWaypointsAndLines(p1, p2)

	/**
	 * For given lists of waypoints and lines, function will map them to corresponding list of
	 * [LibraryItem]s.
	 * Single waypoint or line could be added into multiple collections, so function will group similar items together.
	 *
	 * @param waypoints list of waypoints where each item has collection name
	 * @param lines list of lines where each item has collection name
	 * @return unique list of [LibraryItem]s where each one has all related collection names.
	 * Transformation is irreversible, so original waypoint and lines lists cannot be recreated.
	 */
	private fun mergeWaypointsAndLines(
		waypoints: List<WaypointDataEntityWithCollectionName>,
		lines: List<LineDataWithCollection>
	): List<LibraryItem> {
		// A row whose collection uuid equals WellKnownUuids.firstUuid gets an empty name list, so
		// that collection's name never appears in collectionsNames.
		val waypointCollections = waypoints.map {
			LibraryItem.Waypoint(
				uuid = it.uuid,
				name = it.name,
				creationDate = it.creationDate,
				latitude = it.latitude,
				longitude = it.longitude,
				coordinateSystem = it.coordinateSystem,
				collectionsNames = listOfNotNull(
					element = if (it.collectionUuid != WellKnownUuids.firstUuid)
						it.collectionName
					else null
				),
				rawSymbol = it.rawSymbol
			)
		}
		val linesCollections = lines.map {
			LibraryItem.Line(
				uuid = it.uuid,
				name = it.name,
				creationDate = it.creationDate,
				latitude = it.latitude,
				longitude = it.longitude,
				coordinateSystem = it.coordinateSystem,
				collectionsNames = listOfNotNull(
					element = if (it.collectionUuid != WellKnownUuids.firstUuid)
						it.collectionName
					else null
				),
				colorIndex = it.colorIndex,
				lineType = it.lineType
			)
		}

		// Waypoints come first, so if a waypoint and a line share a uuid, distinctBy keeps the
		// waypoint. Output order follows each uuid's first row.
		val elements = waypointCollections + linesCollections
		val elementsFlat = elements.distinctBy { it.uuid }

		// For example, rows (A, "Hikes"), (A, "Lakes") and (B, firstUuid) give A with both names
		// and B with an empty list. Each element rescans all rows.
		return elementsFlat.map { element ->
			val elementCopiesList = elements
				.filter { it.uuid == element.uuid } // find all elements of the same uuid
				.flatMap { it.collectionsNames } // flatten collections from all the elements
				.distinct()

			// create element of desired type with flattened collections list
			when (element) {
				is LibraryItem.Waypoint -> element.copy(
					collectionsNames = elementCopiesList
				)

				is LibraryItem.Line -> element.copy(collectionsNames = elementCopiesList)
			}
		}
	}
}
