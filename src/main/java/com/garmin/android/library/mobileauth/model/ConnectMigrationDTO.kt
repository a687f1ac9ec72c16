/*
 * Carries an environment plus the OAuth1 user token and secret together.
 */
package com.garmin.android.library.mobileauth.model

data class ConnectMigrationDTO(
    val environment: GarminEnvironment,
    val oAuth1UserToken: String,
    val oAuth1UserSecret: String
)
