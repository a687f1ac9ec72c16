/*
 * Maps each weather service environment to the base URL held in host.
 */
package com.garmin.net.weather.model

enum class WeatherEnvironment(val host: String) {
    PROD("https://api.weather-service.example/weather"),
    CHINA("https://api.weather-service-cn.example/weather"),
    /**
     * Has the same host as CHINA, so host alone cannot tell these two apart.
     */
    CHINA_TEST("https://api.weather-service-cn.example/weather"),
    TEST("https://api.test.weather-service.example/weather")
    ;
}
