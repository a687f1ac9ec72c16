package com.garmin.androiddynamicsettings.app.constants

/**
 * The row types a settings view names in its "type" entry; value is the string matched.
 */
enum class ViewType(val value: String) {
    ALERT_VOLUME("ALERT_VOLUME"),
    BLOOD_EFFICIENCY("BLOOD_EFFICIENCY"),
    CONTAINER("CONTAINER"),
    DEVICE("DEVICE"),
    DOUBLE_LABEL("DOUBLE_LABEL"),
    FEATURE_SETUP("FEATURE_SETUP"),
    FIND_MY_DEVICE("FIND_MY_DEVICE"),
    HAND_ALIGNMENT("HAND_ALIGNMENT"),
    HEADER("HEADER"),
    INTERACTIVE_TEXT("INTERACTIVE_TEXT"),
    PREFERRED_ACTIVITY_TRACKER("PREFERRED_ACTIVITY_TRACKER"),
    PULSE_OX("PULSE_OX"),
    SELECTION("SELECTION"),
    SINGLE_LABEL("SINGLE_LABEL"),
    SPACER("SPACER"),
    SWITCH("SWITCH"),
    TEXT("TEXT")
}
