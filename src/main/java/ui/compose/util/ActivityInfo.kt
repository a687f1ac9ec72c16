/*
 * Groups exactly three InfoField entries, named first, second and third.
 */
package ui.compose.util

data class ActivityInfo(
    val first: InfoField,
    val second: InfoField,
    val third: InfoField,
)
