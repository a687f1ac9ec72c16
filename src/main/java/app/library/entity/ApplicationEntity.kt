/*
 * Pairs an integer row id with a UUID for one application.
 */
package app.library.entity

import java.util.UUID

data class ApplicationEntity(
    val rowid: Int,
    val uuid: UUID
)
