/*
 * Fetches the V1 token through the Retrofit service and reduces the converted result to a nullable
 * value.
 */
package com.garmin.explore.account.network.oauth

import com.garmin.explore.account.network.V1TokenImpl
import com.garmin.network.RetrofitResponseConverter

internal class V1TokenServiceImpl(
    val retrofitService: DeviceOAuthRetrofitService,
    val responseConverter: RetrofitResponseConverter,
) : V1TokenService {

    override suspend fun getV1Token(refreshCache: Boolean): V1TokenImpl? {
        // refreshCache is sent as a query parameter, and getOrNull discards any failure detail.
        return responseConverter.convertResponse(retrofitService.getV1Token(refreshCache)).getOrNull()
    }
}
