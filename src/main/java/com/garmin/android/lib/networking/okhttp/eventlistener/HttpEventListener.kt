/*
 * Turns OkHttp's per-call event callbacks into timestamped log lines, each measured from when the
 * call's listener was created. Every overridden callback passes an event name and optional detail
 * text to printEvent. printEvent records the time and, when logging is enabled, emits one line and
 * appends the event to a running timeline. When the call ends or fails, printResult emits one
 * summary line with the total elapsed time, the URL and that timeline. One instance serves one
 * call, since the id, start time and collected events belong to that call alone.
 */
package com.garmin.android.lib.networking.okhttp.eventlistener

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.Locale
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * `EventListener` implementation that will log HTTP call duration on a call basis.
 */
class HttpEventListener(
    val callId: Long,
    val url: HttpUrl,
    val callStartMillis: Long,
    val enableLogging: Boolean,
    val logger: (String) -> Unit
) : EventListener() {
    /**
     * Time of the most recent event; it starts at the call's start, so a summary before any event
     * reports 0 ms.
     */
    private var lastCalled: Long = callStartMillis
    /**
     * Timeline of event names and elapsed times, appended only when logging is enabled and printed
     * in full by printResult.
     */
    private val events = StringBuilder()

    /**
     * The timestamp is taken even with logging off, so lastCalled always holds the time of the
     * latest event.
     */
    private fun printEvent(eventName: String, supportingContent: String = "") {
        lastCalled = System.currentTimeMillis()
        if (enableLogging) {
            // Example: callStartMillis 1000 and an event at 1042 give an elapsed time of 42,
            // logged as "#7 [  42 ms] dnsStart: host" with width-4 padding.
            val elapsedTime = lastCalled - callStartMillis
            logger(
                String.format(
                    Locale.ENGLISH,
                    "#$callId [%4d ms] %s",
                    elapsedTime,
                    if (supportingContent.isNotEmpty()) "$eventName: $supportingContent" else eventName
                )
            )
            // Only the event name goes into the timeline, on a new line right-aligned to five
            // digits, such as "   42 ms - dnsStart"; detail text appears only in the per-event
            // line.
            events.append(String.format(Locale.ENGLISH, "\n%5d ms - $eventName", elapsedTime))
        }
    }

    private fun printResult() {
        if (enableLogging) {
            // Reuses the time of the last event rather than reading the clock again, so the total
            // matches the callEnd or callFailed line just logged.
            val elapsedTime = lastCalled - callStartMillis
            logger("#$callId elapsed time: $elapsedTime ms - $url $events")
        }
    }

    override fun callStart(call: Call) {
        printEvent("callStart", call.request().toString())
    }

    override fun callEnd(call: Call) {
        printEvent("callEnd")
        // printEvent must run first so that lastCalled holds the end time that printResult
        // reports.
        printResult()
    }

    override fun callFailed(call: Call, ioe: IOException) {
        printEvent("callFailed", ioe.toString())
        printResult()
    }

    override fun dnsStart(call: Call, domainName: String) {
        printEvent("dnsStart", domainName)
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        printEvent(
            "dnsEnd",
            "$domainName -> ${
                inetAddressList.joinToString {
                    it.hostAddress ?: ""
                }
            }"
        )
    }

    override fun secureConnectStart(call: Call) {
        printEvent("secureConnectStart")
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        // A null handshake is logged as the text "null", because toString is called on a nullable
        // value.
        printEvent("secureConnectEnd", handshake.toString())
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        printEvent("connectStart", "$inetSocketAddress $proxy")
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        printEvent("connectEnd", protocol.toString())
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        printEvent("connectFailed", "$protocol $ioe")
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        printEvent("connectionAcquired", connection.toString())
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        printEvent("connectionReleased")
    }

    /**
     * Unlike callEnd and callFailed, this adds only an event line and does not print the summary.
     */
    override fun canceled(call: Call) {
        printEvent("canceled")
    }

    override fun requestHeadersStart(call: Call) {
        printEvent("requestHeadersStart")
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        printEvent("requestHeadersEnd")
    }

    override fun requestBodyStart(call: Call) {
        printEvent("requestBodyStart")
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        printEvent("requestBodyEnd", "byteCount=$byteCount")
    }

    override fun requestFailed(call: Call, ioe: IOException) {
        printEvent("requestFailed", ioe.toString())
    }

    override fun responseHeadersStart(call: Call) {
        printEvent("responseHeadersStart")
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        printEvent("responseHeadersEnd", response.toString())
    }

    override fun responseBodyStart(call: Call) {
        printEvent("responseBodyStart")
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        printEvent("responseBodyEnd", "byteCount=$byteCount")
    }

    override fun responseFailed(call: Call, ioe: IOException) {
        printEvent("responseFailed", ioe.toString())
    }

    override fun cacheConditionalHit(call: Call, cachedResponse: Response) {
        printEvent("cacheConditionalHit", cachedResponse.toString())
    }

    override fun cacheHit(call: Call, response: Response) {
        printEvent("cacheHit", response.toString())
    }

    override fun cacheMiss(call: Call) {
        printEvent("cacheMiss")
    }

    override fun satisfactionFailure(call: Call, response: Response) {
        printEvent("satisfactionFailure", response.toString())
    }

    override fun proxySelectStart(call: Call, url: HttpUrl) {
        printEvent("proxySelectStart", url.toString())
    }

    override fun proxySelectEnd(call: Call, url: HttpUrl, proxies: List<Proxy>) {
        printEvent("proxySelectEnd", proxies.toString())
    }
}
