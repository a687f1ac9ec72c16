/*
 * Converts UnitId and Imei to and from signed numbers and strings, and adds parsers on each
 * companion; narrowing conversions keep the low bits without range checks.
 */
package app.device

fun UnitId.unitIdToInt(): Int {
    return this.value.toInt()
}

fun Imei.imeiToLong(): Long {
    return this.value.toLong()
}

fun UnitId.unitIdToString(): String {
    return this.value.toString()
}

fun Imei.imeiToString(): String {
    return this.value.toString()
}

fun UnitId.unitIdUnsignedValue(): Long {
    return this.value.toLong()
}

fun UnitId.unitIdToULong(): ULong {
    return this.value.toULong()
}

fun UnitId.unitIdHashBucket(): Int {
    // Gives a bucket in 0..16: the Int carries the same 32 bits and remainderUnsigned reads them
    // as unsigned, so 4294967295 lands in bucket 0.
    return Integer.remainderUnsigned(unitIdUnsignedValue().toInt(), 17)
}

fun UnitId.isUnitIdNonZero(): Boolean {
    return this.value != 0u
}

fun UnitId?.unitIdOrZero(): UnitId {
    return this ?: UnitId(0u)
}

fun UnitId.unitIdToUnsignedLong(): Long {
    return this.value.toLong()
}

// Falls back to a signed parse, reinterpreting negative values as unsigned.
fun Imei.Companion.parseImei(value: String?): Imei? {
    // For example "-1" fails the unsigned parse, parses as Long -1 and becomes
    // 18446744073709551615; null or non-numeric text gives null.
    return (value?.toULongOrNull() ?: value?.toLongOrNull()?.toULong())?.let { Imei(it) }
}

// Falls back to a signed parse, reinterpreting negative values as unsigned.
fun UnitId.Companion.parseUnitId(value: String?): UnitId? {
    return (value?.toUIntOrNull() ?: value?.toIntOrNull()?.toUInt())?.let { UnitId(it) }
}

fun UnitId.Companion.unitIdFromLong(value: Long): UnitId {
    // Keeps only the low 32 bits, so 4294967296 becomes UnitId 0.
    return UnitId(value.toUInt())
}

fun UnitId.Companion.unitIdFromInt(value: Int): UnitId {
    return UnitId(value.toUInt())
}
