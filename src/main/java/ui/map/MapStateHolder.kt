package ui.map

import com.jakewharton.rxrelay2.BehaviorRelay

class MapStateHolder {
	/**
	 * The relay starts with an empty map, so currentMap has a value before any setMap call.
	 */
	val relay = BehaviorRelay.createDefault(emptyMap<Any, Any>())

	val currentMap: Map<Any, Any> get() = relay.value!!

	fun setMap(value: Map<Any, Any>) {
		relay.accept(value)
	}
}
