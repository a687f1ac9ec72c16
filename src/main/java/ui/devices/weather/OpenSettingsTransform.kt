/*
 * Answers a back event with a no-op result and ignores the event.
 */
package ui.devices.weather

object OpenSettingsTransform {

  fun openSettings(event: WeatherEvent.BackEvent): WeatherResult {
    return WeatherResult.NoopResult
  }
}
