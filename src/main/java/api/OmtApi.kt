package api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The firmware update service: posts a device's description and answers with the updates for it.
 * The caller's base URL is the endpoint itself.
 */
interface OmtApi {
    @POST(".")
    fun fetchUpdates(
        @Header("Accept") accept: String,
        @Header("OMT-Client") omtClient: String,
        @Header("OMT-Version") omtVersion: String,
        @Header("X-Operating-System") xOperatingSystem: String,
        @Header("X-OS-Version") xOsVersion: String,
        @Header("X-Hardware-Model") xHardwareModel: String,
        @Body garminDeviceXml: RequestBody,
    ): Call<ResponseBody>
}
