/*
 * Helpers for combining scopes and merging collections. merge adds one collection into an optional
 * existing one. combineScopes gathers the non-null, non-empty scopes into a SmartList.
 */
package app.scope

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.SmartList

object MemberScopeUtils {

    fun <T> merge(
        existing: Collection<T>?,
        collection: Collection<T>
    ) = when {
        // An empty collection returns existing unchanged, which may be null. A non-empty
        // collection with a null existing returns that same collection, not a copy.
        collection.isEmpty() -> existing
        existing == null -> collection
        // The caller's LinkedHashSet is mutated in place and returned. Any other collection is
        // copied into a new LinkedHashSet first, so insertion order is kept and duplicates are
        // dropped.
        existing is LinkedHashSet -> existing.apply {
            addAll(collection)
        }
        else -> LinkedHashSet(existing).apply {
            addAll(collection)
        }
    }

    fun combineScopes(scopes: Iterable<MemberScope?>): SmartList<MemberScope> {
        val scopeList = SmartList<MemberScope>()
        for (scope in scopes) {
            if (scope == null) continue
            // The MemberScope.Empty instance is skipped by identity, like null entries.
            if (scope === MemberScope.Empty.INSTANCE) {
                continue
            }
            scopeList.add(scope)
        }
        return scopeList
    }
}
