package com.garmin.realtimesettings.app.constants

import java.util.concurrent.atomic.AtomicInteger

/**
 * Hands out request codes for startActivityForResult: each read of [nextRequestCode] gives a
 * code that no earlier read gave in this process, so screens can tell their results apart.
 */
object ActivityResultSet {
    private val lastRequestCode = AtomicInteger(0)

    val nextRequestCode: Int
        get() = lastRequestCode.incrementAndGet()
}
