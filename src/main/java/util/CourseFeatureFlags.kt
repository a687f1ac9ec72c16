package util

/**
 * Switches for course creation. Nothing in the app turns the course editor on, so "create course"
 * opens the course tutorial map unless a caller builds these flags with the editor enabled.
 */
class CourseFeatureFlags(private val courseEditorEnabled: Boolean = false) {
    fun isCourseEditorEnabled(): Boolean = courseEditorEnabled
}
