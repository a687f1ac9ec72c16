/*
 * Returns the key set of any map; an empty map gives an empty set.
 */
package devices.gdi

internal object MapKeysSelector : Function1<Map<*, *>, Set<*>> {
    private fun keys(map: Map<*, *>) = map.keys
    override fun invoke(map: Map<*, *>) = keys(map)
}
