/*
 * Formats log lines with a fixed "#RTS" prefix plus group and class names. The plain methods write
 * to Android's Log with that text as the tag, while the Prod variants put it into the message of
 * one shared logback logger obtained from LoggerFacade.
 */
package com.garmin.realtimesettings.app.util

import android.annotation.SuppressLint
import android.util.Log

import ch.qos.logback.classic.Logger

import app.logger.LoggerFacade

@SuppressLint("LongLogTag")
class LogUtil(private val classTag: String, private val groupTag: String = "") {
    companion object {
        private const val TAG = "#RTS"
        private const val LOGGER_ENTRY_MAX_LEN = 4096
        /**
         * One logger is shared by every LogUtil instance, so group and class appear only in the
         * message text.
         */
        private val Glog: Logger = LoggerFacade.getLogger(TAG)
    }

    fun d(message: String) {
        Log.d("$TAG:Group=$groupTag:Class=$classTag", message)
    }

    fun dLong(message: String) {
        if (message.length > LOGGER_ENTRY_MAX_LEN) {
            // A 9000-character message gives chunkCount 2, so three calls log characters 0 to
            // 4096, 4096 to 8192 and 8192 to 9000.
            val chunkCount: Int = message.length / LOGGER_ENTRY_MAX_LEN // integer division
            for (i in 0..chunkCount) {
                val max = LOGGER_ENTRY_MAX_LEN * (i + 1)
                if (max >= message.length) {
                    d(message.substring(LOGGER_ENTRY_MAX_LEN * i))
                } else {
                    d(message.substring(LOGGER_ENTRY_MAX_LEN * i, max))
                }
            }
        } else {
            d(message)
        }
    }

    fun dProd(message: String) {
        Glog.debug("$TAG:Group=$groupTag:Class=$classTag:Message=$message")
    }

    /**
     * The throwable is optional; with null, only the message is logged.
     */
    fun e(message: String, e: Throwable? = null) {
        Log.e("$TAG:Group=$groupTag:Class=$classTag", message, e)
    }

    fun eProd(message: String, e: Throwable? = null) {
        Glog.error("$TAG:Group=$groupTag:Class=$classTag:Message=$message",e);
    }

    fun i(message: String) {
        Log.i("$TAG:Group=$groupTag:Class=$classTag", message)
    }

    fun w(message: String) {
        Log.w("$TAG:Group=$groupTag:Class=$classTag", message)
    }
}
