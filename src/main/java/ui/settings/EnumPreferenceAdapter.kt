/*
 * Stores an enum as its ordinal written as a decimal string and reads it back through the supplied
 * values array.
 */
package ui.settings

import com.f2prateek.rx.preferences2.Preference

class EnumPreferenceAdapter<T : Enum<T>>(
    private val defaultValue: T,
    private val enumValues: Array<T>,
) : Preference.Converter<T> {

    override fun serialize(value: T): String {
        return value.ordinal.toString()
    }

    override fun deserialize(serialized: String): T {
        // Non-numeric text or an out-of-range ordinal, such as "7" with three values, yields
        // defaultValue.
        return try {
            parseEnum(serialized)
        } catch (ex: NumberFormatException) {
            defaultValue
        } catch (ex: IndexOutOfBoundsException) {
            defaultValue
        }
    }

    private fun parseEnum(serialized: String): T {
        val ordinal = serialized.toInt()
        return enumValues[ordinal]
    }
}
