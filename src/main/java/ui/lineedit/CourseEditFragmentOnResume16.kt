package ui.lineedit

import timber.log.Timber

object CourseEditFragmentOnResume16 : (Throwable) -> Unit {
    override operator fun invoke(e: Throwable) {
        // Passes every error to Timber.e unchanged; nothing is rethrown here.
        Timber.e(e)
    }
}
