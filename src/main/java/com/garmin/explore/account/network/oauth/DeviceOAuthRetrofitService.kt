package com.garmin.explore.account.network.oauth

import bk.f_2
import bk.i_2
import bk.s_2
import bk.t_2

import com.garmin.explore.account.network.DeviceOauth1DataImpl
import com.garmin.explore.account.network.V1TokenImpl

import retrofit2.Response

internal interface DeviceOAuthRetrofitService {
    /**
     * No leading slash, so this path resolves under the base URL's path, while the paths starting
     * with a slash resolve from the host root.
     */
    @f_2("V2/Sync/Account/GetV1Token")
    suspend fun getV1Token(
        @t_2("refreshCache") refreshCache: Boolean
    ): Response<V1TokenImpl>

    /**
     * Header parameters have defaults, so callers pass applicationKey by name.
     */
    @f_2("/oauth-service/oauth/tokens/device/{applicationKey}")
    suspend fun getDeviceOauth(
        @i_2("Connection") connection: String = "Keep-Alive",
        @i_2("Cache-Control") cacheControl: String = "no-cache",
        @i_2("User-Agent") userAgent : String = "com.garmin.explore",
        @s_2(
            value = "applicationKey",
            encoded = false
        ) applicationKey: String
    ): Response<List<DeviceOauth1DataImpl>>
}
