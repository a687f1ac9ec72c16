package app.library.entity;

import java.util.Date;
import java.util.UUID;

import kotlin.coroutines.Continuation;

public interface CollectionWriteDao {
    io.reactivex.Single addCollection(String name, Date date, boolean isActivity);

    io.reactivex.Completable updateName(UUID uuid, String name, Date date);

    Object addCollectionSuspendable(String name, Date date, boolean isActivity, Continuation continuation);

    /**
     * Bits can be combined: addCollection with mask 6 omits both date and isActivity, giving the
     * current time and false.
     */
    abstract class CollectionWriteDaoDefaults {
        public static io.reactivex.Completable updateNameDefault(CollectionWriteDao dao, UUID uuid, String name, Date date, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateName");
            }
            // 4 is date, the third parameter after uuid and name.
            if ((mask & 4) != 0) {
                date = new Date();
            }
            return dao.updateName(uuid, name, date);
        }

        public static io.reactivex.Single addCollectionDefault(CollectionWriteDao dao, String name, Date date, boolean isActivity, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addCollection");
            }
            // 2 is date, the second parameter after name.
            if ((mask & 2) != 0) {
                date = new Date();
            }
            // 4 is isActivity; when omitted it is false, not the passed value.
            if ((mask & 4) != 0) {
                isActivity = false;
            }
            return dao.addCollection(name, date, isActivity);
        }

        public static Object addCollectionSuspendableDefault(CollectionWriteDao dao, String name, Date date, boolean isActivity, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addCollectionSuspendable");
            }
            if ((mask & 2) != 0) {
                date = new Date();
            }
            if ((mask & 4) != 0) {
                isActivity = false;
            }
            return dao.addCollectionSuspendable(name, date, isActivity, continuation);
        }
    }
}
