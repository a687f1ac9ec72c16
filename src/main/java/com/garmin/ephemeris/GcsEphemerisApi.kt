package com.garmin.ephemeris

import android.content.Context
import byteconverter.ByteArrayConverter
import com.garmin.android.lib.networking.okhttp.interceptor.OAuth2Interceptor
import com.garmin.android.lib.networking.okhttp.interceptor.UserAgentInterceptor
import app.logger.LoggerFacade
import okhttp3.OkHttpClient
import org.slf4j.Logger
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

/**
 * Holds one shared base client; each fetch builds a fresh Retrofit instance and service on top of
 * it.
 */
object GcsEphemerisApi {

    private val logger: Logger = LoggerFacade.getLogger("EphemerisDataHandler")

    @JvmStatic
    fun buildHeaders(
        appVersion: String,
        fwVersion: String,
        productNumber: String,
        unitId: String
    ): Map<String, String> =
        HashMap<String, String>(4).apply {
            put("X-Garmin-Paired-App-Version", appVersion)
            put("X-Garmin-Firmware-Version", fwVersion)
            // The product number is wrapped into a part number, e.g. productNumber 1234 gives
            // "006-B1234-00".
            put("X-Garmin-SW-Part-Number", "006-B${productNumber}-00")
            put("X-Garmin-Unit-Id", unitId)
        }

    /**
     * Returns an unexecuted Call, so the caller picks execute or enqueue; segments is sent as the
     * "segments" query parameter and the body is parsed as JSON.
     */
    @JvmStatic
    fun fetchMtkSegments(
        context: Context,
        baseUrl: String,
        accessToken: String,
        segments: Int,
        headersMap: Map<String, String>,
    ): Call<List<MtkData>> =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(context.addTokenAuth(accessToken))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(EphemerisService::class.java)
            .getMtkSegments(headersMap, segments)

    /**
     * The body comes back as raw bytes, not parsed; modelId, username and password are sent as the
     * query parameters mID, un and pw.
     */
    @JvmStatic
    fun fetchRxNetworksEphemeris(
        context: Context,
        baseUrl: String,
        accessToken: String,
        modelId: String,
        username: String,
        password: String,
        headersMap: Map<String, String>,
    ): Call<ByteArray> =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(context.addTokenAuth(accessToken))
            .addConverterFactory(ByteArrayConverter.ByteArrayConverterFactory())
            .build()
            .create(EphemerisService::class.java)
            .getRxNetworksEphemeris(headersMap, modelId, username, password)

    /**
     * Rejects a client that already has OAuth2Interceptor or UserAgentInterceptor, because this
     * object adds both itself. Stores a copy with a user agent added; calling it again replaces
     * the stored base.
     */
    @JvmStatic
    fun configureClient(context: Context, clientToBeConfigured: OkHttpClient) {
        if (clientToBeConfigured.interceptors.any { interceptor ->
                interceptor is OAuth2Interceptor ||
                        interceptor is UserAgentInterceptor
            }
        ) throw IllegalArgumentException(
            "read KDoc, OAuth2Interceptor or UserAgentInterceptor was found on the client"
        )

        client = clientToBeConfigured.newBuilder()
            .addInterceptor(
                UserAgentInterceptor(
                    context = context,
                    libName = "ephemeris",
                    libVersion = "6.0.0"
                )
            ).build()
    }

    /**
     * Null until configureClient runs, either explicitly or lazily on the first fetch.
     */
    private var client: OkHttpClient? = null

    /**
     * Creates an authenticated HTTP client using the provided access token.
     *
     * This method adds authentication headers to all requests made through the returned client,
     * allowing authorized access to protected API endpoints.
     *
     * The base client must not include [OAuth2Interceptor] or [UserAgentInterceptor]:
     * these interceptors are added by this object to provide
     * authentication and user agent functionality.
     *
     * @param accessToken The token used for authenticating API requests
     * @return OkHttpClient configured with authentication headers and user agent
     * @throws IllegalArgumentException if the base OkHttpClient contains interceptors that need to be managed by this method
     */
    private fun Context.addTokenAuth(accessToken: String): OkHttpClient {
        // Lazy default with a 30-second read timeout, used only when configureClient was never
        // called.
        if (client == null) configureClient(this, OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build())

        // A new builder on every call gives each token its own OAuth2Interceptor and keeps the
        // stored base free of tokens.
        return client!!.newBuilder()
            .addInterceptor(OAuth2Interceptor.create { accessToken })
            .build()
    }

    interface EphemerisService {
        @GET("ephemeris/cpe/mtk/segments")
        fun getMtkSegments(@HeaderMap headers: Map<String, String>, @Query("segments") segments: Int): Call<List<MtkData>>

        /**
         * The fixed query parameters sit in the path; the annotated parameters below are appended
         * after them.
         */
        @GET("ephemeris/cpe/rxnetworks?cId=CLIENT_ID&mask=1073741824&seedType=7&mode=1&version=1")
        fun getRxNetworksEphemeris(
            @HeaderMap headers: Map<String, String>,
            @Query("mID") modelId: String,
            @Query("un") username: String,
            @Query("pw") password: String
        ): Call<ByteArray>
    }
}
