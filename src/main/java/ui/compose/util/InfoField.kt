/*
 * Keeps a value and its unit as two separate strings.
 */
package ui.compose.util

data class InfoField(
    val value: String,
    val unit: String,
)
