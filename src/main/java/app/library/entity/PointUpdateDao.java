/*
 * Updates a point found by UUID in several ways: name and color together through a coroutine
 * continuation, name or color alone as RxJava Completables, and a void call that takes only a UUID
 * and a timestamp. The nested helper wraps each call. It substitutes the current time when the
 * timestamp's mask bit is set, and throws UnsupportedOperationException for a non-null marker.
 */
package app.library.entity;

import java.util.Date;
import java.util.UUID;

import kotlin.coroutines.Continuation;

public interface PointUpdateDao {
    Object updateNameAndColor(UUID uuid, String name, int color, Date timestamp, Continuation continuation);

    io.reactivex.Completable updateName(UUID uuid, String name, Date timestamp);

    void updatePointsPartImmediate(UUID uuid, Date timestamp);

    io.reactivex.Completable updateColor(UUID uuid, int color, Date timestamp);

    abstract class PointUpdateDaoDefaults {
        public static Object updateNameAndColorDefault(PointUpdateDao dao, UUID uuid, String name, int color, Date timestamp, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateNameAndColor");
            }
            // Bit 8 is 1 << 3, the timestamp after uuid, name and color. The continuation has no
            // bit of its own, so mask 8 yields the current time and passes the same continuation
            // on.
            if ((mask & 8) != 0) {
                timestamp = new Date();
            }
            return dao.updateNameAndColor(uuid, name, color, timestamp, continuation);
        }

        public static io.reactivex.Completable updateNameDefault(PointUpdateDao dao, UUID uuid, String name, Date timestamp, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateName");
            }
            // For the name and color updates the timestamp sits third, so bit 4 selects it: mask 4
            // stamps new Date(), and mask 0 forwards the given value.
            if ((mask & 4) != 0) {
                timestamp = new Date();
            }
            return dao.updateName(uuid, name, timestamp);
        }

        public static io.reactivex.Completable updateColorDefault(PointUpdateDao dao, UUID uuid, int color, Date timestamp, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateColor");
            }
            if ((mask & 4) != 0) {
                timestamp = new Date();
            }
            return dao.updateColor(uuid, color, timestamp);
        }

        public static void updatePointsPartImmediateDefault(PointUpdateDao dao, UUID uuid, Date timestamp, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updatePointsPartImmediate");
            }
            // Here the timestamp follows only the uuid, so bit 2 (1 << 1) selects it. This wrapper
            // returns void, unlike the Completable-returning ones.
            if ((mask & 2) != 0) {
                timestamp = new Date();
            }
            dao.updatePointsPartImmediate(uuid, timestamp);
        }
    }
}
