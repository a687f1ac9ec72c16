/*
 * Reads and writes rows of the capability table through Room, converting each row to and from a
 * DbCapabilityImpl. The constructor builds two statements on one RoomDatabase: an
 * insert-or-replace adapter that insert uses, and a delete-by-unitId statement. getByUnitId and
 * insert run their work through CoroutinesRoom, so callers suspend. streamAll wraps its query in
 * an RxRoom observable that runs the query again whenever the capability table changes. Unit ids
 * cross the database boundary as nullable Long values via UnitIdConverter, and the three
 * message-size columns are nullable integers.
 */
package com.garmin.explore.database.inreach.messages.tables;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import app.device.UnitId;
import com.garmin.explore.database.common.UnitIdConverter;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room backed implementation of the capability table queries.
 */
public final class CapabilityDaoImpl implements DbCapabilityDaoImpl.CapabilityRoomDao {
    /**
     * The same database is used by all three queries; the anonymous callables reach it through
     * getDatabase.
     */
    public final RoomDatabase database;
    /**
     * Built once in the constructor and reused for every insert; Room binds a fresh set of values
     * into the compiled statement on each call.
     */
    public final EntityInsertionAdapter insertionAdapter;
    public final SharedSQLiteStatement deleteByUnitIdStatement;

    public CapabilityDaoImpl(RoomDatabase roomDatabase) {
        database = roomDatabase;
        // Room calls bind with the entity passed to insert, and the cast means any object that is
        // not a DbCapabilityImpl fails with ClassCastException.
        insertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bindEntity(statement, (DbCapabilityImpl) entity);
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes SQLite delete a row that conflicts on a primary-key or unique
                // column and then insert the new one, so saving a unit that is already stored
                // overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `capability` (`unitId`,`inReachCapabilities`,`messagingCapabilities`,`addressCapabilities`,`specialAddressCapabilities`,`maxCasualMessageSize`,`maxEmergencyMessageSize`,`maxBinaryMessageSize`) VALUES (?,?,?,?,?,?,?,?)";
            }

            // Placeholder positions 1 to 8 follow the column list in createQuery; reordering one
            // without the other would store values in the wrong columns.
            public void bindEntity(SupportSQLiteStatement statement, DbCapabilityImpl capability) {
                UnitIdConverter converter = UnitIdConverter.INSTANCE;
                Long unitIdValue = UnitIdConverter.fromUnitId(capability.getUnitId());
                // A null Long from the converter is stored as SQL NULL instead of failing the
                // bind.
                if (unitIdValue == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, unitIdValue);
                }
                // The four capability columns are bound with no null check, unlike the three size
                // columns that follow.
                statement.bindLong(2, capability.getInReachCapabilitiesRaw());
                statement.bindLong(3, capability.getMessagingCapabilitiesRaw());
                statement.bindLong(4, capability.getAddressCapabilitiesRaw());
                statement.bindLong(5, capability.getSpecialAddressCapabilitiesRaw());
                // Each size is optional: an absent size is stored as NULL and comes back as null
                // from the cursor mapping, while a present value such as 160 is bound as 160 in
                // column 6.
                if (capability.getMaxCasualMessageSizeRaw() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, capability.getMaxCasualMessageSizeRaw().intValue());
                }
                if (capability.getMaxEmergencyMessageSizeRaw() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, capability.getMaxEmergencyMessageSizeRaw().intValue());
                }
                if (capability.getMaxBinaryMessageSizeRaw() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, capability.getMaxBinaryMessageSizeRaw().intValue());
                }
            }
        };
        // Room reuses this compiled DELETE statement across calls instead of recompiling it each
        // time.
        deleteByUnitIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM capability WHERE unitId = ?";
            }
        };
    }

    /**
     * Static accessor that the anonymous callables use to reach the database field.
     */
    public static RoomDatabase getDatabase(CapabilityDaoImpl dao) {
        return dao.database;
    }

    public static EntityInsertionAdapter getInsertionAdapter(CapabilityDaoImpl dao) {
        return dao.insertionAdapter;
    }

    /**
     * No type converters are registered for this DAO, so the list is empty.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Fetch Capabilities for a unit Id.
     *
     * @param unitId       Unique id of a device.
     * @param continuation Coroutine continuation.
     * @return DbCapabilityImpl selected item has a unit id equal to the supplied unit id, or null.
     */
    @Override
    public Object getByUnitId(UnitId unitId, Continuation continuation) {
        // LIMIT 1 caps the read at one row even if several rows share the unit id. The query is
        // acquired here, outside the callable, and the callable releases it in its finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM capability WHERE unitId = ? LIMIT 1", 1);
        Long unitIdValue = UnitIdConverter.fromUnitId(unitId);
        // A null converted id binds NULL, and because unitId = NULL is never true in SQL, that
        // lookup finds no row and the result is null.
        if (unitIdValue == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, unitIdValue);
        }
        // This signal lets Room cancel the running query when the calling coroutine is cancelled.
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // false runs the read outside a transaction; the continuation receives the
        // DbCapabilityImpl built below, or null.
        return CoroutinesRoom.execute(database, false, signal, new Callable() {
            @Override
            public DbCapabilityImpl call() {
                RoomDatabase roomDatabase = CapabilityDaoImpl.getDatabase(CapabilityDaoImpl.this);
                DbCapabilityImpl capability = null;
                Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
                try {
                    // Column indices are resolved by name before any row is read, so a missing
                    // column throws IllegalArgumentException instead of reading the wrong data.
                    int unitIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
                    int inReachIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inReachCapabilities");
                    int messagingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messagingCapabilities");
                    int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addressCapabilities");
                    int specialAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "specialAddressCapabilities");
                    int maxCasualIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxCasualMessageSize");
                    int maxEmergencyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxEmergencyMessageSize");
                    int maxBinaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxBinaryMessageSize");
                    // When no row matches, capability stays null, and that null is what the caller
                    // gets back.
                    if (cursor.moveToFirst()) {
                        // The stored id is read as a nullable Long, so a NULL cell becomes a null
                        // argument to toUnitId.
                        UnitId rowUnitId = UnitIdConverter.toUnitId(cursor.isNull(unitIdIndex) ? null
                                : Long.valueOf(cursor.getLong(unitIdIndex)));
                        // The four capability columns are read straight into int with no isNull
                        // check, unlike the size columns below.
                        int inReach = cursor.getInt(inReachIndex);
                        int messaging = cursor.getInt(messagingIndex);
                        int address = cursor.getInt(addressIndex);
                        int specialAddress = cursor.getInt(specialAddressIndex);
                        // Size columns keep NULL as null rather than a number, which matches how
                        // bindEntity writes them.
                        Integer maxCasual = cursor.isNull(maxCasualIndex) ? null
                                : Integer.valueOf(cursor.getInt(maxCasualIndex));
                        Integer maxEmergency = cursor.isNull(maxEmergencyIndex) ? null
                                : Integer.valueOf(cursor.getInt(maxEmergencyIndex));
                        Integer maxBinary = cursor.isNull(maxBinaryIndex) ? null
                                : Integer.valueOf(cursor.getInt(maxBinaryIndex));
                        capability = new DbCapabilityImpl(rowUnitId, inReach, messaging, address, specialAddress,
                                maxCasual, maxEmergency, maxBinary);
                    }
                } finally {
                    // Closing the cursor and releasing the pooled query in finally frees both even
                    // when mapping throws. The query is single-use, so it is released after this
                    // one execution.
                    cursor.close();
                    query.release();
                }
                return capability;
            }
        }, continuation);
    }

    /**
     * @return A stream of all Capabilities items.
     */
    @Override
    public io.reactivex.Observable streamAll() {
        // The query is acquired once per observable and reused on every re-run, so it is released
        // in finalize rather than after each call.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM capability", 0);
        // Only changes to the capability table trigger another run of the callable and a new
        // emitted list.
        return RxRoom.createObservable(database, false, new String[]{"capability"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(CapabilityDaoImpl.getDatabase(CapabilityDaoImpl.this), query, false, null);
                List list;
                try {
                    int unitIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
                    int inReachIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inReachCapabilities");
                    int messagingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messagingCapabilities");
                    int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addressCapabilities");
                    int specialAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "specialAddressCapabilities");
                    int maxCasualIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxCasualMessageSize");
                    int maxEmergencyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxEmergencyMessageSize");
                    int maxBinaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxBinaryMessageSize");
                    // The list is pre-sized to the row count; an empty table yields an empty list,
                    // never null.
                    list = new ArrayList<>(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row in
                    // cursor order.
                    while (cursor.moveToNext()) {
                        UnitId rowUnitId = UnitIdConverter.toUnitId(cursor.isNull(unitIdIndex) ? null
                                : Long.valueOf(cursor.getLong(unitIdIndex)));
                        int inReach = cursor.getInt(inReachIndex);
                        int messaging = cursor.getInt(messagingIndex);
                        int address = cursor.getInt(addressIndex);
                        int specialAddress = cursor.getInt(specialAddressIndex);
                        Integer maxCasual = cursor.isNull(maxCasualIndex) ? null
                                : Integer.valueOf(cursor.getInt(maxCasualIndex));
                        Integer maxEmergency = cursor.isNull(maxEmergencyIndex) ? null
                                : Integer.valueOf(cursor.getInt(maxEmergencyIndex));
                        Integer maxBinary = cursor.isNull(maxBinaryIndex) ? null
                                : Integer.valueOf(cursor.getInt(maxBinaryIndex));
                        list.add(new DbCapabilityImpl(rowUnitId, inReach, messaging, address, specialAddress,
                                maxCasual, maxEmergency, maxBinary));
                    }
                } finally {
                    // Only the cursor is closed here; the query has to survive for later
                    // emissions.
                    cursor.close();
                }
                return list;
            }

            // The query is released when the garbage collector finalizes this callable.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Save a Capabilities into a database, replacing an existing row.
     *
     * @param capability   Device Capabilities.
     * @param continuation Coroutine continuation.
     */
    @Override
    public Object insert(DbCapabilityImpl capability, Continuation continuation) {
        // true asks Room for its transactional execution path, and the callable also opens its own
        // transaction around the insert.
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public Unit call() {
                // beginTransaction, setTransactionSuccessful and endTransaction must stay paired.
                // endTransaction in finally commits only if setTransactionSuccessful ran, so an
                // exception thrown from the adapter rolls back the write.
                CapabilityDaoImpl.getDatabase(CapabilityDaoImpl.this).beginTransaction();
                try {
                    CapabilityDaoImpl.getInsertionAdapter(CapabilityDaoImpl.this).insert(capability);
                    CapabilityDaoImpl.getDatabase(CapabilityDaoImpl.this).setTransactionSuccessful();
                    // Unit is the value the suspended save call resumes with.
                    return Unit.INSTANCE;
                } finally {
                    CapabilityDaoImpl.getDatabase(CapabilityDaoImpl.this).endTransaction();
                }
            }
        }, continuation);
    }
}
