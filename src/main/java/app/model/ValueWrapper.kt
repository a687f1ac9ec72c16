package app.model

sealed class ValueWrapper {
    /**
     * NoneValue, UnknownValue and EmptyValue stay distinct; only ValueUInt carries a number.
     */
    object NoneValue : ValueWrapper()
    object UnknownValue : ValueWrapper()
    object EmptyValue : ValueWrapper()
    data class ValueUInt(val value: UInt) : ValueWrapper()
}
