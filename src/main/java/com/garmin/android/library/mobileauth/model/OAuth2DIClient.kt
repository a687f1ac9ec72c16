package com.garmin.android.library.mobileauth.model

/**
 * Structure containing a client id and secret specific to DI OAuth2 API
 */
data class OAuth2DIClient(
    val id: String,
    val secret: String
)
