package util

import app.metadata.PropertyDescriptor
import com.jakewharton.rxrelay2.BehaviorRelay
import app.observable.SuspendInterceptor

/**
 * A [SuspendInterceptor] that reads and writes a property with a [BehaviorRelay].
 */
class RelayProperty(private val relay: BehaviorRelay<Any>) : SuspendInterceptor {
	/**
	 * The relay must already hold a value, so the non-null assertion in intercept cannot fail.
	 */
	init {
		require(relay.hasValue())
	}

	override fun intercept(thisRef: Any, property: PropertyDescriptor): Any {
		return relay.value!!
	}

	override fun onResume(thisRef: Any, property: PropertyDescriptor, value: Any) {
		// Each write is emitted to the relay's subscribers and becomes the next read value.
		relay.accept(value)
	}
}
