package ui.settings

import m4.h_2

class DoubleSerializer(private val defaultValue: Double) : h_2.a_2<Double> {
    override fun b(value: Double): String {
        return format(value)
    }

    override fun a(serialized: String): Double {
        // Unparseable text yields the default instead of throwing.
        return serialized.toDoubleOrNull() ?: defaultValue
    }

    fun format(value: Double): String {
        return value.toString()
    }
}
