package com.garmin.mapengine

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds the value weakly, so reads return null once it has been garbage collected.
 */
class WeakReferenceDelegate(value: Any? = null) : ReadWriteProperty<Any, Any?> {
	private var ref: WeakReference<Any?> = WeakReference(value)

	override fun getValue(thisRef: Any, property : KProperty<*>): Any? = ref.get()

	override fun setValue(
		thisRef: Any,
		property : KProperty<*>, value: Any?
	) {
		ref = WeakReference(value)
	}
}
