package analytics.backend

/**
 * Holds the app's [AnalyticsDelegate] once it is initialized, for the OMT calls that aren't handed
 * one.
 */
object AnalyticsProvider {
    @Volatile
    private var delegate: AnalyticsDelegate? = null

    fun initialize(delegate: AnalyticsDelegate) {
        this.delegate = delegate
    }

    fun getDelegate(): AnalyticsDelegate? = delegate
}
