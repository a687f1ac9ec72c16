/*
 * Builds a MapFilesManager over directory settings kept in a shared preferences file named "maps".
 * The tests check which map directory it lists under the default and the overridden setting. They
 * also check how resolveFileName names a download: the URL's last path segment, percent-decoded
 * and without its query, or the given name when the URL has no such segment or does not parse.
 */
package com.garmin.mapengine

import android.os.Environment
import com.f2prateek.rx.preferences2.RxSharedPreferences
import java.io.File
import map.ImportMapsController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import ui.map.MapDirectorySettings

/** Where the map engine finds its map files, and what a downloaded file is called. */
@RunWith(RobolectricTestRunner::class)
class MapFilesManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val settings = MapDirectorySettings(RxSharedPreferences.create(context.getSharedPreferences("maps", 0)))
    private val manager = MapFilesManager(context, ImportMapsController(settings))

    @Test
    fun theMapsFolderIsListedUnlessTheDefaultIsOverridden() {
        // The shadow environment reports external storage as mounted before the external files
        // directory is looked up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val maps = File(context.getExternalFilesDir(null), "maps").path
        assertEquals(listOf(maps), manager.getMapDirectoryPaths())

        // With the override on, extTempMaps is listed in place of maps.
        settings.setOverrideDefaultMaps(true)
        assertEquals(listOf(File(context.getExternalFilesDir(null), "extTempMaps").path), manager.getMapDirectoryPaths())
    }

    @Test
    fun aFileIsNamedAfterItsDecodedUrlOrElseItsGivenName() {
        // "%20" is decoded to a space.
        assertEquals("alps west.img", manager.resolveFileName("https://maps.test/files/alps%20west.img", "alps"))
        // Neither "not a url" nor a URL without a path yields a file name, so the given name is
        // used.
        assertEquals("alps", manager.resolveFileName("not a url", "alps"))
        assertEquals("alps", manager.resolveFileName("https://maps.test", "alps"))
    }

    @Test
    fun aDownloadUrlsQueryIsNoPartOfTheFileName() {
        // "?token=abc" is dropped from the name.
        assertEquals("alps.img", manager.resolveFileName("https://maps.test/files/alps.img?token=abc", "alps"))
    }
}
