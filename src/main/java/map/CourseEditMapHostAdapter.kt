/*
 * Returns the given CourseEditFragment itself as a MapViewConfigurationProvider, callable
 * statically from Java.
 */
package map

import ui.lineedit.CourseEditFragment
import ui.map.MapViewConfigurationProvider

object CourseEditMapHostAdapter {
    @JvmStatic
    fun asMapHost(activity: CourseEditFragment): MapViewConfigurationProvider = activity
}
