package com.garmin.android.framework.util.designpattern

/** Makes a new instance of [T] each time it is asked. */
fun interface Factory<T> {
    fun create(): T
}
