/*
 * A property delegate that holds its value only weakly. Reads return null once the referent is
 * collected, and each write replaces the WeakReference.
 */
package com.garmin.mapengine

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class WeakReferenceDelegate<T>(value: T? = null) : ReadWriteProperty<Any, T?> {
	private var ref: WeakReference<T?> = WeakReference(value)

	override fun getValue(thisRef: Any, property : KProperty<*>): T? = ref.get()

	override fun setValue(
		thisRef: Any,
		property : KProperty<*>, value: T?
	) {
		ref = WeakReference(value)
	}
}
