/*
 * Writes and reads rows of the collection table, where each CollectionEntity is stored flat. Each
 * row holds the entity's uuid and name plus three columns taken from its PartHistory metadata: the
 * edit date as epoch milliseconds via DateConverter, the transaction id, and the derived flag as 1
 * or 0. insertCollection adds a full row through a prebuilt adapter. updateCollection uses a
 * pooled statement to change the name, edit date and transaction id of the row with a given uuid.
 * getCollection looks a row up by rowid and nests the three metadata columns back into a
 * PartHistory. Each write runs in its own transaction, and all three methods block the calling
 * thread.
 */
package com.garmin.explore.library.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UuidConverter;

import app.library.entity.CollectionEntity;
import app.library.entity.PartHistory;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class CollectionUpdateDaoRoomImpl implements CollectionUpdateDaoImpl.CollectionRoomDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<CollectionEntity> insertionAdapter;
    public final SharedSQLiteStatement updateStatement;

    public CollectionUpdateDaoRoomImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<CollectionEntity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT: a constraint conflict throws, and the enclosing transaction is
                // rolled back.
                return "INSERT OR ABORT INTO `collection` (`uuid`,`name`,`metadataEditDate`,`metadataTransactionId`,`metadataDerived`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CollectionEntity entity) {
                String _tmp = UuidConverter.uuidToString(entity.getUuid());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                // getMetadataPart() is dereferenced for columns 3 to 5, so an entity with null
                // metadata throws a NullPointerException here.
                final Long _tmp_1 = DateConverter.toMillis(entity.getMetadataPart().getEditDate());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, _tmp_1.longValue());
                }
                statement.bindLong(4, entity.getMetadataPart().getTransactionId());
                // The derived flag is stored as an integer: true becomes 1, false becomes 0.
                final int _tmp_2 = entity.getMetadataPart().getDerived()? 1 : 0;
                statement.bindLong(5, _tmp_2);
            }
        };
        this.updateStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // metadataDerived is not in the SET list, so an update keeps the stored flag.
                return "UPDATE collection SET name = ?, metadataEditDate = ?, metadataTransactionId = ? WHERE uuid = ?";
            }
        };
    }

    // This DAO needs no type converter classes.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insertCollection(CollectionEntity collection) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the SQLite row id of the new row; an abort on conflict throws instead of
            // returning.
            final long _result = this.insertionAdapter.insertAndReturnId(collection);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int updateCollection(UUID id, String name, Date lastEditDate, long lastTransaction) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateStatement.acquire();
        // Indexes 1 to 4 match the ? marks in the UPDATE text in order: name, edit date,
        // transaction id, then the uuid in the WHERE clause.
        int _argIndex = 1;
        if (name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, name);
        }
        _argIndex = 2;
        // A null date goes in as SQL NULL; any other date goes in as milliseconds.
        final Long _tmp = DateConverter.toMillis(lastEditDate);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp.longValue());
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, lastTransaction);
        _argIndex = 4;
        String _tmp_1 = UuidConverter.uuidToString(id);
        if (_tmp_1 == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp_1);
        }
        try {
            this.database.beginTransaction();
            try {
                // Number of rows whose uuid matched; 0 when no collection has this uuid.
                final int _result = _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // The pooled statement is returned even when the update or the transaction throws.
            this.updateStatement.release(_stmt);
        }
    }

    @Override
    public CollectionEntity getCollection(long rowId) {
        // Looks the row up by SQLite rowid, the value insertCollection returns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from collection where rowid = ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, rowId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfMetadataEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataEditDate");
            final int _cursorIndexOfMetadataTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataTransactionId");
            final int _cursorIndexOfMetadataDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataDerived");
            final CollectionEntity _result;
            // No row with that rowid yields null.
            if (_cursor.moveToFirst()) {
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
                }
                final UUID _tmp = UuidConverter.stringToUuid(_tmp_1);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfMetadataEditDate)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfMetadataEditDate);
                }
                final Date _tmp_3 = DateConverter.toDate(_tmp_2);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfMetadataTransactionId);
                final boolean _tmpMetadataDerived;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfMetadataDerived);
                // Any nonzero stored integer reads back as true.
                _tmpMetadataDerived = _tmp_5 != 0;
                // The three metadata columns are regrouped into one PartHistory, reversing the
                // flattening done in bind.
                final PartHistory _tmpMetadataPart = new PartHistory(_tmp_3,_tmp_4,_tmpMetadataDerived);
                _result = new CollectionEntity(_tmp,_tmpName,_tmpMetadataPart);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
