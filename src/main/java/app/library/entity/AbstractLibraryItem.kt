/*
 * Declares an empty sealed base class that implements CoordinateItem.
 */
package app.library.entity

sealed class AbstractLibraryItem : CoordinateItem {
}
