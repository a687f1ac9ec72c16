/*
 * Feeds three server packages to MapPackageMapper and gets back only the TPFIND one. The package
 * of unknown type is dropped, and so is the OSM16 package, whose only file has no name.
 */
package app.mapdownload

import com.garmin.explore.mapdownload.network.MapDownloadApiModel.Package
import map.MapType
import org.junit.Assert.assertEquals
import org.junit.Test

/** The download server's packages as the app's download packages: what is kept and what is dropped. */
class MapPackageMapperTest {
    /**
     * Files differ only in name and md5; the type, size and other fields are fixed.
     */
    private fun file(name: String?, md5: String?) = Package.File("img", name, "https://maps.test/$name", "f-$name", md5, 10L, null)

    @Test
    fun keepsPackagesOfKnownTypesWithUsableFilesOnly() {
        val md5 = "0123456789abcdef0123456789ABCDEF"
        val packages = MapPackageMapper().toDownloadPackages(listOf(
            Package("TPFIND", "europe", "Europe", 3, listOf(file("a.img", md5), file("b.img", "not-a-hash"), file(null, md5))),
            Package("NO_SUCH_TYPE", "asia", "Asia", 1, listOf(file("c.img", md5))),
            Package("OSM16", "africa", "Africa", 2, listOf(file(null, md5))),
        ))

        val europe = packages.single()
        assertEquals(Triple("europe", MapType.TPFIND, 3), Triple(europe.id, europe.type, europe.version))
        // Within the kept package a file without a name is dropped, while a malformed md5 keeps
        // the file and becomes null; the mixed-case hash passes through unchanged.
        assertEquals(listOf("a.img" to md5, "b.img" to null), europe.items!!.map { it.name to it.md5 })
    }
}
