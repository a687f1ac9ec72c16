package app.bond

import http.Get
import okhttp3.ResponseBody

interface BlacklistApi {
    /**
     * Returns the raw body, and callers parse the blacklist JSON themselves.
     */
    @Get("/com.example.app/bond/blacklist.json") suspend fun fetchBlacklist(): ResponseBody
}
