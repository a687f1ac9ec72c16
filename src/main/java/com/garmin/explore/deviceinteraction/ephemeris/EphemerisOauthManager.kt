/*
 * Fetches OAuth data for a unit from the credentials source and casts the result to
 * EphemerisOauthData, so any other type throws ClassCastException.
 */
package com.garmin.explore.deviceinteraction.ephemeris

import app.device.UnitId
import app.model.EphemerisAuth.EphemerisOauthData

/**
 * Handles responsibility of fetching Ephemeris OAuth Token
 */
class EphemerisOauthManager constructor(
    private val conduitHelperDelegate: EphemerisCredentialsSource
){

    suspend fun getOAuthData(unitId: UnitId) = conduitHelperDelegate.downloadEphemeris(unitId) as EphemerisOauthData

}
