/*
 * Stores and reads per-device capability rows in device_capabilities, each row holding a unit id,
 * a MAC address and a capabilities blob. The constructor builds one insert adapter and two
 * reusable delete statements over the same RoomDatabase. Each read method builds its own query and
 * maps every cursor row back into an entity the same way. Reads come as an Rx stream that re-runs
 * when the table changes, as a blocking list, and as suspending coroutine calls. The unit_id
 * column always passes through UnitIdConverter, so a null UnitId is written and read back as SQL
 * NULL.
 */
package com.garmin.device.pairing.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.device.UnitId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import io.reactivex.Observable;

public final class ConnectCapabilitiesDaoImpl implements ConnectCapabilitiesDao.RoomDao {
    public final RoomDatabase __db;
    /**
     * Insert adapter whose statement is compiled once and reused by every call to insert.
     */
    public final EntityInsertionAdapter __insertAdapter;
    /**
     * Shared statements are compiled once and handed out through acquire and release, so each user
     * must release the statement when done; deleteAll and deleteSuspend do this in their outer
     * finally blocks.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement deleteByUnitIdStatement;

    public ConnectCapabilitiesDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertAdapter = new EntityInsertionAdapter<ConnectDeviceCapabilitiesDbEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE means a new row that clashes with an existing row on a unique or
                // primary-key column replaces that row instead of failing; which columns are
                // unique is set by the table schema.
                return "INSERT OR REPLACE INTO `device_capabilities` (`unit_id`,`mac_address`,`capabilities`) VALUES (?,?,?)";
            }

            // Fills the three placeholders in column order, and each null field binds SQL NULL
            // instead of throwing; for example, an entity with a null UnitId and a null blob binds
            // NULL at positions 1 and 3.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ConnectDeviceCapabilitiesDbEntity connectDeviceCapabilitiesDbEntity) {
                Long unitIdToLong = UnitIdConverter.INSTANCE.unitIdToLong(connectDeviceCapabilitiesDbEntity.getUnitId());
                if (unitIdToLong == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, unitIdToLong.longValue());
                }
                if (connectDeviceCapabilitiesDbEntity.getMacAddress() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, connectDeviceCapabilitiesDbEntity.getMacAddress());
                }
                if (connectDeviceCapabilitiesDbEntity.getCapabilities() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    // The capabilities bytes are stored as a raw blob with no conversion.
                    supportSQLiteStatement.bindBlob(3, connectDeviceCapabilitiesDbEntity.getCapabilities());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from device_capabilities";
            }
        };
        this.deleteByUnitIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from device_capabilities where unit_id = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Observable<List<ConnectDeviceCapabilitiesDbEntity>> loadAllStream() {
        // This query is acquired once and reused on every re-run of the callable, so it is
        // released only in finalize, when the callable itself is collected, and not after each
        // run.
        final RoomSQLiteQuery s = RoomSQLiteQuery.acquire("select * from device_capabilities", 0);
        // createObservable watches device_capabilities and calls the callable again each time that
        // table is invalidated, emitting a fresh full list each time; false means the read is not
        // wrapped in a transaction.
        return RxRoom.createObservable(this.__db, false, new String[]{"device_capabilities"}, new Callable<List<ConnectDeviceCapabilitiesDbEntity>>() {
            @Override
            public void finalize() {
                s.release();
            }

            @Override
            public List<ConnectDeviceCapabilitiesDbEntity> call() throws Exception {
                // The cursor is closed after each run, but s stays live for the next re-run.
                Cursor query = DBUtil.query(ConnectCapabilitiesDaoImpl.this.__db, s, false, null);
                try {
                    // Columns are looked up by name, so the mapping does not depend on the column
                    // order that select * returns.
                    int e1 = CursorUtil.getColumnIndexOrThrow(query, "unit_id");
                    int e2 = CursorUtil.getColumnIndexOrThrow(query, "mac_address");
                    int e3 = CursorUtil.getColumnIndexOrThrow(query, "capabilities");
                    // The list is presized to the row count, and an empty table yields an empty
                    // list, never null.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // A NULL unit_id cell becomes a null Long and then a null UnitId; any
                        // other stored long is turned back into a UnitId by UnitIdConverter.
                        UnitId unitIdFromLong = UnitIdConverter.unitIdFromLong(query.isNull(e1) ? null : Long.valueOf(query.getLong(e1)));
                        String string = query.isNull(e2) ? null : query.getString(e2);
                        byte[] blob = query.isNull(e3) ? null : query.getBlob(e3);
                        arrayList.add(new ConnectDeviceCapabilitiesDbEntity(
                                unitIdFromLong,
                                string,
                                blob
                        ));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override
    public List<ConnectDeviceCapabilitiesDbEntity> loadAll() {
        final RoomSQLiteQuery s = RoomSQLiteQuery.acquire("select * from device_capabilities", 0);
        // Room rejects this blocking read when it is called from inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, s, false, null);
        try {
            int e1 = CursorUtil.getColumnIndexOrThrow(query, "unit_id");
            int e2 = CursorUtil.getColumnIndexOrThrow(query, "mac_address");
            int e3 = CursorUtil.getColumnIndexOrThrow(query, "capabilities");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                UnitId unitIdFromLong = UnitIdConverter.unitIdFromLong(query.isNull(e1) ? null : Long.valueOf(query.getLong(e1)));
                String string = query.isNull(e2) ? null : query.getString(e2);
                byte[] blob = query.isNull(e3) ? null : query.getBlob(e3);
                arrayList.add(new ConnectDeviceCapabilitiesDbEntity(
                        unitIdFromLong,
                        string,
                        blob
                ));
            }
            return arrayList;
        } finally {
            query.close();
            // Releasing hands the query back to Room's pool, so s must not be touched after this.
            s.release();
        }
    }

    @Override
    public Object loadAllSuspend(Continuation<? super List<ConnectDeviceCapabilitiesDbEntity>> continuation) {
        final RoomSQLiteQuery s = RoomSQLiteQuery.acquire("select * from device_capabilities", 0);
        // Runs the read on Room's query executor and suspends the caller; the cancellation signal
        // lets a cancelled coroutine abort the running query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<ConnectDeviceCapabilitiesDbEntity>>() {
            public List<ConnectDeviceCapabilitiesDbEntity> call() throws Exception {
                Cursor query = DBUtil.query(ConnectCapabilitiesDaoImpl.this.__db, s, false, null);
                try {
                    int e1 = CursorUtil.getColumnIndexOrThrow(query, "unit_id");
                    int e2 = CursorUtil.getColumnIndexOrThrow(query, "mac_address");
                    int e3 = CursorUtil.getColumnIndexOrThrow(query, "capabilities");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        UnitId unitIdFromLong = UnitIdConverter.unitIdFromLong(query.isNull(e1) ? null : Long.valueOf(query.getLong(e1)));
                        String string = query.isNull(e2) ? null : query.getString(e2);
                        byte[] blob = query.isNull(e3) ? null : query.getBlob(e3);
                        arrayList.add(new ConnectDeviceCapabilitiesDbEntity(
                                unitIdFromLong,
                                string,
                                blob
                        ));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    // The query is released inside call, after the read has finished or failed,
                    // because it is needed until then.
                    s.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object loadByUnitId(UnitId unitId, Continuation<? super List<ConnectDeviceCapabilitiesDbEntity>> continuation) {
        // Binding happens before the read is scheduled; a null UnitId binds NULL, and since
        // unit_id = NULL is never true in SQL, such a call returns an empty list.
        final RoomSQLiteQuery s = RoomSQLiteQuery.acquire("select * from device_capabilities where unit_id = ?", 1);
        Long unitIdToLong = UnitIdConverter.INSTANCE.unitIdToLong(unitId);
        if (unitIdToLong == null) {
            s.bindNull(1);
        } else {
            s.bindLong(1, unitIdToLong.longValue());
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<ConnectDeviceCapabilitiesDbEntity>>() {
            public List<ConnectDeviceCapabilitiesDbEntity> call() throws Exception {
                Cursor query = DBUtil.query(ConnectCapabilitiesDaoImpl.this.__db, s, false, null);
                try {
                    int e1 = CursorUtil.getColumnIndexOrThrow(query, "unit_id");
                    int e2 = CursorUtil.getColumnIndexOrThrow(query, "mac_address");
                    int e3 = CursorUtil.getColumnIndexOrThrow(query, "capabilities");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        UnitId unitIdFromLong = UnitIdConverter.unitIdFromLong(query.isNull(e1) ? null : Long.valueOf(query.getLong(e1)));
                        String string = query.isNull(e2) ? null : query.getString(e2);
                        byte[] blob = query.isNull(e3) ? null : query.getBlob(e3);
                        arrayList.add(new ConnectDeviceCapabilitiesDbEntity(
                                unitIdFromLong,
                                string,
                                blob
                        ));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    s.release();
                }
            }
        }, continuation);
    }

    @Override
    public long insert(ConnectDeviceCapabilitiesDbEntity connectDeviceCapabilitiesDbEntity) {
        this.__db.assertNotSuspendingTransaction();
        // The insert commits only if setTransactionSuccessful is reached; if insertAndReturnId
        // throws, endTransaction rolls the insert back.
        this.__db.beginTransaction();
        try {
            // Returns the SQLite row id of the inserted or replacing row.
            long insertAndReturnId = this.__insertAdapter.insertAndReturnId(connectDeviceCapabilitiesDbEntity);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released in the outer
        // finally, so it goes back to the shared pool even if beginTransaction or the delete
        // throws.
        SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        try {
            this.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(acquire);
        }
    }

    @Override
    public Object deleteSuspend(UnitId unitId, Continuation<? super Unit> continuation) {
        // true sends this write to Room's transaction executor instead of the query executor.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = ConnectCapabilitiesDaoImpl.this.deleteByUnitIdStatement.acquire();
                // A null UnitId binds NULL, which matches no row, so the delete removes nothing.
                Long unitIdToLong = UnitIdConverter.INSTANCE.unitIdToLong(unitId);
                if (unitIdToLong == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindLong(1, unitIdToLong.longValue());
                }
                try {
                    ConnectCapabilitiesDaoImpl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        ConnectCapabilitiesDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ConnectCapabilitiesDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    ConnectCapabilitiesDaoImpl.this.deleteByUnitIdStatement.release(acquire);
                }
            }
        }, continuation);
    }
}
