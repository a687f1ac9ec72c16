package com.garmin.zalbenor.data.source.network

import com.garmin.network.BaseUrlValue
import com.garmin.network.ReferenceHolder
import com.garmin.network.StringConverter
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.create
import settingsapi.DynamicSettingsApi

/**
 * Errors other than the documented exception types propagate unchanged to callers.
 */
internal interface ZalbeNorService {

    /**
     * Fetches the composition UI String for the device which matches the provided device ID from the SettingsAPI
     * @return The UI string payload
     * @throws [ZalbeNorNetworkException.InvalidApiResponse] in case the server returned no body
     */
    suspend fun getCompositionUIStringForDeviceWithID(deviceID: String): String

    /**
     * Communicates with the SettingsAPI to update device settings.
     * The implementation is suspending the flow until a response has been received, and throws in case of errors
     * @param unitId This is the device ID for the device of which settings will be updated
     * @param settings Device settings to be updated, each one given as a SettingsValueDTO
     */
    suspend fun updateZalbeNor(unitId: String, settings: Map<String, SettingsValueDTO>)

    /**
     * Communicates with the SettingsAPI to get settings for provided device.
     * The implementation is suspending the flow until a response has been received, and throws in case of errors
     * @throws [ZalbeNorNetworkException.DeviceNotFound] in case the device ID is not known by the server
     * @throws [ZalbeNorNetworkException.InvalidApiResponse] in case the server returned no body
     * @throws [ZalbeNorNetworkException.Generic] in case of any other HTTP error
     * @param unitId This is the device ID for the device of which settings will be fetched
     */
    suspend fun getZalbeNor(unitId: String): String

    class Factory(private val okhttpCallFactory: Call.Factory) : StringConverter<ZalbeNorService> {

        /**
         * Holds at most one base URL and its service; building for another URL replaces the entry.
         */
        private val serviceCache = ReferenceHolder()

        override fun convert(baseUrl: String): ZalbeNorService {
            // A new service is built whenever the cached entry does not resolve for this base URL.
            val cachedService = (serviceCache.reference.get() as BaseUrlValue?)?.resolve(baseUrl) as ZalbeNorService?

            // Concurrent callers may each build a service, since nothing locks; the last one
            // stored wins.
            return cachedService ?: create(baseUrl).also {
                serviceCache.reference.lazySet(BaseUrlValue(baseUrl, it))
            }
        }

        private fun create(baseUrl: String): ZalbeNorService {
            val jsonWithoutUnknownKeys = Json {
                // Properties equal to their declared defaults are left out of request bodies.
                encodeDefaults = ENCODE_DEFAULTS
                // Fields the server adds later are skipped instead of failing decoding.
                ignoreUnknownKeys = IGNORE_UNKNOWN_KEYS
            }
            val api = Retrofit.Builder()
                .addConverterFactory(jsonWithoutUnknownKeys.asConverterFactory(mediaType))
                .baseUrl(baseUrl)
                .callFactory(okhttpCallFactory)
                .build()
                .create<DynamicSettingsApi>()
            return ZalbeNorServiceImpl(api)
        }

        private companion object {
            private const val ENCODE_DEFAULTS = false
            private const val IGNORE_UNKNOWN_KEYS = true
            private val mediaType = "application/json".toMediaType()
        }
    }
}
