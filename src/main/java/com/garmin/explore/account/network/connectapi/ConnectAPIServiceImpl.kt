/*
 * Gets the consent country by calling the location endpoint and keeping only its country code.
 */
package com.garmin.explore.account.network.connectapi

import com.garmin.network.RetrofitResponseConverter

internal class ConnectAPIServiceImpl(
    val retrofitService: ConnectAPIRetrofitService,
    val responseConverter: RetrofitResponseConverter,
) : ConnectAPIService {

    override suspend fun getConsentCountry(): String? {
        // A null from getOrNull and an absent countryCode both end as null.
        return responseConverter.convertResponse(retrofitService.getUserLocation()).getOrNull()?.countryCode
    }
}
