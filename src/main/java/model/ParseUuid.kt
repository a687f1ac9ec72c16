package model

import java.util.UUID

/** The uuid that a message writes as text (a digest entry's uuid). */
fun parseUuid(value: String): UUID = UUID.fromString(value)
