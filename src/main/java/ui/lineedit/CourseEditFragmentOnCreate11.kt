/*
 * Ignores whatever list it receives, so invoking it changes nothing.
 */
package ui.lineedit

object CourseEditFragmentOnCreate11 : (List<*>) -> Unit {
    override operator fun invoke(it: List<*>) {}
}
