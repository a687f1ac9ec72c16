package map.download

import map.models.DownloadPackage

/**
 * As a function value it can be passed wherever a package-list callback is required.
 */
private object CheckPackagesHandler : (List<DownloadPackage>) -> Unit {

    // The packages are accepted without further handling.
    override fun invoke(list: List<DownloadPackage>) = Unit
}
