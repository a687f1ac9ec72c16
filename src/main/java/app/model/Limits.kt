/*
 * Carries optional caps on access points and favorites; either may be null.
 */
package app.model

data class Limits(
    val maxAccessPoints: Int?,
    val maxFavorites: Int?,
)
