package ui.lineedit

import timber.log.Timber

object CourseEditFragmentOnResume22 : (Throwable) -> Unit {
    override operator fun invoke(e: Throwable) {
        // Errors are handed unchanged to Timber.e; none propagate past this point.
        Timber.e(e)
    }
}
