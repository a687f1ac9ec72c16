package com.garmin.explore.library.database.dao

import io.reactivex.functions.Function

/**
 * Function to flatten given list of lists to single list.
 */
internal class FlattenListsFunction : Function<Array<out Any?>, Any> {

	/**
	 * Elements that are not lists, including nulls, are dropped. The remaining lists keep their
	 * order.
	 */
	override fun apply(t: Array<out Any?>): Any {
		return t.filterIsInstance(List::class.java)
			.flatten()
	}

}
