package com.garmin.mapengine

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class DirtyTrackingDelegate(
    private val dirty: AtomicBoolean,
    initialValue: Any?
) : ReadWriteProperty<MapRendererHolder, Any?> {
    private var value: Any? = initialValue

    override fun getValue(thisRef: MapRendererHolder, property: KProperty<*>): Any? {
        return value
    }

    /**
     * Equal values are ignored, so no dirty flag and no render. Otherwise the flag is set before
     * render is requested, and only if the holder has a renderer.
     */
    override fun setValue(thisRef: MapRendererHolder, property: KProperty<*>, value: Any?) {
        if (this.value != value) {
            this.value = value
            dirty.lazySet(true)
            thisRef.renderer?.render()
        }
    }
}
