package ui.lineedit

import dk.a_2

object CourseEditFragmentOnResume21 : (Throwable) -> Unit {
    override operator fun invoke(e: Throwable) {
        // Every error goes to a_2.d as is; it is never rethrown.
        a_2.d(e)
    }
}
