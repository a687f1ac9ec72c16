package settingsapi

import com.garmin.zalbenor.data.source.network.SettingsValueDTO
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The Settings API calls of the device settings service: a device's composition UI, its settings,
 * and an update of some of them. No file shows the server's paths; these are the plain REST forms
 * of the three calls, relative to the base URL the service is built for.
 */
internal interface DynamicSettingsApi {

    @GET("devices/{deviceId}/composition")
    suspend fun getCompositionUIString(@Path("deviceId") deviceId: String): Response<ResponseBody>

    @PUT("devices/{unitId}/settings")
    suspend fun updateZalbeNor(@Path("unitId") unitId: String, @Body settings: Map<String, SettingsValueDTO>)

    @GET("devices/{unitId}/settings")
    suspend fun getZalbeNor(@Path("unitId") unitId: String): Response<ResponseBody>
}
