package com.garmin.android.library.mobileauth.ui

/**
 * The [AuthenticationActivity] that apps configured for landscape screens start; the manifest locks its
 * orientation to landscape.
 */
class AuthenticationActivityLandscape : AuthenticationActivity()
