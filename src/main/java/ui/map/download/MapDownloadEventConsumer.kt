package ui.map.download

internal object MapDownloadEventConsumer : (MapDownloadEvent) -> Unit {

    /**
     * Every event is dropped; ErrorEvent has no side effect.
     */
    override fun invoke(event: MapDownloadEvent) {
        when (event) {
            is MapDownloadEvent.ErrorEvent -> {
                // Events are ignored
            }
        }
    }
}
