package app.library.entity;

import com.garmin.explore.library.datastore.CollectionRule;

import java.util.Set;
import java.util.UUID;

import kotlin.coroutines.Continuation;

/**
 * Collection access by UUID. Reads and writes suspend through the continuation; observeCollection
 * returns a flow.
 */
public interface CollectionDao2 {
    Object getCollection(UUID uuid, Continuation continuation);

    Object insertRecord(UUID uuid, CollectionRule rule, Continuation continuation);

    kotlinx.coroutines.flow.Flow observeCollection(UUID uuid);

    Object updateCollectionTags(UUID uuid, Set tags, Continuation continuation);
}
