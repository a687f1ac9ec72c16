/*
 * Defines callbacks for per-stream events: request and response headers, a reset with an error
 * code, and data read from a BufferedSource, with Boolean results on three of them. NO_OP is one
 * shared instance that returns true from each Boolean callback and ignores resets.
 */
package net.lorralin

import okio.BufferedSource
import okhttp3.internal.http2.ErrorCode

interface StreamListener {

	fun onRequestHeaders(streamId: Int, requestHeaders: List<*>): Boolean

	fun onResponseHeaders(streamId: Int, responseHeaders: List<*>, inFinished: Boolean): Boolean

	fun onRstStream(streamId: Int, errorCode: ErrorCode)

	fun onData(streamId: Int, source: BufferedSource, byteCount: Int, inFinished: Boolean): Boolean

	companion object {
		@JvmField
		val NO_OP: StreamListener = NoOpStreamListener()
	}

	/** Accepts all headers and skips all received data. */
	class NoOpStreamListener : StreamListener {

		override fun onRequestHeaders(streamId: Int, requestHeaders: List<*>): Boolean {
			return true
		}

		override fun onResponseHeaders(streamId: Int, responseHeaders: List<*>, inFinished: Boolean): Boolean {
			return true
		}

		override fun onRstStream(streamId: Int, errorCode: ErrorCode) {}

		override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, inFinished: Boolean): Boolean {
			// Reads and discards exactly byteCount bytes, so the data is consumed rather than left
			// in the source.
			source.skip(byteCount.toLong())
			return true
		}
	}
}
