/*
 * Suspend action that shows a short toast with the size of the collection list it was given, such
 * as "Deleted 3 collections." for three entries.
 */
package ui.accountdetails

import android.widget.Toast

import app.library.entity.CollectionEntity

internal class DeleteNonLibraryCollectionsToast(
    private val fragment: DeveloperSettingsFragment,
    private val userCollections: List<CollectionEntity>
) : suspend () -> Unit {

    override suspend fun invoke() {
        Toast.makeText(
            fragment.requireContext(),
            "Deleted ${userCollections.size} collections.",
            Toast.LENGTH_SHORT
        ).show()
    }
}
