/*
 * Stores release-note rows in software_updates, keyed by device unit id. Coroutine callers can
 * insert a batch, read one device's notes, delete one device's notes, or delete them all. The
 * constructor builds the insert adapter and two shared delete statements over one RoomDatabase.
 * Writes run on Room's transaction executor inside an explicit transaction, while the read runs on
 * the query executor and rebuilds each entity column by column. Unit ids pass through
 * UnitIdConverter in both directions, and isPrimarySoftware is stored as 1 or 0.
 */
package com.garmin.device.pairing.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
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

public final class SoftwareUpdateNotesDaoImpl implements SoftwareUpdateNotesDao.SoftwareUpdateNotesRoomDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter __insertAdapter;
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement deleteByUnitIdStatement;

    public SoftwareUpdateNotesDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertAdapter = new EntityInsertionAdapter<ReleaseNoteEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL and keeps any other id, so an entity
                // with id 0 inserts with NULL and one with id 12 inserts with 12; OR REPLACE
                // overwrites a row that clashes on a unique key.
                return "INSERT OR REPLACE INTO `software_updates` (`id`,`deviceUnitId`,`partNumber`,`productName`,`isPrimarySoftware`,`noteVersion`,`text`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReleaseNoteEntity releaseNoteEntity) {
                // The id is a primitive long and always bound; the nullif in the query decides
                // whether it reaches the table as NULL.
                supportSQLiteStatement.bindLong(1, releaseNoteEntity.getId());
                Long unitIdToLong = UnitIdConverter.INSTANCE.unitIdToLong(releaseNoteEntity.getDeviceUnitId());
                if (unitIdToLong == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, unitIdToLong.longValue());
                }
                if (releaseNoteEntity.getPartNumber() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, releaseNoteEntity.getPartNumber());
                }
                if (releaseNoteEntity.getProductName() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, releaseNoteEntity.getProductName());
                }
                // The flag is stored as 1 for true and 0 for false, and getForDevice reads it back
                // as nonzero.
                supportSQLiteStatement.bindLong(5, releaseNoteEntity.isPrimarySoftware() ? 1 : 0);
                if (releaseNoteEntity.getNoteVersion() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, releaseNoteEntity.getNoteVersion());
                }
                if (releaseNoteEntity.getText() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, releaseNoteEntity.getText());
                }
            }
        };
        this.deleteByUnitIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from software_updates where deviceUnitId = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from software_updates";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(final List<ReleaseNoteEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SoftwareUpdateNotesDaoImpl.this.__db.beginTransaction();
                try {
                    SoftwareUpdateNotesDaoImpl.this.__insertAdapter.insert(list);
                    SoftwareUpdateNotesDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SoftwareUpdateNotesDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getForDevice(UnitId unitId, Continuation<? super List<ReleaseNoteEntity>> continuation) {
        // Binding happens before the read is scheduled; a null UnitId binds NULL, which matches no
        // row, so the result is an empty list.
        final RoomSQLiteQuery s = RoomSQLiteQuery.acquire("select * from software_updates where deviceUnitId = ?", 1);
        Long unitIdToLong = UnitIdConverter.INSTANCE.unitIdToLong(unitId);
        if (unitIdToLong == null) {
            s.bindNull(1);
        } else {
            s.bindLong(1, unitIdToLong.longValue());
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<ReleaseNoteEntity>>() {
            public List<ReleaseNoteEntity> call() throws Exception {
                Cursor query = DBUtil.query(SoftwareUpdateNotesDaoImpl.this.__db, s, false, null);
                try {
                    // Columns are looked up by name, so the mapping holds regardless of the column
                    // order that select * returns.
                    int e1 = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int e2 = CursorUtil.getColumnIndexOrThrow(query, "deviceUnitId");
                    int e3 = CursorUtil.getColumnIndexOrThrow(query, "partNumber");
                    int e4 = CursorUtil.getColumnIndexOrThrow(query, "productName");
                    int e5 = CursorUtil.getColumnIndexOrThrow(query, "isPrimarySoftware");
                    int e6 = CursorUtil.getColumnIndexOrThrow(query, "noteVersion");
                    int e7 = CursorUtil.getColumnIndexOrThrow(query, "text");
                    // The list is presized to the row count, and a device with no notes yields an
                    // empty list, never null.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        long j = query.getLong(e1);
                        // A NULL deviceUnitId becomes a null UnitId; otherwise the stored long is
                        // turned back into a UnitId by UnitIdConverter.
                        UnitId unitIdFromLong = UnitIdConverter.unitIdFromLong(query.isNull(e2) ? null : Long.valueOf(query.getLong(e2)));
                        String string = query.isNull(e3) ? null : query.getString(e3);
                        String string2 = query.isNull(e4) ? null : query.getString(e4);
                        // Any nonzero stored value reads as true, matching the 1 or 0 written by
                        // bind.
                        boolean z = query.getInt(e5) != 0;
                        String string3 = query.isNull(e6) ? null : query.getString(e6);
                        // The arguments follow the table's column order: id, unit id, part number,
                        // product name, primary flag, note version, text.
                        arrayList.add(new ReleaseNoteEntity(
                                j,
                                unitIdFromLong,
                                string,
                                string2,
                                z,
                                string3,
                                query.isNull(e7) ? null : query.getString(e7)
                        ));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    // The query is released after the cursor closes, whether the mapping succeeded
                    // or threw.
                    s.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteForDevice(UnitId unitId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = SoftwareUpdateNotesDaoImpl.this.deleteByUnitIdStatement.acquire();
                // A null UnitId binds NULL, which matches no row, so nothing is deleted.
                Long unitIdToLong = UnitIdConverter.INSTANCE.unitIdToLong(unitId);
                if (unitIdToLong == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindLong(1, unitIdToLong.longValue());
                }
                try {
                    SoftwareUpdateNotesDaoImpl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        SoftwareUpdateNotesDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        SoftwareUpdateNotesDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    // The release runs even when the delete or the commit throws, so the shared
                    // statement is never left acquired.
                    SoftwareUpdateNotesDaoImpl.this.deleteByUnitIdStatement.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // true sends this write to Room's transaction executor, and the caller suspends until it
        // completes.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = SoftwareUpdateNotesDaoImpl.this.deleteAllStatement.acquire();
                try {
                    SoftwareUpdateNotesDaoImpl.this.__db.beginTransaction();
                    try {
                        // Removes every row in software_updates; an empty table just affects zero
                        // rows.
                        acquire.executeUpdateDelete();
                        SoftwareUpdateNotesDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        SoftwareUpdateNotesDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    SoftwareUpdateNotesDaoImpl.this.deleteAllStatement.release(acquire);
                }
            }
        }, continuation);
    }
}
