package net.lorralin

/**
 * HTTP/2 settings. [Settings2] can be changed multiple times, which aggregates values.
 */
class Settings2 {
	/** Bitfield of which flags that values contains.  */
	private var presentFlags: Int = 0
	/**
	 * Indexed by setting id. Only ids 0 through 9 are stored, and set() discards any other id.
	 */
	private val values: IntArray = IntArray(10)

	operator fun get(id: Int): Int {
		return values[id]
	}

	fun getHeaderTableSize(): Int {
		// Returns -1 if id 1 was never set, so the caller can tell it apart from a real value.
		return if (presentFlags and
			(1 shl 1) != 0
		) {
			values[1]
		} else
			-1
	}

	fun getMaxConcurrentStreams(): Int {
		return if (presentFlags and (1 shl 4) != 0) values[4] else Int.MAX_VALUE
	}

	fun getMaxFrameSize(defaultValue: Int): Int {
		return if (presentFlags and (1 shl 5) != 0) values[5] else defaultValue
	}

	fun getInitialWindowSize(): Int {
		// Falls back to 65535 when id 7 is unset.
		return if (presentFlags and (1 shl 7) != 0) values[7] else 65535
	}

	/** Returns true if a value has been assigned for the setting `id`.  */
	fun isSet(id: Int): Boolean {
		return presentFlags and (1 shl id) != 0
	}

	operator fun set(id: Int, value: Int): Settings2 {
		if (id < 0 || id >= values.size) {
			return this // Discard unknown settings.
		}

		presentFlags = presentFlags or (1 shl id)
		values[id] = value
		return this
	}

	/** Returns the number of settings that have values assigned.  */
	fun size(): Int {
		// Each set bit marks one assigned id, so counting bits counts the settings.
		return Integer.bitCount(presentFlags)
	}

	fun merge(other: Settings2) {
		// Copies only the ids that other has set. Ids absent there keep their current value here.
		for (i in 0..9) {
			if (!other.isSet(i)) continue
			set(i, other[i])
		}
	}

	companion object
}
