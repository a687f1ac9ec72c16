/*
 * Three singleton actions (start, stop and cancel) that a `when` can match exhaustively.
 */
package app.model

sealed class ActionKind {
    object Start : ActionKind()
    object Stop : ActionKind()
    object Cancel : ActionKind()
}
