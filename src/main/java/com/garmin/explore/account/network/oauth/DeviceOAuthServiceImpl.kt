/*
 * Fetches device OAuth tokens through the signed Retrofit service and passes the converted result
 * straight back.
 */
package com.garmin.explore.account.network.oauth

import com.garmin.explore.account.network.DeviceOauth1DataImpl
import com.garmin.network.NetworkResult
import com.garmin.network.RetrofitResponseConverter

internal class DeviceOAuthServiceImpl(
    val retrofitService: DeviceOAuthRetrofitService,
    val responseConverter: RetrofitResponseConverter,
) : DeviceOAuthService {

    override suspend fun getDeviceOauth(applicationKey: String): NetworkResult<List<DeviceOauth1DataImpl>> {
        // The header defaults apply because only applicationKey is passed. convertResponse is
        // called as an extension made available by with.
        return with(responseConverter) { retrofitService.getDeviceOauth(applicationKey = applicationKey).convertResponse() }
    }
}
