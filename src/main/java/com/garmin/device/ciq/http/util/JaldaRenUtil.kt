/*
 * Maps a ConnectEnvironment to a static host and an API host, and downloads a gzip-compressed
 * devices file from the static host into app-private storage. downloadDevicesXml decompresses
 * while it copies and reports SUCCESS or FAILURE instead of throwing.
 */
package com.garmin.device.ciq.http.util

import android.content.Context

import com.garmin.connectenvironment.ConnectEnvironment
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.BufferedInputStream
import java.net.URL
import java.net.URLConnection
import java.util.zip.GZIPInputStream

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object JaldaRenUtil {
    enum class DownloadDevicesXmlStatus {
        SUCCESS, FAILURE
    }
	@JvmStatic
	fun getStaticBaseUrl(env: ConnectEnvironment): String {
		val host = when (env) {
			ConnectEnvironment.CHINA, ConnectEnvironment.CHINA_TEST -> "static.cn.example"
			else -> "static.cdn.example"
		}
		return "https://$host"
	}


	@JvmStatic
	fun getApiHost(env: ConnectEnvironment): String {
		// Returns a bare host name with no scheme, unlike getStaticBaseUrl; only PROD gets its own
		// host, and both China environments share one.
		return when (env) {
			ConnectEnvironment.PROD -> "api.prod.example"
			ConnectEnvironment.CHINA, ConnectEnvironment.CHINA_TEST -> "api.cn.example"
			else -> "api.test.example"
		}
	}

	private val LOG: Logger = LoggerFactory.getLogger("CIQReq#JaldaRenUtil")
		@JvmStatic
		fun downloadDevicesXml(context: Context, environment: ConnectEnvironment) : DownloadDevicesXmlStatus {
			val buf = ByteArray(1024)
			return try {
				val devicesUrl = URL("${getStaticBaseUrl(environment)}/com.example.apps/devices.xml.gz")
				val conn = FirebasePerfUrlConnection.instrument(devicesUrl.openConnection()) as URLConnection
				val inputStream = BufferedInputStream(conn.getInputStream())
				inputStream.use {
				// Mode 0 opens the file private to the app and replaces any earlier contents.
				context.openFileOutput("jaldaren_devices.xml", 0).use { out ->
				GZIPInputStream(inputStream).use { gis ->
				var currLen: Int
				currLen = gis.read(buf)
				// Copying stops when read returns -1 at the end of the stream, and each pass
				// writes only the bytes just read.
				while (currLen > 0) {
					out.write(buf, 0, currLen)
					currLen = gis.read(buf)
				}
				gis.close()
				out.close()
				}
				}
				}
				DownloadDevicesXmlStatus.SUCCESS
			} catch (e: Exception) {
				LOG.error("downloadDevicesXml", e)
				DownloadDevicesXmlStatus.FAILURE
			}
		}
}
