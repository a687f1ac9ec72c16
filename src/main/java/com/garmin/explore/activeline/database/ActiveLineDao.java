package com.garmin.explore.activeline.database;

import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import io.reactivex.Observable;

/**
 * Data access for active lines, mixing blocking lookups, Flow observers and suspend methods that
 * take a Continuation.
 */
public interface ActiveLineDao {
    List<ActiveLine> getAllByUuids(List<UUID> uuid);

    ActiveLine getByUuid(UUID unitId);

    Flow<ActiveLine> observeLine(UUID uuid);

    Flow<List<ActiveLine>> observeAll();

    Observable getObservable(List<UUID> uuids, List<? extends ActiveLine.Type> types);

    ActiveLine findByOwnerAndType(ActiveLine.ActiveLineDevice deviceUnitId, ActiveLine.Type type);

    List<ActiveLine> getAll();

    List<ActiveLine> getByUuidsAndTypes(List<UUID> uuids, List<? extends ActiveLine.Type> types);

    Object updateAll(List<ActiveLine> lines, Continuation<? super List<Long>> continuation);

    Observable observeAllWithTypes();

    Observable observeByUuid(UUID uuid);

    Observable observeByOwnerAndType(ActiveLine.ActiveLineDevice deviceUnitId, ActiveLine.Type type);

    Object deleteByUuid(UUID unitId, Continuation<? super Unit> continuation);

    abstract class DefaultImpls {
        // Bit 1 of the mask selects no uuid filter, bit 2 selects all line types
        public static Observable getObservable$default(ActiveLineDao dao, List uuids, List types, int defaultMask, Object marker) {
            // A non-null marker means a super call with default arguments, which this helper
            // always rejects.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getObservable");
            }
            // Mask 1 passes uuids as null; mask 2 builds types from every ActiveLine.Type value;
            // mask 3 replaces both arguments.
            return dao.getObservable((defaultMask & 1) != 0 ? null : uuids,
                    (defaultMask & 2) != 0 ? ArraysKt.R0(ActiveLine.Type.values()) : types);
        }
    }
}
