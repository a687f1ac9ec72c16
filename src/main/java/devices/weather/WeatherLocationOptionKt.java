/*
 * Turns a stored weather location model into a Fixed option, or MyLocation when the model, its
 * point or its uuid is missing.
 */
package devices.weather;

import geomath.GeoPointConverter;

public abstract class WeatherLocationOptionKt {
  public static final WeatherLocationOption fromSettings(WeatherLocationModel model) {
    return (((model != null) && (model.getPoint() != null)) && !model.getUuidAbsent()) ? new WeatherLocationOption.Fixed(model.getUuid(), GeoPointConverter.convert(model.getPoint()), model.getName(), false) : new WeatherLocationOption.MyLocation();
  }
}
