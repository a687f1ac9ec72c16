/*
 * Checks that application rows inserted through the content provider reach the applications
 * database, and that they can be queried and deleted by package name. The database is initialized
 * before the provider is set up. Because it is process-wide, the disabled packages present at the
 * start are subtracted from every later list.
 */
package com.garmin.android.gncs.persistence.contentprovider

import android.content.ContentValues
import com.garmin.android.gncs.persistence.GNCSApplicationsDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApplicationsContentProviderTest {

    @Test
    fun disabledAppsAreSharedThroughTheProviderAndRemovedAgain() {
        val context = RuntimeEnvironment.getApplication()
        GNCSApplicationsDatabase.init(context)
        val provider = Robolectric.setupContentProvider(ApplicationsContentProvider::class.java)
        val uri = ApplicationsContentProvider.getContentProviderUri(context)
        // The database is process-wide: rows an earlier start left (the upgrade's marker) stay.
        val before = GNCSApplicationsDatabase.getInstance().applicationsDAO().disabledPackages()

        // One disabled row and one enabled row are added, so only a.mail should join the disabled
        // set.
        provider.insert(uri, ContentValues().apply { put("packageName", "a.mail"); put("enabled", false) })
        provider.insert(uri, ContentValues().apply { put("packageName", "a.chat"); put("enabled", true) })
        // The single packageName column is read row by row until moveToNext reports the end of the
        // cursor.
        val disabled = provider.query(uri, arrayOf("packageName"), "enabled != 1", null, null)!!.use {
            generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList()
        }
        // Subtracting before leaves only the rows this test added, both in the provider's answer
        // and in the DAO's.
        assertEquals(listOf("a.mail"), disabled - before)
        assertEquals(listOf("a.mail"), GNCSApplicationsDatabase.getInstance().applicationsDAO().disabledPackages() - before)

        // Delete takes the package name from the selection arguments and reports one affected row.
        assertEquals(1, provider.delete(uri, null, arrayOf("a.mail")))
        assertNull(GNCSApplicationsDatabase.getInstance().applicationsDAO().getApplicationInfo("a.mail"))
        // Another authority is not this provider's.
        assertNull(provider.query(android.net.Uri.parse("content://other"), null, "enabled != 1", null, null))
    }
}
