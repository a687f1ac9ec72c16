package ui.lineedit

import dk.a_2

object CourseEditFragmentOnResume16 : (Throwable) -> Unit {
    override operator fun invoke(e: Throwable) {
        // Passes every error to a_2.d unchanged; nothing is rethrown here.
        a_2.d(e)
    }
}
