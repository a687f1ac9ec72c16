/*
 * Keeps the given SAM-with-receiver resolvers and a cache created from storageManager at
 * construction.
 */
package app.resolvers

import app.storage.StorageManager

class ResolverSet(
    storageManager: StorageManager,
    private val samWithReceiverResolvers: Iterable<SamWithReceiverResolver>
) : Resolver {
    private val cache = storageManager.createCache()
}
