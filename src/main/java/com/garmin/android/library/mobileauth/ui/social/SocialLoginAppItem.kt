package com.garmin.android.library.mobileauth.ui.social

/**
 * Data class for holding the basic info of a social login provider.
 */
data class SocialLoginAppItem (val appId: String, val icon: Int)
