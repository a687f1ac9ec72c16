package com.garmin.explore.library.database.dao

import java.util.UUID

/**
 * Function to group [CollectionUnit]s list by unit ids.
 */
internal object UnitIdGrouper
	: Function1<List<CollectionDaoImpl.CollectionUnit>, Map<UUID, MutableList<UUID>>> {

	override fun invoke(
		p1: List<CollectionDaoImpl.CollectionUnit>,
	): Map<UUID, MutableList<UUID>> = groupIdsByUnit(p1)

	/**
	 * Group units list by unit id, each item will be added to corresponding group
	 * @param it list of units to group
	 * @return map where key is unit id and values are item ids that should be added to the unit
	 */
	private fun groupIdsByUnit(it: List<CollectionDaoImpl.CollectionUnit>): MutableMap<UUID, MutableList<UUID>> {
		// Keys keep the order units first appear, and repeated item ids stay. For example, (u1,a),
		// (u2,b), (u1,c) give u1→[a,c] and u2→[b].
		val idsMap: MutableMap<UUID, MutableList<UUID>> = mutableMapOf()

		for (unit in it) {
			val idsByUnit = idsMap[unit.unitId] ?: mutableListOf<UUID>().also {
				idsMap[unit.unitId] = it
			}

			idsByUnit.add(unit.itemId)
		}

		return idsMap
	}
}
