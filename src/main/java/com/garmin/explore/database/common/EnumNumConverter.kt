package com.garmin.explore.database.common

/**
 * Converter for Room to map an enum of type [E] to a number value to use for storing in the db.
 */
abstract class EnumNumConverter<E : Enum<E>>(values: Array<E>, private val map: (E) -> Number) {
    /**
     * When two values map to the same number, the last one wins. Keys keep the boxed type that map
     * returns, so fromNumber matches only that Number type.
     */
    val reverseMap by lazy { values.associateBy(map) }

    fun fromNumber(number: Number?) = number?.let { reverseMap[it] }
    fun toNumber(enumValue: E): Number = map(enumValue)
    fun toNumberOrNull(e: E?): Number? = e?.let(map)
}
