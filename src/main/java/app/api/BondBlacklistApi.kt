/*
 * Retrofit call that fetches the bond blacklist JSON as a raw body.
 */
package app.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

interface BondBlacklistApi {
    @GET("/mobile-data/bond/blacklist.json")
    fun getBondBlacklist(): Call<ResponseBody>
}
