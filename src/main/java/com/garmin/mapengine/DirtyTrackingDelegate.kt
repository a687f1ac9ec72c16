package com.garmin.mapengine

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class DirtyTrackingDelegate<T>(
    private val dirty: AtomicBoolean,
    initialValue: T
) : ReadWriteProperty<MapRendererHolder, T> {
    private var value: T = initialValue

    override fun getValue(thisRef: MapRendererHolder, property: KProperty<*>): T {
        return value
    }

    /**
     * Equal values are ignored, so no dirty flag and no render. Otherwise the flag is set before
     * render is requested, and only if the holder has a render requester.
     */
    override fun setValue(thisRef: MapRendererHolder, property: KProperty<*>, value: T) {
        if (this.value != value) {
            this.value = value
            dirty.lazySet(true)
            thisRef.renderRequester?.render()
        }
    }
}
