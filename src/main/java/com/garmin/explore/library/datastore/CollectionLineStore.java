package com.garmin.explore.library.datastore;

import app.library.entity.CollectionEntity;
import app.library.entity.LineEntity;
import app.library.entity.PartHistory;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.ranges.LongRange;

/**
 * Store for collections, their lines and tags. Most reads come in several forms: blocking (List,
 * int, Set), reactive (Rx Flowable, Single, Observable, Completable; kotlinx Flow) and Kotlin suspend, where the
 * Continuation receives the result.
 */
public interface CollectionLineStore {

    // Default-argument helpers: a set bit in mask means that argument was omitted by the caller.
    abstract class DefaultImpls {
        /**
         * Bit 1 of mask stands for typeArr, the only parameter, so a set bit replaces it with all
         * five Type values. Any non-null obj throws rather than delegating.
         */
        public static kotlinx.coroutines.flow.Flow getAllTags$default(CollectionLineStore collectionLineStore, CollectionObjectReference.Type[] typeArr, int mask, Object obj) {
            if (obj == null) {
                if ((mask & 1) != 0) {
                    // A fresh array is built on every call, so the store can't change the default
                    // seen by later callers.
                    typeArr = new CollectionObjectReference.Type[]{CollectionObjectReference.Type.POINT, CollectionObjectReference.Type.TRACK, CollectionObjectReference.Type.ROUTE, CollectionObjectReference.Type.COURSE, CollectionObjectReference.Type.ACTIVITY};
                }
                return collectionLineStore.getAllTags(typeArr);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllTags");
        }

        /**
         * typeArr is the fourth parameter, so its bit is 8: uuid is 1, fromTransaction 2,
         * toTransaction 4. The other bits are ignored because uuid and the transaction bounds are
         * always passed through as given.
         */
        public static TagEntity getAnyTagByCollectionUuidAndTransactionRange$default(CollectionLineStore collectionLineStore, UUID uuid, long fromTransaction, long toTransaction, CollectionObjectReference.Type[] typeArr, int mask, Object obj) {
            if (obj == null) {
                // If bit 8 is clear, typeArr is passed on exactly as given, including null.
                if ((mask & 8) != 0) {
                    typeArr = new CollectionObjectReference.Type[]{CollectionObjectReference.Type.POINT, CollectionObjectReference.Type.TRACK, CollectionObjectReference.Type.ROUTE, CollectionObjectReference.Type.COURSE, CollectionObjectReference.Type.ACTIVITY};
                }
                return collectionLineStore.getAnyTagByCollectionUuidAndTransactionRange(uuid, fromTransaction, toTransaction, typeArr);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAnyTagByCollectionUuidAndTransactionRange");
        }

        /**
         * typeArr is the second parameter, so its bit is 2; uuid (bit 1) has no default and is
         * passed through.
         */
        public static List getTagsByCollectionUuid$default(CollectionLineStore collectionLineStore, UUID uuid, CollectionObjectReference.Type[] typeArr, int mask, Object obj) {
            if (obj == null) {
                if ((mask & 2) != 0) {
                    typeArr = new CollectionObjectReference.Type[]{CollectionObjectReference.Type.POINT, CollectionObjectReference.Type.TRACK, CollectionObjectReference.Type.ROUTE, CollectionObjectReference.Type.COURSE, CollectionObjectReference.Type.ACTIVITY};
                }
                return collectionLineStore.getTagsByCollectionUuid(uuid, typeArr);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTagsByCollectionUuid");
        }

        /**
         * Same bit layout as getAnyTagByCollectionUuidAndTransactionRange$default: bit 8 for
         * typeArr, bits 1 to 4 for the fixed arguments.
         */
        public static List getTagsByCollectionUuidAndTransactionRange$default(CollectionLineStore collectionLineStore, UUID uuid, long fromTransaction, long toTransaction, CollectionObjectReference.Type[] typeArr, int mask, Object obj) {
            if (obj == null) {
                if ((mask & 8) != 0) {
                    typeArr = new CollectionObjectReference.Type[]{CollectionObjectReference.Type.POINT, CollectionObjectReference.Type.TRACK, CollectionObjectReference.Type.ROUTE, CollectionObjectReference.Type.COURSE, CollectionObjectReference.Type.ACTIVITY};
                }
                return collectionLineStore.getTagsByCollectionUuidAndTransactionRange(uuid, fromTransaction, toTransaction, typeArr);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTagsByCollectionUuidAndTransactionRange");
        }

        /**
         * Bit 2 for typeArr, as in getTagsByCollectionUuid$default; only the return type differs.
         */
        public static kotlinx.coroutines.flow.Flow getTagsByCollectionUuidFlow$default(CollectionLineStore collectionLineStore, UUID uuid, CollectionObjectReference.Type[] typeArr, int mask, Object obj) {
            if (obj == null) {
                if ((mask & 2) != 0) {
                    typeArr = new CollectionObjectReference.Type[]{CollectionObjectReference.Type.POINT, CollectionObjectReference.Type.TRACK, CollectionObjectReference.Type.ROUTE, CollectionObjectReference.Type.COURSE, CollectionObjectReference.Type.ACTIVITY};
                }
                return collectionLineStore.getTagsByCollectionUuidFlow(uuid, typeArr);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTagsByCollectionUuidFlow");
        }

        /**
         * Bit 1 means lineTypes was omitted; the default is built from every LineType value.
         */
        public static Flowable getUnorganizedCollectionLines$default(CollectionLineStore collectionLineStore, List lineTypes, int mask, Object obj) {
            if (obj == null) {
                if ((mask & 1) != 0) {
                    lineTypes = ArraysKt.toList(LineType.values());
                }
                return collectionLineStore.getUnorganizedCollectionLines(lineTypes);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUnorganizedCollectionLines");
        }

        /**
         * The continuation takes no bit of its own; only lineTypes (bit 1) can be defaulted, and
         * the continuation is handed on unchanged.
         */
        public static Object getUnorganizedCollectionLinesSuspend$default(CollectionLineStore collectionLineStore, List lineTypes, Continuation continuation, int mask, Object obj) {
            if (obj == null) {
                if ((mask & 1) != 0) {
                    lineTypes = ArraysKt.toList(LineType.values());
                }
                return collectionLineStore.getUnorganizedCollectionLinesSuspend(lineTypes, continuation);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUnorganizedCollectionLinesSuspend");
        }

        /**
         * lineTypes is the second parameter (bit 2); the collection uuid list has no default and
         * is passed through as given.
         */
        public static Flowable getUnremovedLinesByCollectionUuids$default(CollectionLineStore collectionLineStore, List list, List lineTypes, int mask, Object obj) {
            if (obj == null) {
                if ((mask & 2) != 0) {
                    lineTypes = ArraysKt.toList(LineType.values());
                }
                return collectionLineStore.getUnremovedLinesByCollectionUuids(list, lineTypes);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUnremovedLinesByCollectionUuids");
        }

        /**
         * Bit 2 for lineTypes, as in the non-suspend variant; the continuation is passed through.
         */
        public static Object getUnremovedLinesByCollectionUuidsSuspend$default(CollectionLineStore collectionLineStore, List list, List lineTypes, Continuation continuation, int mask, Object obj) {
            if (obj == null) {
                if ((mask & 2) != 0) {
                    lineTypes = ArraysKt.toList(LineType.values());
                }
                return collectionLineStore.getUnremovedLinesByCollectionUuidsSuspend(list, lineTypes, continuation);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUnremovedLinesByCollectionUuidsSuspend");
        }
    }

    Flowable getCollectionFlow(UUID uuid);

    List getLinesByIds(List ids);

    void insertLines(List lines);

    kotlinx.coroutines.flow.Flow observeCollection(UUID uuid);

    void updateLines(List lines);

    Flowable getUnorganizedCollectionLines(List lineTypes);

    List getLinesInTransactionRange(long fromTransaction, long toTransaction);

    Object getCollectionByName(String name, Continuation continuation);

    Object insertLinesSuspend(List lines, Continuation continuation);

    List getLinesByUuids(List uuids);

    /**
     * When reached through DefaultImpls with types omitted, types holds all five Type values.
     */
    kotlinx.coroutines.flow.Flow getTagsByCollectionUuidFlow(UUID collectionUuid, CollectionObjectReference.Type[] types);

    List getAllLines();

    Object getLineByName(String name, Continuation continuation);

    /**
     * Suspend overload; getCollections() below returns a Flow for the same data.
     */
    Object getCollections(Continuation continuation);

    Flowable getCollections();

    Object deleteCollections(CollectionEntity[] collections, Continuation continuation);

    void deleteLines(List lines);

    List getLinesByCollectionUuidsAndTransactionRange(List collectionUuids, long fromTransaction, long toTransaction, boolean flag);

    List getLinesForCollection(CollectionEntity collection);

    Object getCollectionSuspend(UUID uuid, Continuation continuation);

    void updateLinesTransaction(List lines, long transaction);

    Flowable getLinesFlow();

    Flowable getLinesForCollections(CollectionEntity... collections);

    Flowable getUnremovedLines();

    Flowable getRemovedLines();

    void markLinesRemoved(List lines, long transaction);

    Object renameCollection(UUID uuid, String name, Date date, int version, Continuation continuation);

    Object deleteLinesSuspend(List lines, Continuation continuation);

    Flowable getUnremovedLinesByCollectionUuids(List collectionUuids, List lineTypes);

    List getTagsForCollection(CollectionEntity collection);

    Flowable getLinesByCollectionUuid(UUID collectionUuid);

    int getLineCountByCollectionUuid(UUID collectionUuid);

    Object getLineByUuid(UUID uuid, Continuation continuation);

    Object getLineCount(Continuation continuation);

    Object deleteCollection(UUID uuid, Continuation continuation);

    int updateLinesModified(List lines, Date date, int version);

    List getTagsByLineUuids(List uuids);

    List getCollectionsByUuids(List uuids);

    Flowable getLinesByUuidsFlow(List uuids);

    List getAllCollections();

    Object getUnorganizedCollectionLinesSuspend(List lineTypes, Continuation continuation);

    Flowable getLineFlow(UUID uuid);

    List getLinesInCollection(UUID collectionUuid);

    void insertRecord(CollectionEntity record);

    Object getLineCountSuspend(UUID uuid, Continuation continuation);

    /**
     * Through DefaultImpls, omitting types means all five Type values (mask bit 8).
     */
    List getTagsByCollectionUuidAndTransactionRange(UUID collectionUuid, long fromTransaction, long toTransaction, CollectionObjectReference.Type[] types);

    List getTagsForLine(UUID uuid);

    Object updateLinesSuspend(List lines, Continuation continuation);

    Single countLines(List lines);

    Object updateCollection(UUID uuid, CollectionEntity collection, Continuation continuation);

    Flowable getCollectionLinesFlow(UUID collectionUuid);

    void updateLinesHistory(List lines, PartHistory history, int version);

    kotlinx.coroutines.flow.Flow observeRecentLines(int limit);

    Object deleteAllLines(Continuation continuation);

    Object hasLines(Continuation continuation);

    /**
     * Same default for types as getTagsByCollectionUuidAndTransactionRange.
     */
    TagEntity getAnyTagByCollectionUuidAndTransactionRange(UUID collectionUuid, long fromTransaction, long toTransaction, CollectionObjectReference.Type[] types);

    Set getDistinctCollectionUuids(LongRange filter);

    Flowable getLineCountFlow();

    String getCollectionUuidForName(String name);

    Object insertCollections(List collections, Continuation continuation);

    Flowable getCollectionCountFlow();

    LineEntity getCollectionDetails(UUID uuid);

    Flowable getVisibleLines();

    void upsertCollections(List collections);

    Observable getLastLine();

    Object getTagsSuspend(UUID uuid, Continuation continuation);

    Flowable getTagsFlow();

    /**
     * Omitting types through DefaultImpls (mask bit 1) queries all five Type values.
     */
    kotlinx.coroutines.flow.Flow getAllTags(CollectionObjectReference.Type[] types);

    Single countCollections(List collections);

    Flowable getTagFlow(UUID uuid);

    Object getLinesByCollectionUuidSuspend(UUID collectionUuid, Continuation continuation);

    Object deleteAllCollections(Continuation continuation);

    List getLines(LongRange filter);

    void deleteCollectionsByUuids(List uuids);

    int moveLines(List lines, UUID collectionUuid, Date date, int version);

    Flowable getCollectionsByUuidsFlow(List uuids);

    Object moveLinesToCollections(List lines, List collections, Date date, int version, Continuation continuation);

    Object updateLinesTransactionSuspend(List lines, long transaction, Continuation continuation);

    Flowable getCollectionTagsFlow(UUID collectionUuid);

    void deleteTags(List tags);

    Completable deleteLinesBefore(long time);

    Object insertCollection(CollectionEntity collection, Continuation continuation);

    kotlinx.coroutines.flow.Flow observeCollections();

    /**
     * Omitting types through DefaultImpls (mask bit 2) queries all five Type values.
     */
    List getTagsByCollectionUuid(UUID collectionUuid, CollectionObjectReference.Type[] types);

    Object getLineById(long id, Continuation continuation);

    Object getUnremovedLinesByCollectionUuidsSuspend(List collectionUuids, List lineTypes, Continuation continuation);

    Object findLineByName(String name, Continuation continuation);

    Object addLinesToCollection(List lines, CollectionEntity collection, Continuation continuation);

    Object moveLinesSuspend(List lines, UUID collectionUuid, Date date, int version, Continuation continuation);
}
