package com.garmin.mapengine

import java.util.Queue

/**
 * Processes all elements of the queue and clears the queue, without creating intermediate collections.
 */
inline fun <T: Any> Queue<T>.drain(block: (T) -> Unit) {
	do {
		// Loops until poll returns null, so items that block enqueues also drain.
		val next = poll()
		val processed = next != null
		if (next != null) {
			block(next)
		}
	} while (processed)
}
