package com.garmin.explore.deviceinteraction.weather;

public interface WeatherUpdateTask {
    /**
     * Runs the task.
     */
    void run();
}
