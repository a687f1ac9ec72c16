/*
 * Pairs a newly made LineEntity with the UUID recorded as its original.
 */
package app.library.entity

import java.util.UUID

data class LibraryLineCopy(
    val originalUuid: UUID,
    val newLine: LineEntity
)
