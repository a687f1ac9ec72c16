/*
 * Lists a temporary folder through DocumentFile.fromFile and checks each child's name, directory
 * flag and parent.
 */
package storage.documents

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DocumentFileTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aFolderListsItsFilesWithItselfAsParent() {
        folder.newFile("a.gpx")
        folder.newFolder("sub")
        val root = DocumentFile.fromFile(folder.root)

        val children = root.listFiles().sortedBy { it.name }

        assertTrue(root.isDirectory)
        assertEquals(listOf("a.gpx", "sub"), children.map { it.name })
        assertEquals(listOf(false, true), children.map { it.isDirectory })
        // Identity is checked, so each child must point at the root instance itself rather than a
        // new wrapper of the same folder.
        assertTrue(children.all { it.parent === root })
        assertEquals(0, children[0].listFiles().size)
    }

}
