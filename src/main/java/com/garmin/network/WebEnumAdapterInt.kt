package com.garmin.network

/**
 * The lookup is built lazily on first use; for duplicate numbers the later enum value wins.
 */
class WebEnumAdapterInt(private val numMap: (Enum<*>) -> Number, values: Array<out Enum<*>>) {

    // Maps each number back to the enum value it was produced from
    private val reverseIntMap by lazy {
        values.associate {
            numMap(it) to it
        }
    }

    /**
     * A null number or one with no matching enum value yields null.
     */
    fun fromInt(number: Int?): Enum<*>? {
        return number?.let {
            reverseIntMap[it]
        }
    }

    fun toInt(value: Enum<*>): Int {
        // Narrows the mapped Number to Int, so wider values can be truncated.
        return numMap(value).toInt()
    }

    companion object
}
