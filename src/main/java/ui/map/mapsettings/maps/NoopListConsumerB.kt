/*
 * Takes any list and ignores it; refreshMapEngines passes it to mapEngineBackground.updateMaps.
 */
package ui.map.mapsettings.maps

internal object NoopListConsumerB : (List<*>) -> Unit {

    override fun invoke(list: List<*>) = acceptList(list)

    private fun acceptList(list: List<*>) {
        //no-op
    }
}
