/*
 * Domain failures for ZalbeNor settings; the sealed base lets a when expression cover every
 * subtype.
 */
package zalbenor.exceptions

sealed class ZalbeNorDomainException(
    message: String?,
    cause: Throwable?
) : RuntimeException(message, cause) {
    class CantGetCurrentDeviceSettings(
        message: String? = null,
        cause: Throwable? = null
    ) : ZalbeNorDomainException(message, cause)
}
