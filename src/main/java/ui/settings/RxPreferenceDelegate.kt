/*
 * Lets a delegated property read and write straight through to an Rx preference, calling get() and
 * set() on every access with nothing cached here.
 */
package ui.settings

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import com.f2prateek.rx.preferences2.Preference

class RxPreferenceDelegate<T : Any>(private val rxPreference: Preference<T>) : ReadWriteProperty<Any, T> {

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        return rxPreference.get()
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        rxPreference.set(value)
    }
}
