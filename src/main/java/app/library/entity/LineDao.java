/*
 * Reads, watches, filters, deletes and inserts line records by LineType, offering coroutine,
 * RxJava Flowable and Flow forms, with bounds and filters passed as Kotlin LongRange values. The
 * nested helper fills in every LineType when the caller leaves the type list out.
 */
package app.library.entity;

import com.garmin.explore.library.datastore.LineType;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface LineDao {
    Object getLines(LineType[] types, Continuation continuation);

    io.reactivex.Flowable getLinesFlowable(LineType... types);

    kotlinx.coroutines.flow.Flow observeLines();

    io.reactivex.Flowable observeLineCount(LineType lineType, int count);

    List filterLines(List<java.util.UUID> lines, LineType lineType);

    io.reactivex.Single deleteLines(List<java.util.UUID> lines, LineType lineType);

    List getLinesByBounds(kotlin.ranges.LongRange bounds, LineType... lineTypes);

    List insertLines(List<java.util.UUID> rings, kotlin.ranges.LongRange filter, boolean isActivity);

    abstract class LineDaoDefaults {
        public static io.reactivex.Flowable getLinesFlowableDefault(LineDao dao, LineType[] types, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLinesFlowable");
            }
            // Bit 1 marks the varargs types argument as left out. It is then replaced by
            // LineType.values(), so the Flowable covers all line types rather than none.
            if ((mask & 1) != 0) {
                types = LineType.values();
            }
            return dao.getLinesFlowable(types);
        }
    }
}
