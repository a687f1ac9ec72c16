package com.garmin.explore.library.database.dao

import app.library.entity.LineEntity
import com.garmin.explore.library.datastore.LineType

/**
 * Function to check lines contains any course
 */
internal object CourseLineChecker : Function1<List<LineEntity>, Boolean> {

	override fun invoke(p1: List<LineEntity>): Boolean = hasCourseLine(p1)

	/**
	 * Check if any line is a course.
	 * @param it list of lines
	 * @return true if there are course lines in list
	 */
	private fun hasCourseLine(it: List<LineEntity>): Boolean {
		// An empty list gives false. The scan stops at the first COURSE line.
		if (it.isNotEmpty()) {
			for (line in it) {
				if (line.lineType == LineType.COURSE) {
					return true
				}
			}
		}

		return false
	}
}
