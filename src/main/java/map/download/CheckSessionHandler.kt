package map.download

/**
 * As a function value it can be passed wherever a progress callback is required.
 */
private object CheckSessionHandler : (ExploreMapDownloadManager.CalculateProgressEvent) -> Unit {

    // The session is accepted without further handling.
    override fun invoke(session: ExploreMapDownloadManager.CalculateProgressEvent) = Unit
}
