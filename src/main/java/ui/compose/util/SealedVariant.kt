/*
 * Closed set of two singleton variants, so when expressions need no else.
 */
package ui.compose.util

sealed class SealedVariant {
    object VariantFirst : SealedVariant()

    object VariantSecond : SealedVariant()
}
