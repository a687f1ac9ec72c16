/*
 * Adapts DynamicSettingsApi to ZalbeNorService, reading response bodies as strings and throwing
 * InvalidApiResponse when a body is missing. Only the settings fetch runs on the injected
 * dispatcher and maps HTTP failures to ZalbeNorNetworkException subtypes.
 */
package com.garmin.zalbenor.data.source.network

import com.garmin.zalbenor.exceptions.ZalbeNorNetworkException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import settingsapi.DynamicSettingsApi

internal class ZalbeNorServiceImpl (
    private val retrofitZalbeNorApi: DynamicSettingsApi,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
): ZalbeNorService {

    override suspend fun getCompositionUIStringForDeviceWithID(deviceID: String): String {
        // Retrofit gives error responses a null body, so a failed status also ends as
        // InvalidApiResponse here.
        val body = retrofitZalbeNorApi.getCompositionUIString(deviceID).body()?.string() ?: throw ZalbeNorNetworkException.InvalidApiResponse("Expected a body from GET composition UI String, but body is empty")
        return body
    }

    override suspend fun updateZalbeNor(unitId: String, settings: Map<String, SettingsValueDTO>) {
        retrofitZalbeNorApi.updateZalbeNor(unitId, settings)
    }

    /**
     * The catch only handles HttpException, so InvalidApiResponse from the block passes through
     * unchanged.
     */
    override suspend fun getZalbeNor(unitId: String): String = try {
            withContext(defaultDispatcher) {
                val response = retrofitZalbeNorApi.getZalbeNor(unitId)
                // Non-2xx statuses are thrown so the catch below can classify them by code.
                if (!response.isSuccessful) throw HttpException(response)
                val body = response.body()?.string()
                    ?: throw ZalbeNorNetworkException.InvalidApiResponse("Expected a body from GET device settings, but body is empty")
                body
            }
        } catch (e: HttpException) {
            // Only status 404 counts as an unknown device; any other code, such as 500, becomes
            // Generic.
            if (e.code() == 404) {
                throw ZalbeNorNetworkException.DeviceNotFound("Couldn't find requested device from the api", e)
            } else {
                throw ZalbeNorNetworkException.Generic("Something went wrong fetching device settings from the api", e)
            }
        }
}
