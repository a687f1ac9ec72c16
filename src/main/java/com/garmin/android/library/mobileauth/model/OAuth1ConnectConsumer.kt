package com.garmin.android.library.mobileauth.model

/**
 * OAuth 1 consumer data
 *
 * @property key The consumer key
 * @property secret The consumer secret
 */
data class OAuth1ConnectConsumer(
    val key: String,
    val secret: String,
)
