/*
 * Wraps a stream ID string; uuid() parses it back and throws on text that is not a UUID.
 */
package app.model

import java.util.UUID

@JvmInline
public value class AssetStreamId(public val stringValue: String) {
    public constructor(uuid: UUID) : this(uuid.toString())

    public fun uuid(): UUID = UUID.fromString(stringValue)
}
