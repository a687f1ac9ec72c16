/*
 * Keeps the latest UUID-to-Int map in a relay seeded with an empty map.
 */
package ui.map

import java.util.UUID
import com.jakewharton.rxrelay2.BehaviorRelay

class MapStateHolder {
	val relay = BehaviorRelay.createDefault(emptyMap<UUID, Int>())

	val currentMap: Map<UUID, Int> get() = relay.value!!

	fun setMap(value: Map<UUID, Int>) {
		relay.accept(value)
	}
}
