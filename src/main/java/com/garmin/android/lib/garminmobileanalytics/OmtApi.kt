package com.garmin.android.lib.garminmobileanalytics

import android.content.Context
import android.content.pm.PackageManager
import com.garmin.android.lib.garminmobileanalytics.dto.ClientInfo
import com.garmin.android.lib.garminmobileanalytics.dto.LogsInfo
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

class OmtApi {

    /**
     * Interface that defines the API for OMT
     */
    interface Api {

        /**
         * Send the product support analytic data
         *
         * @param referenceCode The support vehicle reference code that is associated with the analytic data
         * @param logsInfo The analytic log DTO
         */
        @POST("Rce/ProtobufApi/analytics/logs/{referenceCode}")
        fun sendProductSupportAnalytics(
            @Path("referenceCode") referenceCode: String,
            @Body logsInfo: LogsInfo
        ): Call<ResponseBody>
    }


    companion object {

        /**
         * Shared base client. Each call derives a builder from it with newBuilder, so the
         * interceptor added per call never reaches this instance.
         */
        private val httpClient: OkHttpClient = OkHttpClient()

        /**
         * Send product support analytic data
         *
         * @param baseUrl OMT server URL
         * @param referenceCode The support vehicle reference code that is associated with the analytic data
         * @param logsInfo The analytic log DTO
         * @param clientName Name of the client connecting to OMT
         * @param clientInfo ClientInfo DTO containing OS information
         * @param context Application context
         */
        @JvmStatic
        fun sendProductSupportAnalytics(
            baseUrl: String,
            referenceCode: String,
            logsInfo: LogsInfo,
            clientName: String,
            clientInfo: ClientInfo,
            context: Context
        ): Call<ResponseBody> {

            // The interceptor carries this call's context and client data, which is why the client
            // is derived again on every call.
            val httpClientBuilder = httpClient
                .newBuilder()
                .addInterceptor(OmtHeaderInterceptor(context, clientName, clientInfo))

            // A new retrofit service is built for every request
            val retrofit =
                Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

            val ompService = retrofit.create(Api::class.java)
            // This only builds the Call. Nothing is sent until the caller runs execute or enqueue
            // on it.
            return ompService.sendProductSupportAnalytics(referenceCode, logsInfo)
        }
    }


    /**
     * Interceptor for OMT headers
     */
    class OmtHeaderInterceptor(
        val context: Context,
        val clientName: String,
        val clientInfo: ClientInfo? = null) : Interceptor {

        /**
         * Adds the client identity headers to every request made through a client that has this
         * interceptor.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val builder = request.newBuilder()
            // header replaces any value of the same name already on the request rather than adding
            // a second one.
            builder.header("Garmin-Client-Name", clientName)
            // Stays UNKNOWN when the package lookup throws NameNotFoundException.
            var versionName: String? = "UNKNOWN"
            try {
                versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "UNKNOWN"
            } catch (e: PackageManager.NameNotFoundException) {
                // Swallow the exception
            }
            // Everything from the first hyphen on is dropped, so 4.2.1-beta is sent as 4.2.1. A
            // hyphen at index 0 does not count, and such a name is sent whole.
            if (versionName!!.indexOf("-") > 0) {
                builder.header(
                    "Garmin-Client-Version",
                    versionName.substring(0, versionName.indexOf("-"))
                )

            } else {
                builder.header("Garmin-Client-Version", versionName)
            }

            // A ClientInfo from the caller takes priority over this device's values, and only this
            // path sends Garmin-Client-Guid.
            if (clientInfo != null) {
                builder.header(
                    "Garmin-Client-Platform",
                    clientInfo.operatingSystemInfo.name
                )
                builder.header(
                    "Garmin-Client-Platform-Version",
                    clientInfo.operatingSystemInfo.version
                )
                builder.header(
                    "Garmin-Client-Guid",
                    clientInfo.androidDeviceGuid
                )
            } else {
                //Without client info the OS information of this device is sent
                builder.header(
                    "Garmin-Client-Platform",
                    OperationSystemInfo.osName
                )
                builder.header(
                    "Garmin-Client-Platform-Version",
                    OperationSystemInfo.version
                )
            }
            val response = chain.proceed(builder.build())

            return response
        }
    }
}
