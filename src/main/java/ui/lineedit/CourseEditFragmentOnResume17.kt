/*
 * Identity on Boolean: returns the received value exactly as given.
 */
package ui.lineedit

object CourseEditFragmentOnResume17 : (Boolean) -> Boolean {
    override operator fun invoke(value: Boolean): Boolean {
        return value
    }
}
