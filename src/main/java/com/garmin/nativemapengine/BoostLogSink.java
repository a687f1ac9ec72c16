/*
 * Receives each log message with its module name and BoostLogSeverityLevel once subclassed and
 * passed to BoostLogSinkInstaller.create.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public abstract class BoostLogSink {

    public abstract void consume(String moduleName, BoostLogSeverityLevel severityLevel, String message);
}
