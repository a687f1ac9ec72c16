/*
 * Supplies what OkHttpClientFactory asks its OsDelegate for: a disk cache in the app cache
 * directory, an Accept-Language value from the device locale list, and an interceptor that adds a
 * bearer Authorization header for matching hosts. The interceptor reads the header value from
 * AccountInfo each time a request passes through it, not once at construction.
 */
package app.network

import android.content.Context
import android.os.LocaleList
import com.garmin.network.AccountInfo
import com.garmin.network.OkHttpClientFactory
import java.io.File
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.Request

/**
 * HTTP Client module that adds compatibility settings to any client used.
 */
class ExploreHttpSettings(private val context: Context,
                          val accessTokenRetriever: AccountInfo) : OkHttpClientFactory.OsDelegate {

    override fun getCache(): Cache {
        val cacheDirectory = File(context.cacheDir, "okhttp-cache")
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs()
        }

        // 50 * 1024 * 1024 = 52,428,800 bytes, computed in Int before widening to Long; it fits,
        // but a much larger size would need a Long literal.
        val cacheSize: Long = 50 * 1024 * 1024 // 50 MiB

        return Cache(cacheDirectory, cacheSize)
    }

    override fun getAcceptLanguage(): String = currentLanguageTag()

    /** Interceptor to add an authorization header when required */
    override fun getInterceptor(): Interceptor? = Interceptor { chain ->
        val originalRequest = chain.request()
        // header() replaces any Authorization value the caller already set; requests that do not
        // match go on unchanged.
        val newRequest = if (needsAuthorization(originalRequest)) {
            val modifiedRequest = originalRequest.newBuilder()
                    .header("Authorization", "Bearer ${accessTokenRetriever.displayName}")
                    .build()

            modifiedRequest
        } else {
            originalRequest
        }

        chain.proceed(newRequest)
    }

    private fun currentLanguageTag(): String = LocaleList.getAdjustedDefault().toLanguageTags()

    private fun needsAuthorization(request: Request): Boolean {
        return with(request.url.host) {
            // A host must contain one vendor substring and none of the excluded ones:
            // api.vendortwo.x gets the header, while regional-tiles.vendorone.example and any host
            // containing connectapi do not.
            containsAny(this, "vendorone", "vendortwo", "vendorthree") &&
                !containsAny(
                    this,
                    "regional-tiles.vendorone.example",
                    "regional-tiles.vendorone.example",
                    "regional-tiles-staging.vendorone.example",
                    "connectapi"
                )
        }
    }

    /** Check if the receiver contains any of the provided strings */
    private fun containsAny(receiver: CharSequence, vararg other: String): Boolean {
        // Plain substring matching, so an empty vararg list yields false.
        return other.any { o -> receiver.contains(o) }
    }
}
