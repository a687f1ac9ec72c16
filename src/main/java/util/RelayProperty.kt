package util

import com.jakewharton.rxrelay2.BehaviorRelay
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property delegate that reads and writes a property with a [BehaviorRelay].
 */
class RelayProperty<T : Any>(private val relay: BehaviorRelay<T>) : ReadWriteProperty<Any, T> {
	/**
	 * The relay must already hold a value, so the non-null assertion in getValue cannot fail.
	 */
	init {
		require(relay.hasValue())
	}

	override fun getValue(thisRef: Any, property: KProperty<*>): T {
		return relay.value!!
	}

	override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
		// Each write is emitted to the relay's subscribers and becomes the next read value.
		relay.accept(value)
	}
}
