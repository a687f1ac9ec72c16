/*
 * Holds two fixed UUIDs, parsed once when the object is first used.
 */
package app.library.entity

import java.util.UUID

object WellKnownUuids {
    val firstUuid: UUID = UUID.fromString("CCB9BD66-31B5-4C00-B6A0-EDF40853272C")
    val secondUuid: UUID = UUID.fromString("70CCECEE-B19B-4CDE-B117-D00D84C64E1C")
}
