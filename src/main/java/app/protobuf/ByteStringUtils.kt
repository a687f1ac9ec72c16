package app.protobuf

import com.google.protobuf.ByteString

/**
 * Converts a Collection<Byte> to ByteString
 */
fun Collection<Byte>.toByteString(): ByteString {
    // copyFrom copies the bytes, so later changes to the collection do not affect the ByteString.
    return ByteString.copyFrom(toByteArray())
}

/**
 * Converts a Collection<UByte> to ByteString
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun Collection<UByte>.toByteStringCopy(): ByteString {
    // Each UByte keeps its bit pattern, so 255u is stored as the byte -1.
    val byteArray = toUByteArray()
    return ByteString.copyFrom(byteArray.toByteArray())
}
