/*
 * Manages the firmware_updates table through Room. The constructor prepares an insert adapter and
 * three reusable delete statements over one RoomDatabase, and deleteAll empties the table from a
 * coroutine. deleteAll runs on Room's transaction executor, takes the shared statement, executes
 * it inside a transaction that commits only when no exception is thrown, and hands the statement
 * back in every case.
 */
package com.garmin.device.pairing.database;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FirmwareUpdatesDaoImpl implements OrphanDeviceDao.OrphanDeviceRoomDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<FirmwareUpdate2> __insertAdapter;
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement deleteByUnitIdAndVersionAndFileStatement;
    public final SharedSQLiteStatement deleteByUnitIdStatement;

    public FirmwareUpdatesDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertAdapter = new EntityInsertionAdapter<FirmwareUpdate2>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL and passes any other id through, so
                // 0 gives NULL and 7 gives 7; OR REPLACE lets a row that clashes on a unique key
                // overwrite the existing one.
                return "INSERT OR REPLACE INTO `firmware_updates` (`id`,`deviceUnitId`,`partNumber`,`productName`,`isPrimarySoftware`,`deliverableId`,`firmwareVersion`,`filePathOnPhone`,`fileNameOnPhone`,`filePathOnDevice`,`fileNameOnDevice`,`firmwareUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, FirmwareUpdate2 firmwareUpdate2) {
                // No binding exists for this entity, so binding always fails.
                throw null;
            }
        };
        this.deleteByUnitIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // A NULL unit id bound here matches no row, because deviceUnitId = NULL is never
                // true in SQL.
                return "delete from firmware_updates where deviceUnitId = ?";
            }
        };
        this.deleteByUnitIdAndVersionAndFileStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The placeholders are bound in order as unit id, firmware version and file name
                // on the device, and a row is deleted only when all three match.
                return "delete from firmware_updates where deviceUnitId = ? AND firmwareVersion = ? AND fileNameOnDevice = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from firmware_updates";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // true runs the write on Room's transaction executor, and the caller suspends until it
        // finishes.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = FirmwareUpdatesDaoImpl.this.deleteAllStatement.acquire();
                try {
                    FirmwareUpdatesDaoImpl.this.__db.beginTransaction();
                    try {
                        // Removes every row; on an empty table it simply affects zero rows.
                        acquire.executeUpdateDelete();
                        FirmwareUpdatesDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        FirmwareUpdatesDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    // The statement is released even when the transaction fails, so later calls
                    // can acquire it again.
                    FirmwareUpdatesDaoImpl.this.deleteAllStatement.release(acquire);
                }
            }
        }, continuation);
    }
}
