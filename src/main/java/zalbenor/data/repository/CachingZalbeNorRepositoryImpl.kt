/*
 * Remote repository for a device's ZalbeNor settings, keyed by a unit id. Each call builds a new
 * service from the factory using the token's apiKey, then makes one request: fetch the composition
 * UI string, push updated settings, or read the current settings. Only the read path turns network
 * errors into a domain exception.
 */
package zalbenor.data.repository

import com.garmin.zalbenor.data.source.network.SettingsValueDTO
import com.garmin.zalbenor.data.source.network.ZalbeNorService
import com.garmin.zalbenor.exceptions.ZalbeNorNetworkException
import com.garmin.explore.account.network.alphaapi.AlphaApiToken
import zalbenor.exceptions.ZalbeNorDomainException

class CachingZalbeNorRepositoryImpl internal constructor(
    private val zalbeNorServiceFactory: ZalbeNorService.Factory,
    private val alphaApiBaseUrlProvider: AlphaApiToken
) : ZalbeNorRepository {

    override suspend fun fetchZalbeNor(deviceUnitId: String): String {
        return zalbeNorServiceFactory.convert(alphaApiBaseUrlProvider.apiKey).getCompositionUIStringForDeviceWithID(
            deviceID = deviceUnitId
        )
    }

    override suspend fun updateZalbeNor(
        deviceUnitId: String,
        zalbeNor: Map<String, String>
    ) {
        // Each plain string value is wrapped in a SettingsValueDTO, with its key unchanged, before
        // it is sent.
        return zalbeNorServiceFactory.convert(alphaApiBaseUrlProvider.apiKey).updateZalbeNor(
            unitId = deviceUnitId,
            settings = zalbeNor.mapValues { SettingsValueDTO(it.value) }
        )
    }

    override suspend fun getCurrentZalbeNorForDevice(deviceUnitId: String): String {
        return try {
            // trimIndent drops blank first and last lines and removes the indentation shared by
            // all lines of the returned text.
            zalbeNorServiceFactory.convert(alphaApiBaseUrlProvider.apiKey).getZalbeNor(unitId = deviceUnitId).trimIndent()
        } catch (exception: ZalbeNorNetworkException) {
            // Only ZalbeNorNetworkException is turned into a domain exception, with the
            // original kept as its cause; any other exception propagates unchanged.
            throw ZalbeNorDomainException.CantGetCurrentDeviceSettings(
                message = "Failed to retrieve current dynamic settings from the remote data source",
                cause = exception
            )
        }
    }
}
