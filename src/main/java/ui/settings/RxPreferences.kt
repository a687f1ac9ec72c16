package ui.settings

import kotlin.properties.ReadWriteProperty
import m4.Preference
import m4.RxSharedPreferences

fun RxSharedPreferences.doublePreference(
    key: String,
    defaultValue: Double
): Preference<Double> {
    return getObject(key, defaultValue, DoubleSerializer(defaultValue))
}

fun <T : Any> Preference<T>.asProperty(): ReadWriteProperty<Any, T> = RxPreferenceDelegate(this)

/**
 * Null deletes the stored value, so later reads return the preference default.
 */
fun <T : Any> Preference<T>.setOrDelete(value: T?) {
    if (value != null) {
        set(value)
    } else {
        delete()
    }
}
