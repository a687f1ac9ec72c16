/*
 * Declares Retrofit calls to the device service for registering devices, checking software
 * updates, changing status and tracker or Bluetooth settings, listing devices and deleting them.
 * Each method returns an unexecuted Call, so the caller decides whether to run it synchronously or
 * enqueue it.
 */
package app.api

import com.garmin.device.pairing.impl.retrofit.network.AllDevicesDto
import com.garmin.device.sharing.management.dtos.ConnectionInfoDto
import com.google.gson.JsonObject
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

internal interface DeviceServiceApi {
    /**
     * The body is raw device XML, and the caller supplies any extra headers on each call.
     */
    @POST("/device-service/deviceregistration/device")
    fun registerDevice(@Body deviceXml: RequestBody, @HeaderMap headers: Map<String, String>): Call<ResponseBody?>

    /**
     * The delta flag is sent as a query string, so the caller passes it in text form.
     */
    @POST("/device-service/softwareupdate/check")
    fun checkSoftwareUpdate(@Body deviceXml: RequestBody, @Query("delta") supportPartialUpdate: String): Call<ResponseBody?>

    /**
     * Path ids are marked as already encoded, so Retrofit inserts them as they are; a Long id has
     * no characters that would need escaping.
     */
    @HTTP(method = "PUT", path = "/device-service/deviceregistration/device/status/{device_id}", hasBody = true)
    fun updateDeviceStatus(
        @Path(value = "device_id", encoded = true) deviceId: Long,
        @Body json: JsonObject
    ): Call<Void?>

    @PUT("/device-service/deviceregistration/reinitialize/{device_id}")
    fun reinitializeDevice(
        @Path(value = "device_id", encoded = true) deviceId: Long,
        @HeaderMap headers: Map<String, String>
    ): Call<Void?>

    @GET("/device-service/devicelist/devices")
    fun getAllDevices(): Call<AllDevicesDto?>

    /**
     * The flag is sent as a String body, not as a boolean.
     */
    @HTTP(method = "PUT", path = "/device-service/deviceservice/device-info/{device_id}/primary-activity-tracker", hasBody = true)
    fun setPrimaryActivityTracker(
        @Path(
            value = "device_id",
            encoded = true
        ) deviceId: Long,
        @Body enabled: String
    ): Call<Void?>

    @PUT("/device-service/bluetooth-connections/{device_id}/{connection_type}")
    fun updateBluetoothConnection(
        @Path(
            value = "device_id",
            encoded = true
        ) deviceId: Long,
        @Path(
            value = "connection_type",
            encoded = true
        ) connectionType: String,
        @Body info: ConnectionInfoDto
    ): Call<Void?>

    /**
     * The second flag is also passed as a string query value.
     */
    @DELETE("/device-service/deviceregistration/device/{device_id}")
    fun deleteDevice(@Path(value = "device_id", encoded = true) deviceId: Long, @Query("deleteGarminPay") deleteGarminPay: String): Call<Void?>
}
