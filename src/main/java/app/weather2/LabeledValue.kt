/*
 * Pairs an optional number with a label; toString prints "label: value".
 */
package app.weather2

data class LabeledValue(val value: Double?, val label: String?) {
    override fun toString(): String {
        return "$label: $value"
    }
}
