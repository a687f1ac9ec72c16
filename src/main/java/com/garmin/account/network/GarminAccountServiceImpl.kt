package com.garmin.account.network

import com.garmin.network.RetrofitResponseConverter
import java.util.UUID

/**
 * Implements the account service interface on top of the Retrofit API,
 * converting responses where needed.
 */
internal class GarminAccountServiceImpl(
    private val retrofitGarminAccountService: AccountApi,
    private val responseConverter: RetrofitResponseConverter
) : AccountService {

    /**
     * The Retrofit result is unwrapped by responseConverter; customer info below is returned as
     * fetchCustomerInfo yields it, with no conversion.
     */
    override suspend fun getAccessTokenInfoSuspending(accessToken: String) : AccessTokenInfo {
        return responseConverter.convertResponse(retrofitGarminAccountService.requestAccessTokenInfo(accessToken))
    }

    override suspend fun getCustomerInfo(uuid: UUID, accessToken: String) : Customer {
        return retrofitGarminAccountService.fetchCustomerInfo(uuid, accessToken)
    }
}
