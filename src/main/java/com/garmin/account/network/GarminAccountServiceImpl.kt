/*
 * Implements GarminAccountService by passing each call to the Retrofit-backed GarminAccountApi.
 * Access-token lookups are wrapped into an HttpClientResponse by the converter, while customer
 * info is returned exactly as the API gives it.
 */
package com.garmin.account.network

import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import java.util.UUID

/**
 * Implements the account service interface on top of the Retrofit API,
 * converting responses where needed.
 */
internal class GarminAccountServiceImpl(
    private val retrofitGarminAccountService: GarminAccountApi,
    private val responseConverter: RetrofitResponseConverter
) : GarminAccountService {

    override suspend fun getAccessTokenInfo(accessToken: String) : HttpClientResponse<AccessTokenInfo> {
        // with puts the converter in scope so its convertResponse extension can be called on the
        // API result.
        return with(responseConverter) { retrofitGarminAccountService.requestAccessTokenInfo(accessToken).convertResponse() }
    }

    override suspend fun getCustomerInfo(customerId: UUID, clientId: String) : CustomerInfo {
        return retrofitGarminAccountService.fetchCustomerInfo(customerId, clientId)
    }
}
