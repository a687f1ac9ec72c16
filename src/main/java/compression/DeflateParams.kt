package compression

/**
 * The deflate settings of a [CompressOutputStream]: the compression level (-1 for the default)
 * and the window size as a power of two (9 to 15).
 */
data class DeflateParams(val level: Int, val windowBits: Int)
