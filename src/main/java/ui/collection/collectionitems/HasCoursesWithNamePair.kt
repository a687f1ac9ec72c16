/*
 * Bundles a has-courses flag and a collection name into one Pair.
 */
package ui.collection.collectionitems

internal object HasCoursesWithNamePair : (Boolean, String) -> Pair<Boolean, String> {
    override fun invoke(hasCourses: Boolean, collectionName: String) = Pair(hasCourses, collectionName)
}
