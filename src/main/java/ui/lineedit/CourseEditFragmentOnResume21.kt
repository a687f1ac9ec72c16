package ui.lineedit

import timber.log.Timber

object CourseEditFragmentOnResume21 : (Throwable) -> Unit {
    override operator fun invoke(e: Throwable) {
        // Every error goes to Timber.e as is; it is never rethrown.
        Timber.e(e)
    }
}
