package util;

import checks.NullChecks;

import functions.Mapper;

import reactive.AccountSessionSingle;
import reactive.ValueSource;

public abstract class CombineLatestFunctions {

    public interface CombinerFunction13 {
        Object combine(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9, Object arg10, Object arg11, Object arg12);
    }

    /**
     * Every source is checked up front, so a null source fails at call time and its number appears
     * in the message.
     */
    public static AccountSessionSingle combineLatest13(ValueSource source1, ValueSource source2, ValueSource source3, ValueSource source4, ValueSource source5, ValueSource source6, ValueSource source7, ValueSource source8, ValueSource source9, ValueSource source10, ValueSource source11, ValueSource source12, ValueSource source13, CombinerFunction13 f) {
        NullChecks.requireNonNull(source1, "source1 is null");
        NullChecks.requireNonNull(source2, "source2 is null");
        NullChecks.requireNonNull(source3, "source3 is null");
        NullChecks.requireNonNull(source4, "source4 is null");
        NullChecks.requireNonNull(source5, "source5 is null");
        NullChecks.requireNonNull(source6, "source6 is null");
        NullChecks.requireNonNull(source7, "source7 is null");
        NullChecks.requireNonNull(source8, "source8 is null");
        NullChecks.requireNonNull(source9, "source9 is null");
        NullChecks.requireNonNull(source10, "source10 is null");
        NullChecks.requireNonNull(source11, "source11 is null");
        NullChecks.requireNonNull(source12, "source12 is null");
        NullChecks.requireNonNull(source13, "source13 is null");
        // Sources go to zipArray in the same order as the combiner's arguments. The value from
        // source1 becomes arg0, and so on up to source13 as arg12.
        return AccountSessionSingle.zipArray(createCombiner(f), source1, source2, source3, source4, source5, source6, source7, source8, source9, source10, source11, source12, source13);
    }

    /**
     * Checks f for null here, so direct callers of createCombiner are also guarded.
     */
    public static Mapper createCombiner(CombinerFunction13 f) {
        NullChecks.requireNonNull(f, "f is null");
        return new ArrayCombiner13(f);
    }

    // Adapts a 13-argument combiner to a function taking the values as one array.
    public static final class ArrayCombiner13 implements Mapper {

        public final CombinerFunction13 combiner;

        public ArrayCombiner13(CombinerFunction13 combiner) {
            this.combiner = combiner;
        }

        public Object applyArray(Object[] values) {
            // Fixed arity: values[i] becomes argument i of combine. Any length other than 13
            // throws rather than dropping values or reading past the end.
            if (values.length != 13) {
                throw new IllegalArgumentException("Array of size 13 expected but got " + values.length);
            }
            return this.combiner.combine(values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], values[8], values[9], values[10], values[11], values[12]);
        }

        @Override
        public Object apply(Object o) {
            // The input must be an Object[]; anything else throws ClassCastException.
            return applyArray((Object[]) o);
        }
    }
}
