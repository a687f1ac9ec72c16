package com.garmin.android.library.mobileauth

/**
 * Rethrows the given throwable.
 */
object OAuth1ConnectCredentialValidErrorHandler : (Throwable) -> Unit {

    /**
     * Throws the given exception.
     */
    @Throws(Throwable::class)
    override fun invoke(theThrowable: Throwable) {

        // Rethrows unchanged, so the failure reaches whoever invoked this handler.
        throw theThrowable
    }
}
