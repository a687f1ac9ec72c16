package app.viewmodel

/**
 * Implementation of the [ViewModelExtras] that allows setting values.
 */
class MutableCreationExtras : ViewModelExtras {
    /**
     * Constructs a new instance of mutable extras.
     *
     * @param initialExtras initial [ViewModelExtras] to start with. It is EmptyExtras by
     * default
     */
    constructor(initialExtras: ViewModelExtras = EmptyExtras) : super() {
        // Copies the entries of initialExtras.map into this instance's own map. Later set calls
        // here leave initialExtras' map untouched.
        this.map.putAll(initialExtras.map)
    }

    override fun get2(key: Key): Any? {
        return map[key]
    }

    /**
     * Sets the value associated with the [key].
     *
     * @param key key to set a [t]
     * @param t value associated with the key.
     */
    operator fun <T> set(key: Key, t: T) {
        // Replaces any earlier value for the key. A stored null looks the same to get2 as an
        // absent key.
        map[key] = t
    }
}
