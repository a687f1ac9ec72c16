/*
 * Takes any list, empty or not, and does nothing with it.
 */
package ui.lineedit

object CourseEditFragmentOnResume2011 : (List<*>) -> Unit {
    override operator fun invoke(it: List<*>) {}
}
