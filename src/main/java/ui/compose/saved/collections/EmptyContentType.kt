/*
 * Content-type function that ignores its item and always returns null.
 */
package ui.compose.saved.collections

val EmptyContentType: (Any?) -> Any? = { _ ->
    null
}
