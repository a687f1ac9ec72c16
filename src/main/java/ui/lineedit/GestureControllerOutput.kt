/*
 * Bundles a PersistentState with EditEffect operations, both defaulting when omitted.
 */
package ui.lineedit

data class GestureControllerOutput(
    val state: PersistentState = PersistentState(),
    val operations: List<EditEffect> = emptyList(),
)
