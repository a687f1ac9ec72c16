/*
 * Bridges a device connection and an ephemeris download server by taking two request message types
 * from the device, acknowledging each request, fetching data over HTTP and sending the result
 * back, or sending a timeout message when any step fails. `start` must run first, because it sets
 * the messenger, device info, EPO data sender and request headers that later sends and requests
 * use. A standard request (5019) fetches one byte blob that goes out in a single data message. An
 * EPO request (5028) fetches one segment per requested hour; each segment is decoded, written to
 * its own file and queued on the EPO data sender. A rate limit kept in the companion object, and
 * so shared by every instance in the process, blocks server calls for six hours after a 429
 * response.
 */
package com.garmin.net.ephemeris.gdi

import android.content.Context
import android.content.pm.PackageInfo
import android.util.Base64
import app.pool.FailureConsumer
import ch.qos.logback.classic.Logger
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.ephemeris.GcsEphemerisApi
import com.garmin.ephemeris.MtkData
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.GfdiConnector
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.StatusResponder
import com.garmin.util.io.ByteArrayFormatter
import com.garmin.util.io.writeUInt16
import com.garmin.util.io.writeUInt8
import com.garmin.util.io.FileUtils
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.logger.LoggerFacade
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicLong

/**
 * The constructor's deviceInfo is used only to fill unitID for log prefixes and request headers;
 * the DeviceInfo given to start is the one stored and later used for the connection id.
 */
class EphemerisDataHandler(
    private val appContext: Context,
    private val delegate: EphemerisHandlerFactory.EphemerisDelegate,
    deviceInfo: DeviceInfo
) : GfdiConnector, MessageReceiver {

    companion object {
        private val logger: Logger = LoggerFacade.getLogger(EphemerisDataHandler::class.java.simpleName)
        /**
         * Holds -1 when no limit is in effect, otherwise the epoch milliseconds at which the limit
         * ends.
         */
        private val rateLimitUntil = AtomicLong(-1)

        @Synchronized
        private fun isRateLimited(): Boolean {
            val inEffectUntil = rateLimitUntil.get()
            if (inEffectUntil == -1L) return false // if we're not rate limited, get outta here...
            // Epoch milliseconds do not depend on the calendar's time zone, so the UTC calendar
            // yields the same instant as any other.
            val now = createUtcCalendar().timeInMillis
            return if (now < inEffectUntil) true else {
                rateLimitUntil.set(-1)
                logger.warn("rate limit no longer in effect")
                false
            }
        }

        // blocks further server calls for the next 6 hours
        private fun applyRateLimit(actorStr: String) {
            val obj = createUtcCalendar()
            // Adds six hours to the current instant, so the stored end is exactly six hours ahead.
            obj.add(Calendar.HOUR, 6)
            rateLimitUntil.set(obj.timeInMillis)
            logger.warn("enforceRateLimiting: $actorStr -> next allowable server call in 6 hours (${formatRateLimitExpiry()})")
        }

        private fun formatRateLimitExpiry(): String {
            // SimpleDateFormat formats a Long as epoch milliseconds, using the default locale and
            // time zone, so the logged expiry is in local time.
            return SimpleDateFormat("MMM-d;hh:mm:ssa z").format(rateLimitUntil.get())
        }

        internal fun createUtcCalendar() = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    }

    /**
     * All four of these fields are null until start runs; the `!!` uses further down rely on start
     * having been called first.
     */
    private var messenger: GfdiMessenger? = null   //Set on start
    private var deviceInfo: DeviceInfo? = null     //Set on start
    private var epoDataSender: EphemerisEPODataSender? = null //set on start
    private var apiHeaders: Map<String, String>? = null // set on start

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later requests on the
     * same handler still run.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("EphemerisDataHandler"))

    // taken from the constructor's deviceInfo
    val unitID by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { deviceInfo.unitId }
    /**
     * Evaluated once, on the first server request, so later changes to the delegate's server
     * environment do not affect this instance.
     */
    private val gcsBaseUrl: String by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        when (delegate.serverEnvironment) {
            GarminEnvironment.TEST -> "https://api.service-test.example"
            GarminEnvironment.CHINA, GarminEnvironment.CHINA_TEST -> "https://api.service-cn.example"
            // any other environment uses production
            else -> "https://api.service.example"
        }
    }

    /**
     * Throws when the delegate has no usable token; both request methods catch this and send a
     * timeout instead of calling the server.
     */
    private suspend fun getOAuth2AccessToken(): String {
        val accessToken: String
        val db = delegate.getOAuth2AccessToken()
        if (db != null && db.isNotBlank()) {
            accessToken = db
        } else {
            throw IllegalStateException("null or blank oAuth2 access token")
        }
        return accessToken
    }

    /** Downloads EGPS from GCS server and passes it to the device
     *
     * @param deviceId The device id sent with the request
     * @param userName The user name associated with the 'deviceID'
     * @param password The user password
     */
    suspend fun requestGpsEphemeris(deviceId: String, userName: String, password: String, isRetry: Boolean = false) {
        // logWarn returns Unit, so this returns from the function once the warning is logged and
        // the timeout is sent.
        val accessToken = try { getOAuth2AccessToken() }
                          catch (e: Exception) { return logWarn("requestGpsEphemeris", "${e.message}, sending timeout msg to device").also{ sendGpsEphemerisTimeout() } }
        if (!delegate.isSupported(appContext)) return logWarn("requestGpsEphemeris","no network connection, sending timeout msg to device").also{ sendGpsEphemerisTimeout() }

        try {
            // Everything from the call to the body checks is inside this try, so any exception
            // from the request or its handling ends with a timeout message to the device.
            val response = GcsEphemerisApi.fetchRxNetworksEphemeris(appContext, gcsBaseUrl, accessToken, deviceId, userName, password, apiHeaders.orEmpty()).execute()
            val rsc = response.code()
            // Codes below 200 or from 301 up are errors; 200 through 300 go on to the body checks.
            // Example: 500 reaches the generic error branch, while 200 with a non-empty body is
            // sent to the device.
            return when {
                (rsc < 200 || rsc >= 301) -> {
                    when {
                        rsc == 401 -> {
                            // The recursive call passes isRetry as true, so a second 401 falls to
                            // the else branch. At most one refresh and one retry happen per device
                            // request.
                            if (!isRetry && delegate.refreshOAuth2Credentials().isNotEmpty())
                                requestGpsEphemeris(deviceId, userName, password, true) // back again!
                            else logWarn("requestGpsEphemeris","no oAuth2IT credential (after attempted refresh), sending timeout msg to device").also{ sendGpsEphemerisTimeout() }
                        }
                        rsc == 429 -> {
                            // Starts the six-hour block for all handlers; this request still gets
                            // only a timeout.
                            applyRateLimit(actorStr = "requestGpsEphemeris(${unitID})")
                            sendGpsEphemerisTimeout()
                        }
                        else -> logErrorWithCause("requestGpsEphemeris","server response [$rsc], sending timeout msg to device").also{ sendGpsEphemerisTimeout() }
                    }
                }
                // A null body or an empty one both end in a timeout; only a non-empty body is
                // forwarded.
                response.body() == null -> logErrorWithCause("requestGpsEphemeris","server response [$rsc] but body is null, sending timeout msg to device").also{ sendGpsEphemerisTimeout() }
                response.body()!!.isNotEmpty() -> sendGpsEphemerisData(response.body()!!)
                else -> logErrorWithCause("requestGpsEphemeris","server response [$rsc] but body is empty, sending timeout msg to device").also{ sendGpsEphemerisTimeout() }
            }
        } catch (e: Exception) { logErrorWithCause("requestGpsEphemeris","sending timeout msg to device", e).also{ sendGpsEphemerisTimeout() } }
    }

    /**
     * Downloads EGPS EPO files from server and passes file lists to device
     *
     * @param unitId Connection id of the requesting device, used in the segment file names
     * @param block multi chunk request (one chunk for each hour in the block)
     */
    suspend fun requestGpsEphemerisEpo(unitId: String?, block: LongArray, isRetry: Boolean = false) {
        // Same token, network, status and retry handling as requestGpsEphemeris, but each failure
        // sends the EPO timeout type instead.
        val accessToken = try { getOAuth2AccessToken() }
                          catch (e: Exception) { return logWarn("requestGpsEphemerisEpo", "${e.message}, sending timeout msg to device").also{ sendEpoTimeout() } }
        if (!delegate.isSupported(appContext)) return logWarn("requestGpsEphemerisEpo","no network connection, sending timeout msg to device").also{ sendEpoTimeout() }

        try {
            // Only the number of requested hours goes to the server, not the hour values
            // themselves.
            val response = GcsEphemerisApi.fetchMtkSegments(appContext, gcsBaseUrl, accessToken, block.size, apiHeaders.orEmpty()).execute()
            val rsc = response.code()
            // In the success path unitId is dereferenced with `!!`, so a null id throws inside
            // this try and ends in an EPO timeout.
            when {
                (rsc < 200 || rsc >= 301) -> {
                    when {
                        rsc == 401 -> {
                            if (!isRetry && delegate.refreshOAuth2Credentials().isNotEmpty())
                                requestGpsEphemerisEpo(unitId, block, true) // back again!
                            else logWarn("requestGpsEphemerisEpo","no oAuth2IT credential (after attempted refresh), sending timeout msg to device").also{ sendEpoTimeout() }
                        }
                        rsc == 429 -> {
                            applyRateLimit(actorStr = "requestGpsEphemerisEpo(${unitID})")
                            sendEpoTimeout()
                        }
                        else -> logErrorWithCause("requestGpsEphemerisEpo","server response [$rsc], sending timeout msg to device").also{ sendEpoTimeout() }
                    }
                }
                response.body() == null  -> logErrorWithCause("requestGpsEphemerisEpo","server response [$rsc] but server returned null mtkData, sending timeout msg to device").also{ sendEpoTimeout() }
                // The segment count must match exactly. Example: the device asks for 6 hours and
                // the server returns 5 segments, so nothing is queued and a timeout is sent.
                response.body()!!.size != block.size -> logErrorWithCause("requestGpsEphemerisEpo","server response [$rsc] but mtkData count [${response.body()!!.size}] does not match device requested count [${block.size}], sending timeout msg to device").also{ sendEpoTimeout() }
                else -> queueEpoData(unitId!!, response.body()!!)
            }
        } catch (e: Exception) { logErrorWithCause("requestGpsEphemerisEpo", "sending timeout msg to device", e).also{ sendEpoTimeout() } }
    }

    /**
     * Writes each downloaded EPO segment to its own file and queues it for sending to the device
     */
    fun queueEpoData(unitId: String, mtkData: List<MtkData>) {
        // segment files are named after the device id and the segment's gps hours
        val cleanedId = unitId.lowercase(Locale.ROOT).replace(":", "")
        // Segment files live under the app's private files directory.
        val downloadDir = File(appContext.filesDir, "downloads")
        if (!downloadDir.exists()) {
            downloadDir.setWritable(true)
            downloadDir.setReadable(true)
            // If the directory cannot be created, no segment is written and the device gets a
            // single EPO timeout.
            if (!downloadDir.mkdirs()) {
                return logErrorWithCause("queueEpoData","failed to create 'downloads' directory on Android device ${android.os.Build.MANUFACTURER}, ${android.os.Build.BRAND}, ${android.os.Build.MODEL}, OS ver ${android.os.Build.VERSION.SDK_INT}, sending timeout msg to device").also{ sendEpoTimeout() }
            }
        }

        // the server sends each segment base64 encoded; it is decoded before being written to its file
        var byteCount:Long = 0

        // Example name: unit id "AB:CD:EF" with gpsHours 1234 gives "abcdef_hours1234_epo.tmp", so
        // a later request for the same hour reuses that file name.
        mtkData.forEachIndexed { index, mtk ->
            val hours = mtk.gpsHours
            val tmpFile = File(downloadDir, "${cleanedId}_hours${hours}_epo.tmp")
            tmpFile.setWritable(true)
            tmpFile.setReadable(true)
            val filePath = tmpFile.absolutePath
            // Base64.decode throws on malformed input; the exception leaves this method and
            // reaches requestGpsEphemerisEpo's catch, by which time any earlier segments are
            // already queued.
            val binData = Base64.decode(mtk.data, Base64.DEFAULT)
            // The count adds decoded sizes before the write, so it includes segments whose write
            // then fails.
            byteCount += binData.size
            // A write failure sends end-of-data for that segment and the loop moves on to the next
            // segment rather than stopping.
            if (FileUtils.writeFile(binData, tmpFile, false)) {
                logDebug("queueEpoData","mtkData idx [$index] of ${mtkData.size} has ${binData.size} bytes (cumulative $byteCount)")
                queueEpoSegment(hours, tmpFile)
            } else {
                logErrorWithCause("queueEpoData","failed to write mtkData idx [$index] of ${mtkData.size} to [$filePath], sending empty segment msg to device")
                epoDataSender!!.sendEndOfData()
            }
        }
        logDebug("queueEpoData","${mtkData.size} segment files totaling $byteCount bytes")
    }

    /**
     * EGPS data message
     * Sent from phone to device.
     *
     * @param data the data to send
     */
    fun sendGpsEphemerisData(data: ByteArray) {
        // Returns at once; the send happens on the scope, and its failures are only logged.
        scope.launch {
            logDebug("sendGpsEphemerisData", "data=${ByteArrayFormatter.toHexString(data)}")
            try {
                // The payload is a one-byte value of 1 followed by the data. Example: 3 data bytes
                // give a 4-byte payload.
                ByteArrayOutputStream().apply {
                    this.writeUInt8(1)
                    write(data)
                }.toByteArray().also {
                    messenger!!.sendMessage(5020, it)
                }
            } catch (e: Exception) { logErrorWithCause("sendGpsEphemerisData", "", e) }
        }
    }

    /**
     * sendTimeout only launches a coroutine, so this catch sees only failures to launch; send
     * errors are logged inside sendTimeout.
     */
    fun sendGpsEphemerisTimeout() {
        try {
            sendTimeout(5019)
        }
        catch (e: Exception) { logErrorWithCause("sendGpsEphemerisDataQueryTimeout", "", e) }
    }

    // sends the EPO data sender's messages to the device and hands the reply, or null on failure, to the listener
    private inner class EphemerisEPODataSourceDelegate: EphemerisEPODataSender.MessageSender {
        /**
         * Each send returns before the message goes out; the listener later gets sendMessage's
         * result, or null if sending threw.
         */
        override fun send(messageType: Int, payload: ByteArray, listener: FailureConsumer<Any?>) {
            scope.launch {
                try { listener.accept(messenger!!.sendMessage(messageType,payload)) }
                catch (e: Exception) {
                    logErrorWithCause("EphemerisEPODataSourceDelegate.send","",e)
                    listener.accept(null)
                }
            }
        }
    }

    fun queueEpoSegment(gpsHours: Long, file: File) {
        logDebug("sendGpsEphemerisEpoData", "gpsHours=$gpsHours, file=${file.absolutePath}")
        // The callback gets a nullable failure; only a non-null value is logged, and nothing more
        // is done about it here.
        epoDataSender!!.sendFile(gpsHours, file) {  fail -> fail?.also { logErrorWithCause("sendGpsEphemerisEpoData", "${fail.name} for file [${file.absolutePath}]") } }
    }

    /**
     * The timeout carries the same type number the device used for its EPO request.
     */
    fun sendEpoTimeout() { sendTimeout(5028) }

    // the payload carries the id of the request that timed out
    fun sendTimeout(type: Int) {
        scope.launch { 
            try {
                logDebug("sendTimeout",type.toString())
                // Writes the type as an unsigned 16-bit value at offset 0, filling the 2-byte
                // payload.
                ByteArray(2).apply { this.writeUInt16(0, type) }
                 .also { messenger!!.sendMessage(5021, it) }
            }
            catch (e: Exception) { logErrorWithCause("sendTimeout","failed to send type [$type]", e) }
        }
    }

    /**
     * Ignores connectionId and resets the EPO data sender created in start, which must therefore
     * already have run.
     */
    override fun close(connectionId: String) {
        logDebug("close","")
        epoDataSender!!.reset()
    }

    override val configuration: Set<Int> get() = setOf(28)
    /**
     * Other message types are only logged; no status is sent back for them.
     */
    override fun onMessageReceived(messageType: Int, payload: ByteArray, responder: StatusResponder) {
        when (messageType) {
            5019 -> processEphemerisRequest(payload, responder)
            5028 -> processEphemerisEPORequest(payload, responder)
            else -> logWarn("onMessageReceived", "ignore, not ephemeris...")
        }
    }


    // GPS Ephemeris Data Query
    private fun processEphemerisRequest(payload: ByteArray, statusResponder: StatusResponder) {

        // Parsing and the reply happen on the scope. A payload that fails to parse gets
        // LENGTH_ERROR, and no download starts.
        scope.launch {
            val msg = try  { EphemerisDataRequest(payload) }
                      catch(e: Exception) { logErrorWithCause("processEphemerisRequest", "failed to parse 'GpsEphemerisDataRequestMessage'", e); null }

            try {
                when {
                    msg == null -> statusResponder.sendStatus(ResponseStatus.LENGTH_ERROR)
                    else -> {
                        val rStatus_isError:Boolean
                        // A request in any other format is still acknowledged with ACK, but with
                        // response set to 1, and no download follows.
                        if (msg.format == 0) { // only format 0 is supported
                            logDebug("processEphemerisRequest", msg.toString())
                            rStatus_isError = false
                        } else {
                            rStatus_isError = true
                            logWarn("processEphemerisRequest", "rStatus 'GPS_EPHEMERIS_DATA_FORMAT_NOT_SUPPORTED_ERROR'")
                        }

                        // acknowledge the request; the data itself follows in a separate message
                        statusResponder.sendStatusWithPayload( ResponseStatus.ACK,
                                EphemerisRequestResponse().apply {
                                    // The fixed response values are sent as given; only response
                                    // and totalDataMessages vary with the request.
                                    dataAvailable = -128
                                    response = if (rStatus_isError) 1 else 0
                                    totalDataMessages = msg.pgpsFlag
                                    timeout = 300
                                }.bytes )

                        try {
                            // Leaves only this coroutine, after the acknowledgement has gone out.
                            if (rStatus_isError) return@launch

                            val mId = msg.deviceId
                            val userName = msg.userName
                            val password = msg.password
                            // Branches are checked in order, so missing credentials are reported
                            // before the rate limit; while the limit is in effect the server is
                            // not called at all.
                            when {
                                mId == null || userName == null || password == null -> logErrorWithCause("processEphemerisRequest","'msg.mid', 'msg.userName', or 'msg.password' is null, sending timeout msg to device").also{ sendGpsEphemerisTimeout() }
                                isRateLimited() -> logWarn("processEphemerisRequest","rate limit in effect, sending timeout msg to device").also{ sendGpsEphemerisTimeout() }
                                else -> {
                                    // requestGpsEphemeris handles its own failures; this catch
                                    // logs anything that still escapes.
                                    try { requestGpsEphemeris(mId, userName, password) }
                                    catch (e: Exception) { logErrorWithCause("processEphemerisRequest", "callback failed", e) }

                                }
                            }
                        } catch (e: Exception) { logErrorWithCause("processEphemerisRequest", "callback failed", e) }
                    }
                }
            } catch (e: Exception) { logErrorWithCause( "processEphemerisRequest", "failed to send response", e) }
        }

    }

    // GPS Ephemeris EPO Data Query
    private fun processEphemerisEPORequest(payload: ByteArray, statusResponder: StatusResponder) {

        scope.launch {
            // A parse failure leaves msg null, which is answered with LENGTH_ERROR.
            val msg = try  { EpoHoursRequest(payload) }
                      catch(e: Exception) { logErrorWithCause("processEphemerisEPORequest", "failed to parse 'GpsEphemerisEpoDataRequestMessage'", e); null }

            try {
                when {
                    msg == null -> statusResponder.sendStatus(ResponseStatus.LENGTH_ERROR)
                    else -> {

                        logDebug("processEphemerisEPORequest", "$msg")
                        // The ACK goes out before gpsHours is checked, so a request without hours
                        // gets an ACK and then an EPO timeout.
                        statusResponder.sendStatusWithPayload( ResponseStatus.ACK,
                                EpoDataResponse().apply {
                                    status = -128
                                    // totalDataMessages comes from hoursCount, while the server
                                    // request and count check use the length of gpsHours.
                                    totalDataMessages = msg.hoursCount
                                    timeout = 300
                                }.bytes )

                        when {
                            msg.gpsHours == null -> logErrorWithCause("processEphemerisEPORequest", "'msg.gpsHours' (segments) is null, sending timeout msg to device").also { sendEpoTimeout() }
                            isRateLimited() -> logWarn("processEphemerisEPORequest","rate limit in effect, sending timeout msg to device").also { sendEpoTimeout() }
                            else -> {
                                // The connection id from start, not unitID, becomes the segment
                                // file name prefix.
                                try { requestGpsEphemerisEpo(deviceInfo!!.connectionId, msg.gpsHours!!) }
                                catch (e: Exception) { logErrorWithCause("processEphemerisEPORequest","callback failed", e); }
                            }
                        }
                    }
                }
            } catch(e: Exception) { logErrorWithCause("processEphemerisEPORequest","failed to send response", e) }
        }
    }


    /**
     * Builds the request headers, registers for both request types, then stores the messenger,
     * device info and a new EPO data sender.
     */
    override fun start(deviceInfo: DeviceInfo, messenger: GfdiMessenger) {
        val pakageManager = (appContext.packageManager)
        val info: PackageInfo? = (pakageManager?.getPackageInfo(appContext.packageName,0))

        // Falls back to "unknown" when package info or its versionName is absent; unitID here
        // comes from the constructor's DeviceInfo.
        apiHeaders = GcsEphemerisApi.buildHeaders(info?.versionName?:"unknown", deviceInfo.softwareVersion.toString(), deviceInfo.productNumber.toString(), unitID.toString())
        logDebug("start", "$apiHeaders")
        // Only logs an active limit; start neither clears it nor extends it.
        if (isRateLimited()) logWarn("start","rate limit in effect until ${formatRateLimitExpiry()}")

        messenger.registerReceiver(5028, this)
        messenger.registerReceiver(5019, this)
        this.messenger = messenger
        this.deviceInfo = deviceInfo
        // The sender gets the messenger's maximum payload size and a delegate that sends through
        // this handler's messenger and scope.
        this.epoDataSender = EphemerisEPODataSender(messenger.maxPayloadSize, EphemerisEPODataSourceDelegate(), logger )
    }

    internal fun logDebug(methodName: String, msg: String) {
        // Every log line is prefixed with the method name and unitID. Example: "start(42):
        // message".
        logger.debug("$methodName($unitID): $msg")
    }

    internal fun logWarn(methodName: String, msg: String) {
        logger.warn("$methodName($unitID): $msg")
    }

    /**
     * Logs with the throwable when one is given; otherwise logs the message alone.
     */
    internal fun logErrorWithCause(methodName: String, msg: String, e: Throwable? = null) {
        "$methodName($unitID): $msg".also{ msgStr -> e?.let { logger.error(msgStr, it) } ?: logger.error(msgStr) }
    }
}
