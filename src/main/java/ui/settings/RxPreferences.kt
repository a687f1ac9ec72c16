/*
 * Adds helpers for Rx preferences: Doubles are stored through DoubleSerializer with the given
 * default, a preference can back a delegated property, and writing null deletes the key instead of
 * storing.
 */
package ui.settings

import kotlin.properties.ReadWriteProperty
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

fun RxSharedPreferences.doublePreference(
    key: String,
    defaultValue: Double
): Preference<Double> {
    return getObject(key, defaultValue, DoubleSerializer(defaultValue))
}

fun <T : Any> Preference<T>.asProperty(): ReadWriteProperty<Any, T> = RxPreferenceDelegate(this)

fun <T : Any> Preference<T>.setOrDelete(value: T?) {
    if (value != null) {
        set(value)
    } else {
        delete()
    }
}
