package ui.lineedit

import dk.a_2

object CourseEditFragmentOnResume22 : (Throwable) -> Unit {
    override operator fun invoke(e: Throwable) {
        // Errors are handed unchanged to a_2.d; none propagate past this point.
        a_2.d(e)
    }
}
