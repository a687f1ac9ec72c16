/*
 * CollectionNameFormatter picks a display name for a collection. The all-items case maps to the
 * library label, and a real collection uses its own name.
 */
package app.coordinates

import android.content.res.Resources
import com.garmin.android.apps.explore.R
import ui.collection.CollectionOrAllName

class CollectionNameFormatter(private val resources: Resources) {
    internal fun formatCollectionName(collectionName: CollectionOrAllName): CharSequence {
        return when (collectionName) {
            CollectionOrAllName.AllName -> resources.getString(R.string.collection_name_library)
            is CollectionOrAllName.CollectionName -> collectionName.name.ifBlank {
                resources.getString(R.string.collection_name_unnamed)
            }
        }
    }
}
