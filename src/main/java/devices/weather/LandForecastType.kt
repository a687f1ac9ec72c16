package devices.weather

/** The kind of land forecast a device may request. */
enum class LandForecastType {
    Basic,
    Premium,
}
