package com.garmin.androiddynamicsettings.app.constants

/**
 * Values that the settings definitions and the device's data model hold under the ViewKeys keys
 * (value ids, units, dependency modes, platforms); each is matched by its key string.
 */
enum class ViewValues(val key: String) {
    ACCLIMATION_ENABLED("acclimationEnabled"),
    ALARMS("alarms"),
    ALERT_TONES_ENABLED("alertTonesEnabled"),
    ALL("all"),
    ANY("any"),
    AUDIO_PROMPT_DURATION("audioPromptDuration"),
    AUDIO_PROMPT_FREQUENCY("audioPromptFrequency"),
    BED_TIME("bedTime"),
    CONTROLS_MENU_LIST("controlsMenuList"),
    DEVICE_GOAL("deviceGoal"),
    DISTANCE("distance"),
    IOS("ios"),
    LABEL("label"),
    LAP("lap"),
    LIST("list"),
    METRIC("metric"),
    PRIVACY("privacy"),
    RANGE("range"),
    SLEEP_TRACKING_ENABLED("sleepTrackingEnabled"),
    SOUNDS_IN_APP_ONLY_ENABLED("soundsInAppOnlyEnabled"),
    STATUS("status"),
    STATUTE_UK("statuteUk"),
    STATUTE_US("statuteUs"),
    STEPS("steps"),
    TIME("time"),
    UNIT("unit"),
    USER_GOAL("userGoal"),
    VOLUME("volume"),
    WAKE_TIME("wakeTime")
}
