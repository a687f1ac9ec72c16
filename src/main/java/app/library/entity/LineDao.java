package app.library.entity;

import com.garmin.explore.library.datastore.LineType;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Line queries by type or bounds, and writes. getLinesFlowable takes any number of types.
 */
public interface LineDao {
    Object getLines(LineType[] types, Continuation continuation);

    sf.j_2 getLinesFlowable(LineType... types);

    kotlinx.coroutines.flow.c_2 observeLines();

    sf.j_2 observeLineCount(LineType lineType, int count);

    List filterLines(List lines, LineType lineType);

    sf.a0_2 deleteLines(List lines, LineType lineType);

    List getLinesByBounds(bh.l_2 bounds, LineType... lineTypes);

    List insertLines(List rings, bh.l_2 filter, boolean isActivity);

    abstract class LineDaoDefaults {
        public static sf.j_2 getLinesFlowableDefault(LineDao dao, LineType[] types, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLinesFlowable");
            }
            // Bit 1 marks types, the first parameter, as omitted. Then every LineType is
            // requested, whatever was passed.
            if ((mask & 1) != 0) {
                types = LineType.values();
            }
            return dao.getLinesFlowable(types);
        }
    }
}
