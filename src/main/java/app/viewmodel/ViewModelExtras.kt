package app.viewmodel

/**
 * Class to store extra data for [ViewModel] creation.
 */
abstract class ViewModelExtras {

    /**
     * Marker interface to use with [ViewModelExtras].
     */
    interface Key

    abstract fun get2(key: Key): Any?

    object EmptyExtras : ViewModelExtras() {
        override fun get2(key: Key): Any? {
            return null
        }
    }

    /**
     * Copied by MutableCreationExtras. EmptyExtras never reads it, and its get2 always returns
     * null.
     */
    internal val map: MutableMap<Key, Any?> = mutableMapOf()
}
