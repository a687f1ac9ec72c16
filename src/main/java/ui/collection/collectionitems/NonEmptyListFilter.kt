/*
 * Returns true only for lists holding at least one element.
 */
package ui.collection.collectionitems

internal object NonEmptyListFilter : (List<Any>) -> Boolean {
    override fun invoke(it: List<Any>) = it.isNotEmpty()
}
