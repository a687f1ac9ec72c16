package compass

/**
 * Holds an optional `FloatArray`.
 */
class FloatArrayHolder(val values: FloatArray? = null)
