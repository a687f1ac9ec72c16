package ui.map.download

internal object MapDownloadEventConsumer : (MapDownloadEvent) -> Unit {

    /**
     * Every event is dropped; none has a side effect.
     */
    override fun invoke(event: MapDownloadEvent) {
        when (event) {
            else -> {
                // Events are ignored
            }
        }
    }
}
