/*
 * Accepts every view event and returns without doing anything with it.
 */
package ui.devices.weather

internal object ViewChangesLogger : Function1<WeatherEvent, Unit> {
    override fun invoke(it: WeatherEvent) {
        // No-op.
    }
}
