/*
 * Holds the user token and secret plus consumer key and secret that signWithOAuth1 passes on for
 * signing.
 */
package com.garmin.android.lib.networking.oauth

data class OAuth1Credential(
    val userToken: String,
    val userSecret: String,
    val consumerKey: String,
    val consumerSecret: String
)
