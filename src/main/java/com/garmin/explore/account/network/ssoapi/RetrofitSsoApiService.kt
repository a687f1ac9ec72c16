package com.garmin.explore.account.network.ssoapi

import bk.c_2
import bk.e_2
import bk.o_2
import retrofit2.Response

/**
 * Form fields are sent with version 4 unless apiVersion is overridden; the reply is a flat string
 * map.
 */
interface RetrofitSsoApiService {
    @e_2
    @o_2("/sso/requestToken")
    suspend fun getAutoLoginToken(
        @c_2("accesstoken") authToken: String,
        @c_2("customerGUID") customerGuid: String,
        @c_2("appid") clientId: String,
        @c_2("service") url: String,
        @c_2("version") apiVersion: Int = 4
    ): Response<Map<String, String>>
}
