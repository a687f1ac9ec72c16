/*
 * Converts doubles to and from preference strings, using the constructor's default when stored
 * text does not parse as a number.
 */
package ui.settings

import com.f2prateek.rx.preferences2.Preference

class DoubleSerializer(private val defaultValue: Double) : Preference.Converter<Double> {
    override fun serialize(value: Double): String {
        return format(value)
    }

    override fun deserialize(serialized: String): Double {
        return serialized.toDoubleOrNull() ?: defaultValue
    }

    fun format(value: Double): String {
        return value.toString()
    }
}
