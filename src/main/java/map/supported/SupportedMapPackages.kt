/*
 * Declares the supported map package names, each registered with an integer through addPackage:
 * six names with 1 and ten with 0.
 */
package map.supported

import app.mappackage.SupportedMapPackages
import app.mappackage.supportedMapPackages

val SUPPORTED_MAP_PACKAGES: SupportedMapPackages = supportedMapPackages {

    "BASE15".addPackage(1)
    "OSM16".addPackage(1)
    "TPFIND".addPackage(1)
    "DAE16".addPackage(1)
    "CDOQQ".addPackage(1)
    "QUAD".addPackage(1)

    "BASE1582".addPackage(0)
    "BASE1586".addPackage(0)
    "BASE1591".addPackage(0)
    "HERE".addPackage(0)
    "GIHT".addPackage(0)
    "NAV".addPackage(0)

    "HEMA".addPackage(0)
    "GMU".addPackage(0)
    "PLSS".addPackage(0)
    "PRCLS".addPackage(0)

}
