/*
 * True when the string matches the value of any UnhandledTransformType entry.
 */
package welnonix

fun String.isUnhandledTransformType() = this in UnhandledTransformType.values().map { it.value }
