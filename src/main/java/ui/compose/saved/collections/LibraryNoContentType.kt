/*
 * Content-type function that discards its item and always yields null.
 */
package ui.compose.saved.collections

val LibraryNoContentType: (Any?) -> Any? = { _ ->
    null
}
