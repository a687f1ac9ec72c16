/*
 * Builds map download errors through create, which joins the inputs as "PackageUrl: u | errorName:
 * n | errorMessage: m".
 */
package map.download

class MapDownloadException private constructor(errorMessage: String) : Throwable(errorMessage) {

    companion object {

        fun create(packageUrl: String, errorName: String, errorMessage: String): MapDownloadException {
            val fullErrorMessage =
                "PackageUrl: $packageUrl | errorName: $errorName | errorMessage: $errorMessage"
            return MapDownloadException(fullErrorMessage)
        }
    }
}
