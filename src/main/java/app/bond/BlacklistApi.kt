/*
 * Declares the Retrofit endpoint that downloads the blacklist JSON as a raw body.
 */
package app.bond

import retrofit2.http.GET
import okhttp3.ResponseBody

interface BlacklistApi {
    @GET("/com.example.app/bond/blacklist.json") suspend fun fetchBlacklist(): ResponseBody
}
