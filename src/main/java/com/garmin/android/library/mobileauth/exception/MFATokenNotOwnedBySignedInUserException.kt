package com.garmin.android.library.mobileauth.exception

/**
 * Thrown when the stored MFA token belongs to another user than the signed-in one.
 */
class MFATokenNotOwnedBySignedInUserException : Exception()
