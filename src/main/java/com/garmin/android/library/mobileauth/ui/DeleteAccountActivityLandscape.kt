package com.garmin.android.library.mobileauth.ui

/**
 * The [DeleteAccountActivity] that apps configured for landscape screens start; the manifest locks its
 * orientation to landscape.
 */
class DeleteAccountActivityLandscape : DeleteAccountActivity()
