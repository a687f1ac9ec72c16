/*
 * Asks the update server which firmware updates apply to a device and turns the answer into
 * FirmwareUpdate objects. getUpdates drives the path: fetchUpdatesListFromServer builds a JSON
 * body from the request, sends it through a Retrofit client made by buildRetrofit against the host
 * picked by getBaseUrl, and suspends until FetchUpdatesCallback completes a deferred.
 * getUpdatesJson then takes the "updates" array, and parseUpdates pairs each entry with a
 * definition parsed from the same device XML before parseFirmwareUpdate builds the result. The
 * verbose flag only adds logging.
 */
package com.garmin.sync.omt

import network.ClientFactory
import com.garmin.android.lib.networking.connectivity.NetworkConnectivityMonitor
import com.garmin.android.lib.networking.okhttp.interceptor.NoNetworkInterceptor
import com.garmin.connectenvironment.ConnectEnvironment
import com.garmin.sync.omt.util.UpdateFileParser
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import api.OmtApi

/**
 * Performs OMT firmware update checks against the OMT API. Handles HTTP, JSON parsing,
 * device-definition parsing (UpdateFileParser), and mapping to FirmwareUpdate.
 *
 * @param serviceFactory Provides OkHttpClient, Context
 * @param omtClientName Client name sent with update requests
 * @param versionOverride Optional app version override
 * @param verbose Enable verbose logging
 */
open class OmtFirmwareChecker(
   val serviceFactory: ClientFactory,
   val omtClientName: String,
   val versionOverride: String? = null,
   val verbose: Boolean = false,
) {
   private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("OmtFirmwareRequest"))

   companion object {
      val logger: Logger = LoggerFactory.getLogger("OmtFirmwareRequest")
   }

   /**
    * Picks the host from the environment reported by serviceFactory; CHINA and CHINA_TEST share
    * one host, and any environment not listed falls back to the test host. Open so a subclass can
    * point elsewhere.
    */
   open fun getBaseUrl(): String {
      val host = when (serviceFactory.getEnv()) {
         ConnectEnvironment.PROD -> "updates.vendor.example"
         ConnectEnvironment.CHINA -> "updates-cn.vendor.example"
         ConnectEnvironment.CHINA_TEST -> "updates-cn.vendor.example"
         else -> "updates-test.vendor.example"
      }
      return "https://$host"
   }

   /**
    * A new client and Retrofit instance are built on every fetch; a NoNetworkInterceptor is
    * ensured only when a context is available, otherwise the client keeps just what it already
    * had.
    */
   fun buildRetrofit(url: String): Retrofit {
      var okHttpClient = serviceFactory.getOkHttpClient(null)

      // If none exists, build one using only NoNetworkInterceptor
      if (okHttpClient == null) {
         okHttpClient = OkHttpClient.Builder().apply {
            serviceFactory.getContext()?.let { context ->
               addInterceptor(
                  NoNetworkInterceptor(NetworkConnectivityMonitor.getDefaultNetworkMonitor(context))).build()
            }
         }.build()
      }

      // Ensure a NoNetworkInterceptor is present by checking existing interceptors for instance type
      val hasNoNetwork = okHttpClient.interceptors.any { it is NoNetworkInterceptor }

      // A supplied client without the interceptor is copied through newBuilder with one added, so
      // the original client object is not changed.
      if (!hasNoNetwork) {
         val context = serviceFactory.getContext()
         if (context != null) {
            okHttpClient = okHttpClient.newBuilder()
               .addInterceptor(NoNetworkInterceptor(NetworkConnectivityMonitor.getDefaultNetworkMonitor(context)))
               .build()
         }
      }
      return retrofit2.Retrofit.Builder().apply {
         baseUrl(url)
         client(okHttpClient)
      }.build()
   }

   @Throws(JSONException::class)
   suspend fun fetchUpdatesListFromServer(request: com.garmin.sync.omt.FirmwareUpdateRequest): JSONObject {
      // Uses versionOverride when set, otherwise the installed package's versionName; a missing
      // context, a null name or any exception gives an empty string instead of failing the
      // request.
      val version = versionOverride ?: run {
         try {
            val context = serviceFactory.getContext()
            if (context != null) {
               val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
               val versionName = packageInfo.versionName
               versionName ?: ""
            } else ""
         } catch (e: Exception) {
            ""
         }
      }
      val body = JSONObject().apply {
         // The XML bytes are decoded as UTF-8 and sent as a string field next to the delta flag.
         put("garminDeviceXml", String(request.garminDeviceXml, Charsets.UTF_8))
         put("enableDeltas", request.enableDeltas)
      }.toString().toRequestBody("application/json-patch+json".toMediaType())

      // The deferred turns the enqueued callback into a suspending result.
      val deferred = CompletableDeferred<JSONObject>()
      // The path ends in a slash because Retrofit rejects a base URL without a trailing one.
      val call = buildRetrofit(getBaseUrl() + "/api/device-software/")
         .create(OmtApi::class.java)
         .fetchUpdates(
            accept = "application/json",
            omtClient = omtClientName,
            omtVersion = version,
            xOperatingSystem = "Android",
            xOsVersion = android.os.Build.VERSION.SDK_INT.toString(),
            xHardwareModel = android.os.Build.MODEL,
            garminDeviceXml = body
         )
      // If the deferred ends cancelled, the in-flight HTTP call is cancelled too; normal or
      // exceptional completion leaves the call alone.
      deferred.invokeOnCompletion { if (deferred.isCancelled) call.cancel() }
      call.enqueue(FetchUpdatesCallback(deferred))
      // Resumes with the parsed JSON or rethrows whatever the callback failed the deferred with,
      // such as an HttpException.
      return deferred.await()
   }

   /**
    * Bridges Retrofit's callback to the deferred: each branch of onResponse and onFailure
    * completes it, so the awaiting caller either gets a value or an exception.
    */
   private class FetchUpdatesCallback(
      private val deferred: CompletableDeferred<JSONObject>,
   ) : Callback<ResponseBody> {
      override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
         try {
            // A non-2xx status fails the deferred with HttpException without reading the body.
            if (!response.isSuccessful) {
               val e = HttpException(response)
               logger.error("Failed fetchUpdates", e)
               deferred.completeExceptionally(e)
               return
            }
            val contentType = response.body()?.contentType()?.subtype
            // An octet-stream body is read as raw bytes and decoded as UTF-8; other types go
            // through string(), which honours the declared charset. A missing body there throws
            // from !! and the catch below fails the deferred.
            val jsonString = if (contentType == "octet-stream") {
               String(response.body()?.bytes() ?: ByteArray(0), Charsets.UTF_8)
            } else {
               response.body()!!.string()
            }
            // Malformed JSON throws JSONException, which the catch turns into a failed deferred.
            deferred.complete(JSONObject(jsonString))
         } catch (e: Throwable) {
            logger.error("Failed fetchUpdates", e)
            deferred.completeExceptionally(e)
         }
      }

      override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
         deferred.completeExceptionally(t)
      }
   }

   fun parseUpdates(
      responseJson: JSONArray,
      garminDeviceXml: ByteArray?,
      forceKnownParserError: Boolean,
   ): List<FirmwareUpdate> {
      val firmwareUpdates = mutableListOf<FirmwareUpdate>()
      // Each element must be an object; getJSONObject throws otherwise, and that exception escapes
      // the whole call.
      for (index in 0 until responseJson.length()) {
         val updateData = responseJson.getJSONObject(index)
         // A missing partNumber becomes an empty string and is still passed to the parser.
         val partNumber = updateData.optString("partNumber", "")
         // With no XML the definition is null and the entry is still parsed.
         val updateDefinition = garminDeviceXml?.let { xml ->
            try {
               UpdateFileParser.parseFirstUpdateFile(xml, partNumber)
            } catch (e: Exception) {
               if (verbose) logger.warn("Failed to parse definition from XML for $partNumber: ${e.message}")
               // forceKnownParserError turns one definition failure into a failure of the whole
               // list; getUpdates passes false, so there only the definition is dropped.
               if (forceKnownParserError) throw e
               null
            }
         }
         // Entries that fail to build are skipped, so three entries with one bad one yield a list
         // of two.
         parseFirmwareUpdate(updateData, updateDefinition)?.let { firmwareUpdates.add(it) }
      }
      return firmwareUpdates
   }

   /**
    * Fetches the update list for the given device from the server.
    * @return The "updates" array of the response, or an empty array when it has none.
    */
   suspend fun getUpdatesJson(
      request: com.garmin.sync.omt.FirmwareUpdateRequest,
   ): JSONArray {
      val responseJson = fetchUpdatesListFromServer(request)
      if (verbose) {
         logger.debug(responseJson.toString())
      }
      // A response without "updates" gives an empty array; a non-array value under that key throws
      // JSONException.
      val result = if (responseJson.has("updates")) {
         responseJson.getJSONArray("updates")
      } else {
         JSONArray(emptyList<JSONObject>())
      }
      return result
   }

   open suspend fun getUpdates(
      request: FirmwareUpdateRequest,
   ): List<FirmwareUpdate> {
      val updatesJson = getUpdatesJson(request)
      return parseUpdates(updatesJson, request.garminDeviceXml, false)
   }

   /**
    * Open hook that turns any construction exception into null so parseUpdates can skip the entry.
    */
   open fun parseFirmwareUpdate(
      json: JSONObject,
      updateDefinition: UpdateFileInfo?,
   ): FirmwareUpdate? = try {
      FirmwareUpdate(json, updateDefinition)
   } catch (e: Exception) {
      if (verbose) logger.error("Failed to parse FirmwareUpdate", e)
      null
   }
}
