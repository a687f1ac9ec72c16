/*
 * Implements the blacklist service by delegating straight to the Retrofit API call.
 */
package app.bond

import okhttp3.ResponseBody

class BlacklistServiceImpl(private val api: BlacklistApi) : BlacklistService {
    override suspend fun fetchBlacklist(): ResponseBody = api.fetchBlacklist()
}
