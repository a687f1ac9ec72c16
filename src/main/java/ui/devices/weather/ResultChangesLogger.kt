package ui.devices.weather

/**
 * Accepts every result and returns without doing anything, so results pass through unrecorded.
 */
internal object ResultChangesLogger : Function1<WeatherResult, Unit> {
    override fun invoke(it: WeatherResult) {
        // No-op.
    }
}
