/*
 * Updates one field of an item found by UUID (name, coordinate, symbol or note), each update
 * returning an RxJava Completable and each carrying a Date timestamp. The nested helper class has
 * static wrappers that take the DAO, the same arguments, a bit mask and a marker. When the
 * timestamp's mask bit is set, the wrapper swaps in the current time and then calls the matching
 * interface method. Any non-null marker is rejected with UnsupportedOperationException before the
 * DAO is called.
 */
package app.library.entity;

import java.util.Date;
import java.util.UUID;

public interface ItemUpdateDao {
    io.reactivex.Completable updateName(UUID uuid, String name, Date timestamp);

    io.reactivex.Completable updateCoordinate(UUID uuid, double latitude, double longitude, Double altitude, Date timestamp);

    io.reactivex.Completable updateSymbol(UUID uuid, int symbol, Date timestamp);

    io.reactivex.Completable updateNote(UUID uuid, String note, Date timestamp);

    /**
     * Each wrapper reads the mask as one bit per argument position, counted from zero starting
     * after the DAO, so the bit it tests is the timestamp's position.
     */
    abstract class ItemUpdateDaoDefaults {
        public static io.reactivex.Completable updateCoordinateDefault(ItemUpdateDao dao, UUID uuid, double latitude, double longitude, Double altitude, Date timestamp, int mask, Object marker) {
            // A non-null marker aborts before any update runs or any timestamp is built.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateCoordinate");
            }
            // Bit 16 is 1 << 4, the fifth argument after uuid, latitude, longitude and altitude.
            // Mask 16 replaces the passed timestamp with new Date(), while mask 0 forwards the
            // caller's value unchanged, null included.
            if ((mask & 16) != 0) {
                timestamp = new Date();
            }
            return dao.updateCoordinate(uuid, latitude, longitude, altitude, timestamp);
        }

        public static io.reactivex.Completable updateNameDefault(ItemUpdateDao dao, UUID uuid, String name, Date timestamp, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateName");
            }
            // Bit 4 is 1 << 2, the timestamp's slot after uuid and name. Mask 4 uses the current
            // time, and any mask without that bit forwards the given timestamp.
            if ((mask & 4) != 0) {
                timestamp = new Date();
            }
            return dao.updateName(uuid, name, timestamp);
        }

        public static io.reactivex.Completable updateNoteDefault(ItemUpdateDao dao, UUID uuid, String note, Date timestamp, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateNote");
            }
            if ((mask & 4) != 0) {
                timestamp = new Date();
            }
            return dao.updateNote(uuid, note, timestamp);
        }

        public static io.reactivex.Completable updateSymbolDefault(ItemUpdateDao dao, UUID uuid, int symbol, Date timestamp, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateSymbol");
            }
            if ((mask & 4) != 0) {
                timestamp = new Date();
            }
            return dao.updateSymbol(uuid, symbol, timestamp);
        }
    }
}
