package app.model

sealed class ValueWrapper {
    /**
     * NoneValue, UnknownValue and EmptyValue stay distinct; only UIntValue carries a number.
     */
    object NoneValue : ValueWrapper()
    object UnknownValue : ValueWrapper()
    object EmptyValue : ValueWrapper()
    data class UIntValue(val value: UInt) : ValueWrapper()
}
