/*
 * Combines thirteen RxJava Single sources into one Single. combineLatest13 checks each source,
 * wraps the combiner in an ArrayCombiner13 and hands both to Single.zipArray. zipArray collects
 * one success value per source into an array and passes it to apply, which spreads it into the
 * thirteen-argument combine call.
 */
package util;

import io.reactivex.internal.functions.ObjectHelper;

import io.reactivex.functions.Function;

import io.reactivex.Single;
import io.reactivex.SingleSource;

public abstract class CombineLatestFunctions {

    public interface CombinerFunction13 {
        Object combine(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9, Object arg10, Object arg11, Object arg12);
    }

    /**
     * Despite its name, this zips rather than combining latest: the result emits once, after every
     * source succeeds, and fails if any source fails. Null sources throw NullPointerException
     * naming the source before any subscription.
     */
    public static Single combineLatest13(SingleSource source1, SingleSource source2, SingleSource source3, SingleSource source4, SingleSource source5, SingleSource source6, SingleSource source7, SingleSource source8, SingleSource source9, SingleSource source10, SingleSource source11, SingleSource source12, SingleSource source13, CombinerFunction13 f) {
        ObjectHelper.requireNonNull(source1, "source1 is null");
        ObjectHelper.requireNonNull(source2, "source2 is null");
        ObjectHelper.requireNonNull(source3, "source3 is null");
        ObjectHelper.requireNonNull(source4, "source4 is null");
        ObjectHelper.requireNonNull(source5, "source5 is null");
        ObjectHelper.requireNonNull(source6, "source6 is null");
        ObjectHelper.requireNonNull(source7, "source7 is null");
        ObjectHelper.requireNonNull(source8, "source8 is null");
        ObjectHelper.requireNonNull(source9, "source9 is null");
        ObjectHelper.requireNonNull(source10, "source10 is null");
        ObjectHelper.requireNonNull(source11, "source11 is null");
        ObjectHelper.requireNonNull(source12, "source12 is null");
        ObjectHelper.requireNonNull(source13, "source13 is null");
        return Single.zipArray(createCombiner(f), source1, source2, source3, source4, source5, source6, source7, source8, source9, source10, source11, source12, source13);
    }

    /**
     * A null f throws here, before zipArray is called.
     */
    public static Function createCombiner(CombinerFunction13 f) {
        ObjectHelper.requireNonNull(f, "f is null");
        return new ArrayCombiner13(f);
    }

    // Adapts a 13-argument combiner to a function taking the values as one array.
    public static final class ArrayCombiner13 implements Function {

        public final CombinerFunction13 combiner;

        public ArrayCombiner13(CombinerFunction13 combiner) {
            this.combiner = combiner;
        }

        /**
         * values[i] is the success value of source i+1, in the order given to zipArray; for
         * example, values[0] comes from source1 and values[12] from source13.
         */
        public Object applyArray(Object[] values) {
            if (values.length != 13) {
                throw new IllegalArgumentException("Array of size 13 expected but got " + values.length);
            }
            return this.combiner.combine(values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], values[8], values[9], values[10], values[11], values[12]);
        }

        @Override
        public Object apply(Object o) {
            // The incoming object must be an Object[], as zipArray supplies; anything else throws
            // ClassCastException.
            return applyArray((Object[]) o);
        }
    }
}
