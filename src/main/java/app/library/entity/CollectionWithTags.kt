/*
 * Wraps a collection with a tags list that is filled in after construction.
 */
package app.library.entity

class CollectionWithTags(
    val collection: CollectionEntity
) {
    /**
     * Starts empty and is left out of equals, hashCode and toString.
     */
    var tags: List<Any> = listOf()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollectionWithTags) return false

        // Two wrappers are equal whenever their collections are, whatever their tags hold.
        return collection == other.collection
    }

    override fun hashCode(): Int {
        return collection.hashCode()
    }

    override fun toString(): String {
        return "CollectionWithTags(collection=$collection)"
    }
}
