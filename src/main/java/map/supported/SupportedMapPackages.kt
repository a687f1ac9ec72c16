package map.supported

import mappackage.SupportedMapPackages
import mappackage.supportedMapPackages

/**
 * Entries are grouped by blank lines. The first group passes 1 as the second argument and the
 * later groups pass 0.
 */
val SUPPORTED_MAP_PACKAGES: SupportedMapPackages = supportedMapPackages {

    addPackage("BASE15", 1)
    addPackage("OSM16", 1)
    addPackage("TPFIND", 1)
    addPackage("DAE16", 1)
    addPackage("CDOQQ", 1)
    addPackage("QUAD", 1)

    addPackage("BASE1582", 0)
    addPackage("BASE1586", 0)
    addPackage("BASE1591", 0)
    addPackage("HERE", 0)
    addPackage("GIHT", 0)
    addPackage("NAV", 0)

    addPackage("HEMA", 0)
    addPackage("GMU", 0)
    addPackage("PLSS", 0)
    addPackage("PRCLS", 0)

}
