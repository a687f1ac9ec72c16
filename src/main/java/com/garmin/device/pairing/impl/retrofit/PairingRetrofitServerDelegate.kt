/*
 * Talks to the device server over Retrofit to register, reinitialize, update, look up and remove
 * paired devices. Each network method launches a coroutine on one shared IO scope. The coroutine
 * builds a DeviceServiceApi through getGcService, enqueues one or more calls and records them in a
 * list local to that operation. The returned task then cancels both the coroutine and any recorded
 * call. Outcomes go back through ServerCallback. The device catalogue is the only state shared
 * between operations. Open hooks such as activityTrackerFlag, isPreprod, defaultHeaders and
 * onRegisterError let subclasses change headers, flags and error mapping.
 */
package com.garmin.device.pairing.impl.retrofit

import android.text.TextUtils
import app.api.BondBlacklistApi
import app.api.DeviceServiceApi
import app.pairing3.DeviceSharingBroadcasts
import com.garmin.android.framework.util.CountryUtil
import com.garmin.android.framework.util.LocaleUtil
import com.garmin.android.lib.networking.okhttp.util.validateOAuth2
import com.garmin.connectenvironment.ConnectEnvironment
import com.garmin.connectenvironment.StaticEnvironment
import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.device.pairing.PairingException
import com.garmin.device.pairing.PairingState
import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.devices.DeviceDTO
import com.garmin.device.pairing.impl.retrofit.network.AllDevicesDto
import com.garmin.device.sharing.management.dtos.BluetoothConnectionType
import com.garmin.device.sharing.management.dtos.ConnectionInfoDto
import com.garmin.device.sharing.management.dtos.GarminBondingInfo
import com.google.gson.JsonObject
import app.devicehost.PairingDeviceCallback
import app.devicehost.PairingInitializer
import app.devicehost.ServerDelegate
import app.devicehost.ServerDelegate.ServerCallback
import app.devicehost.ServerDelegate.ServerDeviceData
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import pairing.ble.CancellableTask
import pairing.ble.PairingTask
import pairing.ble.RegistrationResult
import tasks.RemovalResult
import app.devicehost.ServerDelegate.ServerDelegateDefaults

/**
 * The factory may be null only if subclasses override getGcService and bondBlacklistApi, because
 * both default implementations throw IllegalArgumentException without it.
 */
open class PairingRetrofitServerDelegate(private val factory: NetworkServiceFactory?) : ServerDelegate {

    /**
     * create builds a Retrofit instance for a base URL, and env chooses both the device-service
     * host in getGcService and the gateway host in getHostName.
     */
    interface NetworkServiceFactory {
        fun create(baseUrl: String?): Retrofit?
        val env: ConnectEnvironment?
    }

    /**
     * Builds a new Retrofit instance on every call, using the environment's host name, and calls
     * validateOAuth2 first when the call factory is an OkHttpClient. deviceData is not used here,
     * but overrides receive it. The method throws when the factory is missing or create returns
     * null. Because every caller runs it inside a launched coroutine, that exception is raised
     * before any call is enqueued, so the operation's callback is never invoked.
     */
    internal open suspend fun getGcService(deviceData: ServerDeviceData?): DeviceServiceApi {
        val service = factory?.create(factory.env?.hostName)
            ?: throw IllegalArgumentException("networkServiceFactory is null and getGcService isn't overridden")
        (service.callFactory() as? OkHttpClient)?.validateOAuth2()
        return service.create(DeviceServiceApi::class.java)
    }

    /**
     * CHINA and CHINA_TEST resolve to the China gateway host. Every other environment, including a
     * null factory or a null env, resolves to the global gateway host.
     */
    fun getHostName(): String =
        when (factory?.env) {
            ConnectEnvironment.CHINA, ConnectEnvironment.CHINA_TEST -> StaticEnvironment.GARMIN_ATP_GATEWAY.hostNameChina
            else -> StaticEnvironment.GARMIN_ATP_GATEWAY.hostName
        }

    /**
     * Like getGcService, this builds a fresh Retrofit instance per call, and it throws
     * IllegalArgumentException when the factory is null or create returns null.
     */
    open fun bondBlacklistApi(baseUrl: String): BondBlacklistApi =
        factory?.create(baseUrl)?.create(BondBlacklistApi::class.java)
            ?: throw IllegalArgumentException("networkServiceFactory is null and getGcService isn't overridden")

    private val logger: Logger = LoggerFactory.getLogger("PAIR#RetroServerDelegate")
    /**
     * Catalogue cache used by findDevice. It stays null until getGCGenericDeviceDto receives a
     * response, and it stays null after a response with no body, so a later lookup fetches again.
     */
    private var devices: List<DeviceDTO>? = null
    /**
     * SupervisorJob keeps one failed launch from cancelling the others. No member here cancels the
     * scope itself, and each returned task cancels only its own job.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob() + CoroutineName("RetroServerDelegate"))

    /**
     * Represents the status value which can be patched to the server for a device.
     */
    enum class DeviceStatus constructor(private val status: String) {
        // Each constant carries the raw string sent in the deviceStatus property. Only ACTIVE is
        // sent in this class, by setGCActiveActivityTracker.
        ACTIVE("active"),
        ACTIVE_OFF("active_activity_tracking_off"),
        RETIRED("retired");

        fun statusValue(): String {
            return status
        }
    }

    /**
     * Deletes the unit on the server and then cleans up locally. The returned task cancels the
     * deletion.
     */
    override fun startSession(
        deviceData: ServerDeviceData,
        isPrimaryUser: Boolean,
        callback: ServerCallback<RemovalResult>?
    ): PairingTask {
        val deviceUnitId = deviceData.unitId
        val calls = mutableListOf<Call<Void?>>()
        var isInProgress = true

        val job = scope.launch {
            val api = getGcService(deviceData)
            // A null activityTrackerFlag also falls back to "true", so the flag sent is never
            // null.
            val call = api.deleteDevice(deviceUnitId, activityTrackerFlag() ?: "true")
            // This lock pairs with the one in cancel. If cancel runs first, isActive is false and
            // no call is recorded or enqueued. If the call is recorded first, cancel finds it in
            // the list and cancels it, and onResponse and onFailure then return early on
            // isCanceled.
            synchronized(calls) {
                if (!isActive) return@launch
                calls.add(call)
            }
            call.enqueue(object : Callback<Void?> {
                override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                    // Any HTTP response, whatever its status code, leads into local cleanup. Only
                    // transport-level failures reach onFailure.
                    if (call.isCanceled) return
                    // Local cleanup runs off the callback thread
                    Thread {
                        // The map's values are the strings used as MAC addresses, both for
                        // TransferHelper and for disconnectDevices.
                        val macToDeviceId: Map<Long, String> =
                            PairingInitializer.databaseDelegate.getDevices(deviceUnitId)
                        // When no local entry exists, forgetting, disconnecting, the broadcast and
                        // onDevicesRemoved are all skipped, and success is reported straight away
                        // with the same RemovalResult.
                        if (!macToDeviceId.isEmpty()) {
                            for (macAddress in macToDeviceId.values) {
                                TransferHelper.getInstance().removeDevice(macAddress)
                            }
                            // forgetDevice reports completion through onResult, and its result
                            // value is ignored. The steps that follow run only after the database
                            // forget: disconnect, broadcast, the onDevicesRemoved hook, then the
                            // success callback.
                            PairingInitializer.databaseDelegate.forgetDevice(
                                PairingInitializer.dataCallback.appContext,
                                deviceUnitId,
                                null,
                                object : PairingDeviceCallback.ResultCallback {
                                    override fun onResult(result: Any?) {
                                        disconnectDevices(
                                            deviceUnitId,
                                            macToDeviceId.values
                                        )
                                        logger.debug("removeDevice($deviceUnitId) success")
                                        isInProgress = false
                                        DeviceSharingBroadcasts.sendDeviceRemovedBroadcast(
                                            PairingInitializer.dataCallback.appContext,
                                            deviceUnitId,
                                            null
                                        )
                                        onDevicesRemoved(deviceUnitId, macToDeviceId.values)
                                        callback?.onSuccess(
                                            RemovalResult(
                                                true,
                                                isPrimaryUser,
                                                false
                                            )
                                        )
                                    }
                                }
                            )
                        } else {
                            logger.debug("removeDevice($deviceUnitId) success")
                            isInProgress = false
                            callback?.onSuccess(RemovalResult(true, isPrimaryUser, false))
                        }
                    }.start()
                }

                // Transport failures on a call that was not cancelled are passed to the callback
                // unchanged, without mapping to NETWORK_FAILURE.
                override fun onFailure(call: Call<Void?>, throwable: Throwable) {
                    if (call.isCanceled) return
                    logger.error("removeDevice failed", throwable)
                    isInProgress = false
                    callback?.onFailure(throwable)
                }
            })
        }

        return object : PairingTask {
            /**
             * The job is cancelled and the recorded calls are cancelled while holding the same
             * lock the coroutine uses, so no call can slip into the list between the two steps.
             */
            override fun cancel() {
                synchronized(calls) {
                    job.cancel()
                    calls.forEach { it.cancel() }
                }
                isInProgress = false
            }
        }
    }

    /**
     * Default query flag for deleteDevice. A subclass that returns null still results in "true"
     * being sent.
     */
    open fun activityTrackerFlag(): String? {
        return "true"
    }

    /**
     * Called after the devices of a removed unit were cleaned up locally.
     *
     * @param deviceUnitId
     * @param macAddresses
     */
    open fun onDevicesRemoved(deviceUnitId: Long, macAddresses: Collection<String>) {}

    /**
     * Registers a device by posting its XML, which is read from secretKey. A null secretKey throws
     * at once on the caller's thread, before any coroutine starts.
     */
    override fun sendRequest(
        deviceData: ServerDeviceData,
        callback: ServerCallback<RegistrationResult>
    ): CancellableTask {
        var makeActiveTracker = false
        // Only a PairingState with isEnabled true asks for the follow-up active-tracker update
        // after a successful registration.
        if (deviceData is PairingState) {
            makeActiveTracker = deviceData.isEnabled
        }

        val deviceXmlStr = deviceData.secretKey
            ?: throw IllegalArgumentException("Device XML must be supplied to register")

        val locale = LocaleUtil.getGarminITLocale(PairingInitializer.dataCallback.appContext)
        val requestBody = RequestBody.create("application/xml; charset=utf-8".toMediaType(), deviceXmlStr)
        val headers: MutableMap<String, String> = HashMap()
        if (locale != null) {
            headers["UserLocale"] = locale
        }
        // defaultHeaders is merged after UserLocale, so a default with the same key replaces the
        // locale value.
        headers.putAll(defaultHeaders())

        val deviceInfo = deviceData.deviceInfo
        // A missing deviceInfo passes -1 to isPreprod. The Preprod header is added only when the
        // hook returns true, and the default hook never does.
        if (isPreprod(deviceInfo?.productNumber ?: -1)) {
            headers["Preprod"] = "true"
        }

        val calls = mutableListOf<Call<ResponseBody?>>()
        val job = scope.launch {
            val api = getGcService(deviceData)
            val call = api.registerDevice(requestBody, headers)
            calls.add(call)
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    if (call.isCanceled) return
                    if (response.isSuccessful) {
                        var newRegistration = false
                        try {
                            // An empty or non-JSON body throws JSONException. The exception is
                            // logged, newRegistration stays false and no reinitialization is sent.
                            // For a body of {"newRegistration":false}, or one without the key,
                            // reInitializeDeviceAsync is fired with the same headers and its task
                            // is not kept.
                            val json = response.body()?.string() ?: ""
                            newRegistration = JSONObject(json).optBoolean("newRegistration", false)
                            if (!newRegistration) {
                                reInitializeDeviceAsync(deviceData, headers)
                            }
                        } catch (e: JSONException) {
                            logger.error("Error parsing device registration succeeded JSON response.", e)
                        }
                        val result = RegistrationResult(false, newRegistration)
                        val body = response.body()?.string()
                        logger.debug("Register device response: ${response.code()} $body")

                        // When active tracking was requested, success is reported only after both
                        // follow-up calls finish, as RegistrationResult(true, newRegistration).
                        if (makeActiveTracker) {
                            setGCActiveActivityTracker(deviceData, callback, result)
                        } else {
                            callback.onSuccess(result)
                        }
                    } else {
                        // Any non-2xx status goes to onRegisterError, which by default reports
                        // NETWORK_FAILURE.
                        onRegisterError(response.errorBody(), response.code(), callback)
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    if (call.isCanceled) return
                    // An HttpException carries a server response, so it is routed to
                    // onRegisterError like a non-2xx status. Other throwables go to the callback
                    // as they are.
                    if (t is HttpException) {
                        val response = t.response()
                        onRegisterError(response?.errorBody(), response?.code(), callback)
                    } else {
                        logger.error("registerDevice non-server error", t)
                        callback.onFailure(t)
                    }
                }
            })
        }

        return CancellableTask {
            calls.forEach { it.cancel() }
            job.cancel()
        }
    }

    /**
     * Every code is reported as the shared NETWORK_FAILURE. Reading the body for the log consumes
     * it, so an override that needs the body must read it before calling super.
     */
    open fun onRegisterError(body: ResponseBody?, code: Int?, callback: ServerCallback<*>) {
        logger.error("registerDevice error code: $code message: ${body?.string()}")
        callback.onFailure(NETWORK_FAILURE)
    }

    /**
     * Decides whether sendRequest adds the Preprod header. The default returns false for every
     * product number.
     */
    open fun isPreprod(productNumber: Int): Boolean {
        return false
    }

    /**
     * Fetches the bond blacklist from the gateway host chosen by getHostName and passes the raw
     * body string on. For a non-2xx response body() is null, so the callback receives
     * onSuccess(null). The API is built on the caller's thread, and no cancel handle is returned.
     */
    override fun cancelRequest(callback: ServerCallback<String?>) {
        bondBlacklistApi(getHostName()).getBondBlacklist().enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                callback.onSuccess(response.body()?.string())
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    override fun sendResponse(
        deviceData: ServerDeviceData,
        callback: ServerCallback<String?>?
    ): CancellableTask {
        // Without the device XML, nothing is sent: success is reported with no result, as the
        // interface's defaults do, and there is nothing to cancel.
        val deviceXmlStr = deviceData.secretKey
            ?: return CancellableTask {}.also { callback?.onSuccess(null) }

        // The flag is computed on the caller's thread before launching and is sent as the string
        // "true" or "false".
        val supported: Boolean = isDeviceSupported(deviceData.macAddress)

        val requestBody = RequestBody.create("application/xml; charset=utf-8".toMediaType(), deviceXmlStr)

        val calls = mutableListOf<Call<ResponseBody?>>()
        val job = scope.launch {
            val api = getGcService(deviceData)
            val call = api.checkSoftwareUpdate(requestBody, supported.toString())
            calls.add(call)
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    if (call.isCanceled) return
                    if (response.isSuccessful) {
                        callback?.onSuccess(response.body()?.string())
                    } else {
                        // A non-2xx status is reported as NETWORK_FAILURE. Transport failures are
                        // passed through unchanged.
                        callback?.onFailure(NETWORK_FAILURE)
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    if (call.isCanceled) return
                    callback?.onFailure(t)
                }
            })
        }

        return CancellableTask {
            calls.forEach { it.cancel() }
            job.cancel()
        }
    }

    /**
     * Returns true only when the device profile's configurationFlags contain 20. A null MAC, a
     * missing profile, null flags or any Throwable from the adapter all yield false.
     */
    fun isDeviceSupported(macAddress: String?): Boolean {
        macAddress ?: return false
        return try {
            PairingInitializer.gdiAdapter.getDeviceProfile(macAddress)?.configurationFlags?.contains(20) == true
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Unlike the other operations, these callbacks do not check isCanceled, so an optional
     * callback also receives the failure caused by cancellation. Any HTTP response, whatever its
     * status, is logged as success.
     */
    open fun reInitializeDeviceAsync(
        deviceData: ServerDeviceData,
        headers: Map<String, String> = emptyMap(),
        callback: Callback<Void?>? = null
    ): CancellableTask {
        val calls = mutableListOf<Call<Void?>>()
        val job = scope.launch {
            val api = getGcService(deviceData)
            val call = api.reinitializeDevice(deviceData.unitId, headers)
            calls.add(call)
            call.enqueue(object : Callback<Void?> {
                override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                    logger.info("ReInitialize device succeeded")
                    callback?.onResponse(call, response)
                }

                override fun onFailure(call: Call<Void?>, t: Throwable) {
                    logger.error("ReInitialize device failed", t)
                    callback?.onFailure(call, t)
                }
            })
        }

        return CancellableTask {
            calls.forEach { it.cancel() }
            job.cancel()
        }
    }

    /**
     * Sets the device status to be [DeviceStatus.ACTIVE].
     */
    open fun setGCActiveActivityTracker(
        deviceData: ServerDeviceData,
        callback: ServerCallback<RegistrationResult>,
        previousResult: RegistrationResult?
    ): CancellableTask {
        val calls = mutableListOf<Call<Void?>>()
        val job = scope.launch {
            val api = getGcService(deviceData)
            val patCall = api.setPrimaryActivityTracker(deviceData.unitId, "true")
            calls.add(patCall)
            patCall.enqueue(object : Callback<Void?> {
                override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                    if (patCall.isCanceled) return
                    val status = JsonObject()
                    status.addProperty("deviceStatus", DeviceStatus.ACTIVE.statusValue())
                    val statusCall = api.updateDeviceStatus(deviceData.unitId, status)
                    // The second call is recorded from a Retrofit callback thread, after the
                    // returned task may already exist, so a later cancel still reaches it.
                    calls.add(statusCall)
                    statusCall.enqueue(object : Callback<Void?> {
                        override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                            if (patCall.isCanceled) return
                            // isNewRegistration from the registration result is carried over. A
                            // null previousResult yields false.
                            callback.onSuccess(
                                RegistrationResult(
                                    true,
                                    previousResult?.isNewRegistration ?: false
                                )
                            )
                        }

                        override fun onFailure(call: Call<Void?>, t: Throwable) {
                            if (patCall.isCanceled) return
                            logger.error("setGCActiveActivityTracker status failed", t)
                            callback.onFailure(t)
                        }
                    })
                }

                override fun onFailure(call: Call<Void?>, t: Throwable) {
                    if (patCall.isCanceled) return
                    logger.error("setGCActiveActivityTracker PAT failed", t)
                    callback.onFailure(t)
                }
            })
        }

        return CancellableTask {
            calls.forEach { it.cancel() }
            job.cancel()
        }
    }

    /**
     * Sends the device's Bluetooth connection details to the server. Without a MAC address, the
     * whole request is handed to ServerDelegateDefaults.registerDeviceDefault instead.
     */
    override fun registerDevice(
        deviceData: ServerDeviceData,
        deviceCapabilities: String,
        bluetoothLe: Boolean,
        registrationHandle: String?,
        registrationPasskey: String?,
        registrationPin: String?,
        callback: ServerCallback<Any?>
    ): CancellableTask? {
        val macAddress = deviceData.macAddress
            ?: return ServerDelegateDefaults.registerDeviceDefault(
                this,
                deviceData,
                deviceCapabilities,
                bluetoothLe,
                registrationHandle,
                registrationPasskey,
                registrationPin,
                callback
            )

        // Bonding info is sent only when handle, passkey and PIN are all present. If any one is
        // null, bondingInfo is null.
        val bondingInfo = if (registrationHandle != null && registrationPasskey != null && registrationPin != null) {
            GarminBondingInfo(registrationHandle, registrationPasskey, registrationPin)
        } else null

        val connectionInfo = ConnectionInfoDto(
            macAddress = macAddress,
            capabilitiesBase64 = deviceCapabilities,
            bondingInfo = bondingInfo)
        val connectionType = if (bluetoothLe) BluetoothConnectionType.LOW_ENERGY else BluetoothConnectionType.CLASSIC

        val calls = mutableListOf<Call<Void?>>()

        val job = scope.launch {
            val api = getGcService(deviceData)
            val call = api.updateBluetoothConnection(
                deviceData.unitId,
                connectionType.urlParam,
                connectionInfo)
            calls.add(call)
            call.enqueue(object : Callback<Void?> {
                // Any HTTP response counts as success and reports null. Transport failures are
                // always mapped to NETWORK_FAILURE.
                override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                    if (call.isCanceled) return
                    callback.onSuccess(null)
                }

                override fun onFailure(call: Call<Void?>, t: Throwable) {
                    if (call.isCanceled) return
                    logger.error("Failed updateDeviceConnectionInfo", t)
                    callback.onFailure(NETWORK_FAILURE)
                }
            })
        }

        return CancellableTask {
            calls.forEach { it.cancel() }
            job.cancel()
        }
    }

    /**
     * deviceId is ignored. The lookup uses only the product number and application key.
     */
    override fun fetchDeviceInfo(
        deviceId: Long?,
        productNumber: String,
        deviceApplicationKey: String?,
        callback: ServerCallback<Any?>
    ): CancellableTask? {
        return getGCGenericDeviceDto(
            productNumber,
            deviceApplicationKey,
            callback
        )
    }

    /**
     * Returns the first cached device that is available in the country and whose part number, at
     * index 5 up to but excluding 9, matches productNumber ignoring case. For example,
     * "ABCDE1234XY" yields "1234". Part numbers shorter than 9 characters are skipped. A null or
     * empty deviceApplicationKey matches any key. A null cache returns null.
     */
    private fun findDevice(
        productNumber: String?,
        deviceApplicationKey: String?,
        currentCountryCode: String?
    ): DeviceDTO? {
        devices?.forEach { device ->
            if (!device.isAvailableInCountry(currentCountryCode)) return@forEach
            val partNumber = device.partNumber
            if (partNumber == null || partNumber.length < 9) return@forEach
            if (productNumber.equals(partNumber.substring(5, 9), ignoreCase = true)) {
                if (TextUtils.isEmpty(deviceApplicationKey) ||
                    deviceApplicationKey!!.equals(device.applicationKey, ignoreCase = true)
                ) {
                    return device
                }
            }
        }
        return null
    }

    /**
     * Returns a new mutable map on each call, so callers and overrides can add entries without
     * affecting later requests.
     */
    open fun defaultHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        headers["Override"] = "1"
        return headers
    }

    /**
     * When the catalogue is cached, the callback is answered synchronously and null is returned
     * because there is nothing to cancel. Otherwise the full list is fetched once and stored, then
     * searched. A null result means no device matched. Lookups that start before the cache is
     * filled each fetch the list.
     */
    fun getGCGenericDeviceDto(
        productNumber: String,
        deviceApplicationKey: String?,
        callback: ServerCallback<Any?>
    ): CancellableTask? {
        val currentCountryCode: String = CountryUtil.getUserCountry(PairingInitializer.dataCallback.appContext)
        if (devices != null) {
            callback.onSuccess(findDevice(productNumber, deviceApplicationKey, currentCountryCode))
            return null
        }

        val calls = mutableListOf<Call<AllDevicesDto?>>()
        val job = scope.launch {
            val api = getGcService(null)
            val call = api.getAllDevices()
            calls.add(call)
            call.enqueue(object : Callback<AllDevicesDto?> {
                // Neither cancellation nor status code is checked here. A non-2xx response has no
                // body, which leaves the cache null and reports onSuccess(null).
                override fun onResponse(call: Call<AllDevicesDto?>, response: Response<AllDevicesDto?>) {
                    val dto = response.body()

                    devices = dto?.devices
                    callback.onSuccess(findDevice(productNumber, deviceApplicationKey, currentCountryCode))
                }

                override fun onFailure(call: Call<AllDevicesDto?>, t: Throwable) {
                    if (call.isCanceled) return
                    logger.error("getGCDeviceDto productNumber failed", t)
                    callback.onFailure(t)
                }
            })
        }

        return CancellableTask {
            calls.forEach { it.cancel() }
            job.cancel()
        }
    }

    /**
     * startSession passes the unit ID as userId. Empty MACs are skipped, and an exception for one
     * MAC is logged without stopping the others.
     */
    private fun disconnectDevices(userId: Long, macs: Collection<String>) {
        macs.forEach { mac ->
            try {
                if (!TextUtils.isEmpty(mac)) {
                    PairingInitializer.gdiAdapter.updateDeviceState(userId, mac, true)
                }
            } catch (e: Exception) {
                logger.error("Failed to disconnect $userId $mac", e)
            }
        }
    }

    companion object {
        /**
         * A single shared instance is passed to every callback that reports a network failure from
         * this class.
         */
        private val NETWORK_FAILURE = PairingException(SetupFailureType.NETWORK)
    }
}
