package com.garmin.android.library.mobileauth.model

/**
 * Container of [OAuth1ConnectData] and a possible [MFATokenData]
 */
data class OAuth1ConnectDataWithMFA(
    val mfaTokenData: MFATokenData? = null,
    val oAuth1ConnectData: OAuth1ConnectData
)
