/*
 * Stores and reads map packages and their file downloads in two SQLite tables, map_package and
 * map_download, through Room. Writes go through insertion adapters or shared compiled statements
 * that bind parameters by position and run inside a transaction; the blocking forms first run
 * Room's suspending-transaction check. Each read that returns MapDownloadFilterState runs its
 * package query, collects the distinct package ids, and calls loadDownloadsByPackageId to fetch
 * the matching downloads with one IN query. Each package row is then paired with the download list
 * for its id. The same reads come as blocking calls, coroutine calls through CoroutinesRoom, and
 * RxJava Flowables through RxRoom that re-run when either table changes. Statuses and dates are
 * stored as numbers through the status converter and DateConverter.
 */
package com.garmin.explore.mapdownload.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.mapdownload.database.MapDownloadStatus;
import com.garmin.explore.mapdownload.database.MapDownloadStatusConverter;

import map.download.model.MapDownloadEntity;
import map.download.model.MapPackageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import io.reactivex.Flowable;

/**
 * Every adapter and shared statement is built once in the constructor and kept for the life of the
 * object, so repeated calls on one instance reuse the same compiled SQL.
 */
public final class MapDownloadDaoImpl implements MapDownloadDao {
    /**
     * Database that every adapter, shared statement, query and transaction here is bound to;
     * RxRoom also watches its tables to re-run the Flowable queries.
     */
    public final RoomDatabase __db;
    /**
     * Writes full map_download rows with INSERT OR REPLACE; insertMapDownloads hands it a whole
     * list inside one transaction.
     */
    public final EntityInsertionAdapter<MapDownloadEntity> __insertionAdapterOfMapDownloadEntity;
    /**
     * Used in both directions: toNumberOrNull turns a MapDownloadStatus into the integer bound to
     * a status parameter, and fromNumber turns a status column value, possibly null, back into a
     * MapDownloadStatus.
     */
    public final MapDownloadStatusConverter statusConverter = new MapDownloadStatusConverter();

    /**
     * Writes map_package rows with INSERT OR REPLACE; insertMapPackage passes one entity,
     * insertMapPackages a list.
     */
    public final EntityInsertionAdapter<MapPackageEntity> __insertionAdapterOfMapPackageEntity;

    /**
     * Deletes one map_package row identified by both the packageId and the version taken from the
     * entity.
     */
    public final EntityDeletionOrUpdateAdapter<MapPackageEntity> __deletionAdapterOfMapPackageEntity;

    /**
     * Progress update for one download, bound by updateDownloadItem; it leaves alone any row
     * already in the excluded status.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateDownloadProgress;

    /**
     * Final update for one download, bound by finalizeDownloadItem with status, local path and
     * finish time.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateDownloadFinished;

    /**
     * Sets the status of every download belonging to one package version; bound by
     * cancelMapPackage.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateDownloadStatusByPackage;

    /**
     * Deletes a package row by id and by version compared with IS; bound by
     * deleteMapPackageVersion.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeletePackageVersion;

    /**
     * Deletes package rows that have at least one download whose status differs from the bound
     * value.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeletePackagesNotMatchingStatus;

    /**
     * Deletes the lowest version of a package that has more than one version row; bound by
     * deleteDuplicates.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteDuplicatePackage;

    /**
     * Sets lastCheckedVersion on all rows of a packageId; the blocking and the suspending update
     * both acquire this one shared statement, so each must release it when done.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateLastCheckedVersion;

    /**
     * Only creates the adapter and statement objects; each SQL string is compiled when its
     * statement is first acquired, so an error in the SQL text surfaces at first use rather than
     * here.
     */
    public MapDownloadDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMapPackageEntity = new EntityInsertionAdapter<MapPackageEntity>(__db) {
            @Override
            public String createQuery() {
                // On a key conflict the existing package row is replaced instead of the insert
                // failing, so re-inserting a package overwrites its name, type and
                // lastCheckedVersion. The bind method below must fill positions 1 to 5 in this
                // same column order.
                return "INSERT OR REPLACE INTO `map_package` (`packageId`,`version`,`name`,`type`,`lastCheckedVersion`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MapPackageEntity value) {
                // Position 1 is packageId; a null id is bound as SQL NULL rather than skipped, so
                // every position always receives a value.
                if (value.getPackageId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getPackageId());
                }
                // version is a primitive and is always bound as a number, so this adapter never
                // writes a NULL version.
                statement.bindLong(2, value.getVersion());
                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
                if (value.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getType());
                }
                // A null lastCheckedVersion stores NULL, which the readers below turn back into a
                // null Integer.
                if (value.getLastCheckedVersion() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.getLastCheckedVersion());
                }
            }
        };
        this.__insertionAdapterOfMapDownloadEntity = new EntityInsertionAdapter<MapDownloadEntity>(__db) {
            @Override
            public String createQuery() {
                // Fourteen columns map to positions 1 to 14 in bind; adding a column means
                // changing this list, the bind order and every reader that builds a
                // MapDownloadEntity.
                return "INSERT OR REPLACE INTO `map_download` (`id`,`downloadId`,`name`,`url`,`packageId`,`packageVersion`,`size`,`downloaded`,`status`,`localPath`,`md5`,`dateStarted`,`dateFinished`,`remoteId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MapDownloadEntity value) {
                // A null id binds NULL at position 1; every later position is still filled in
                // order.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId());
                }
                // downloadId, packageVersion, size and downloaded are primitives and are always
                // bound as numbers, never NULL.
                statement.bindLong(2, value.getDownloadId());
                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getUrl());
                }
                if (value.getPackageId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getPackageId());
                }
                statement.bindLong(6, value.getPackageVersion());
                statement.bindLong(7, value.getSize());
                statement.bindLong(8, value.getDownloaded());
                // The status is stored as the converter's integer; if the converter returns null
                // the column is set to NULL, and fromNumber receives that null when the row is
                // read back.
                Integer _tmp = (Integer) statusConverter.toNumberOrNull(value.getStatus());
                if (_tmp == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, _tmp);
                }
                if (value.getLocalPath() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getLocalPath());
                }
                if (value.getMd5() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getMd5());
                }
                // Dates are stored as the millisecond value from DateConverter.toMillis; a null
                // result stores NULL, and readers rebuild the Date with DateConverter.toDate.
                final Long _tmp_1 = DateConverter.toMillis(value.getDateStarted());
                if (_tmp_1 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, _tmp_1);
                }
                final Long _tmp_2 = DateConverter.toMillis(value.getDateFinished());
                if (_tmp_2 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, _tmp_2);
                }
                if (value.getRemoteId() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getRemoteId());
                }
            }
        };
        this.__deletionAdapterOfMapPackageEntity = new EntityDeletionOrUpdateAdapter<MapPackageEntity>(__db) {
            @Override
            public String createQuery() {
                // Matching on both columns removes a single version of a package and leaves its
                // other versions in place.
                return "DELETE FROM `map_package` WHERE `packageId` = ? AND `version` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MapPackageEntity value) {
                if (value.getPackageId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getPackageId());
                }
                statement.bindLong(2, value.getVersion());
            }
        };
        this.__preparedStmtOfUpdateDownloadProgress = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameters: 1 downloaded bytes, 2 new status, 3 downloadId, 4 excluded status.
                // The status != ? guard means a row that already holds the excluded status keeps
                // both its downloaded count and its status.
                final String _query = "\n"
                        + "        UPDATE map_download\n"
                        + "        SET downloaded = ?, status = ?\n"
                        + "        WHERE downloadId = ? AND status != ?\n"
                        + "    ";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDownloadFinished = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameters: 1 status, 2 localPath, 3 dateFinished in millis, 4 downloadId;
                // unlike the progress update there is no status guard, so it always applies to the
                // matching downloadId.
                final String _query = "\n"
                        + "        UPDATE map_download\n"
                        + "        SET status = ?, localPath = ?, dateFinished = ?\n"
                        + "        WHERE downloadId = ?\n"
                        + "    ";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDownloadStatusByPackage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameters: 1 status, 2 packageId, 3 packageVersion; every download of that
                // exact package version changes in one statement.
                final String _query = "\n"
                        + "        UPDATE map_download\n"
                        + "        SET status = ?\n"
                        + "        WHERE packageId = ? AND packageVersion = ?\n"
                        + "    ";
                return _query;
            }
        };
        this.__preparedStmtOfDeletePackageVersion = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // IS instead of = lets a NULL version parameter match rows whose version is NULL;
                // with = a comparison against NULL is never true and nothing would be deleted.
                final String _query = "\n"
                        + "        DELETE FROM map_package\n"
                        + "        WHERE packageId = ? AND version is ?\n"
                        + "    ";
                return _query;
            }
        };
        this.__preparedStmtOfDeletePackagesNotMatchingStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A package version is deleted when any one of its downloads has a status other
                // than the bound value. Example: downloads with statuses s and t, bound status s:
                // the t row makes EXISTS true and the package row goes. A package with no download
                // rows is kept.
                final String _query = "\n"
                        + "        DELETE FROM map_package\n"
                        + "        WHERE EXISTS (\n"
                        + "            SELECT * FROM map_download\n"
                        + "            WHERE map_package.packageId = map_download.packageId\n"
                        + "                AND map_package.version = map_download.packageVersion\n"
                        + "                AND map_download.status != ?\n"
                        + "            );\n"
                        + "    ";
                return _query;
            }
        };
        // Example: package p has rows at versions 3 and 5; for both rows the inner SELECT yields
        // 3, so only (p, 3) is deleted. With a single row at version 5 the HAVING COUNT(*) > 1
        // filter yields nothing and no row is deleted.
        this.__preparedStmtOfDeleteDuplicatePackage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The inner SELECT is tied to the package id of the row being tested. The outer
                // `packageId = ?` limits which rows are deleted.
                final String _query = "\n"
                        + "        DELETE FROM map_package\n"
                        + "        WHERE packageId = ? AND version IN (\n"
                        + "            SELECT MIN(a.version) FROM map_package as a\n"
                        + "            WHERE a.packageId = map_package.packageId\n"
                        + "            GROUP BY a.packageId\n"
                        + "            HAVING COUNT(*) > 1\n"
                        + "        );\n"
                        + "    ";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateLastCheckedVersion = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Changes every row with that packageId, whatever its version; parameter 1 is the
                // new value and parameter 2 the packageId.
                final String _query = "\n"
                        + "        update map_package\n"
                        + "        set lastCheckedVersion = ?\n"
                        + "        where packageId = ?\n"
                        + "    ";
                return _query;
            }
        };
    }

    /**
     * Returns no converter classes: statusConverter is created inside this class and DateConverter
     * is called statically, so nothing has to be supplied from outside.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Suspending read of package versions that have at least one download whose status is in the
     * given list, each paired with the downloads loaded for its packageId.
     */
    @Override
    public Object getMapPackagesWithItemWithStatusSuspendable(final List<Integer> status,
            Continuation<? super List<MapDownloadFilterState>> p1) {
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("        SELECT * FROM map_package");
        _stringBuilder.append("\n");
        _stringBuilder.append("        WHERE EXISTS (");
        _stringBuilder.append("\n");
        _stringBuilder.append("            SELECT packageId, packageVersion, status FROM map_download");
        _stringBuilder.append("\n");
        // The correlated EXISTS ties each package row to downloads with the same packageId and
        // version; the unqualified packageId, packageVersion and status resolve to map_download
        // columns inside the subquery.
        _stringBuilder.append("            WHERE map_package.packageId = packageId AND map_package.version = packageVersion AND status in (");
        final int _inputSize = status.size();
        // One ? per list entry: for status [2, 5] the clause becomes status in (?,?). An empty
        // list leaves in (), which SQLite accepts and which matches nothing, so the result is
        // empty.
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        _stringBuilder.append("            );");
        _stringBuilder.append("\n");
        _stringBuilder.append("    ");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the list size and positions start at 1: for [2, 5], 2 binds at
        // position 1 and 5 at position 2.
        final int _argCount = 0 + _inputSize;
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Integer _item : status) {
            // A null entry binds NULL, which cannot make the IN test true for any row.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Handed to CoroutinesRoom so that cancelling the calling coroutine can also cancel the
        // running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // true selects Room's transaction dispatcher for the callable; the callable then opens the
        // transaction itself.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<MapDownloadFilterState>>() {
            @Override
            public List<MapDownloadFilterState> call() throws Exception {
                // Both the package query and the download query in loadDownloadsByPackageId run
                // inside this one transaction, so a write between them cannot pair packages with
                // downloads from a different state.
                __db.beginTransaction();
                try {
                    // The cursor is walked twice, once for keys and once for results, and is
                    // closed in the finally below.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        // Columns are located by name because SELECT * gives no fixed order; a
                        // missing column throws IllegalArgumentException.
                        final int _cursorIndexOfPackageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
                        final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                        final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        final int _cursorIndexOfLastCheckedVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckedVersion");
                        // Maps each distinct packageId to the list that will receive its
                        // downloads; only keys are added now, the lists are filled later.
                        final HashMap<String, ArrayList<MapDownloadEntity>> _map = new HashMap<String, ArrayList<MapDownloadEntity>>();
                        // First pass collects keys. Two rows with the same packageId but different
                        // versions produce one key and therefore share one list.
                        while (_cursor.moveToNext()) {
                            final String _key;
                            if (_cursor.isNull(_cursorIndexOfPackageId)) {
                                _key = null;
                            } else {
                                _key = _cursor.getString(_cursorIndexOfPackageId);
                            }
                            // Rows with a null packageId add no key, so no downloads are fetched
                            // for them.
                            if (_key != null) {
                                if (!_map.containsKey(_key)) {
                                    _map.put(_key, new ArrayList<MapDownloadEntity>());
                                }
                            }
                        }
                        // Rewinds to before the first row so the second pass below starts again
                        // from row one.
                        _cursor.moveToPosition(-1);
                        // Runs the download query and appends into the lists held by _map; it must
                        // run before the second pass, which reads those lists.
                        loadDownloadsByPackageId(_map);
                        final List<MapDownloadFilterState> _result =
                                new ArrayList<MapDownloadFilterState>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final MapDownloadFilterState _item_1;
                            final MapPackageEntity _tmpFilter;
                            // When every package column is NULL the filter stays null instead of
                            // holding an empty entity.
                            if (_cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfLastCheckedVersion)) {
                                _tmpFilter = null;
                            } else {
                                final String _tmpPackageId;
                                if (_cursor.isNull(_cursorIndexOfPackageId)) {
                                    _tmpPackageId = null;
                                } else {
                                    _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                                }
                                final int _tmpVersion;
                                // version is read with getInt, so a NULL version becomes 0 in the
                                // entity.
                                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }
                                final String _tmpType;
                                if (_cursor.isNull(_cursorIndexOfType)) {
                                    _tmpType = null;
                                } else {
                                    _tmpType = _cursor.getString(_cursorIndexOfType);
                                }
                                final Integer _tmpLastCheckedVersion;
                                if (_cursor.isNull(_cursorIndexOfLastCheckedVersion)) {
                                    _tmpLastCheckedVersion = null;
                                } else {
                                    _tmpLastCheckedVersion = _cursor.getInt(_cursorIndexOfLastCheckedVersion);
                                }
                                _tmpFilter = new MapPackageEntity(_tmpPackageId, _tmpVersion, _tmpName, _tmpType, _tmpLastCheckedVersion);
                            }
                            final ArrayList<MapDownloadEntity> _tmpValue;
                            final String _tmpKey;
                            if (_cursor.isNull(_cursorIndexOfPackageId)) {
                                _tmpKey = null;
                            } else {
                                _tmpKey = _cursor.getString(_cursorIndexOfPackageId);
                            }
                            // The list object comes straight from _map, so package rows sharing a
                            // packageId receive the same list instance, holding downloads of every
                            // version of that id.
                            if (_tmpKey != null) {
                                _tmpValue = _map.get(_tmpKey);
                            } else {
                                // A null packageId gets a new empty list, never null, so each
                                // result always carries a list.
                                _tmpValue = new ArrayList<MapDownloadEntity>();
                            }
                            _item_1 = new MapDownloadFilterState();
                            _item_1.setFilter(_tmpFilter);
                            _item_1.setPackages(_tmpValue);
                            _result.add(_item_1);
                        }
                        // Marks success; endTransaction in the outer finally then commits, while
                        // an exception before this point makes it roll back.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // The cursor and the query object are freed after the single run, since
                        // this callable does not run again.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Blocking read of package versions whose downloads all have the given status. NOT EXISTS a
     * download with status != ? means, for bound s: statuses [s, s] are kept, [s, t] are dropped,
     * and a package with no downloads at all is kept.
     */
    @Override
    public List<MapDownloadFilterState> getInstalledMapPackagesWithItemsImmediate(
            final MapDownloadStatus status) {
        final String _sql = "\n"
                + "        SELECT * FROM map_package\n"
                + "        WHERE NOT EXISTS (\n"
                + "            SELECT packageId, packageVersion, status FROM map_download\n"
                + "            WHERE map_package.packageId = packageId AND map_package.version = packageVersion AND status != ?\n"
                + "        )\n"
                + "    ";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        // If the converter yields null the parameter is NULL; status != NULL is never true, so NOT
        // EXISTS holds and every package row is returned.
        final Integer _tmp = (Integer) statusConverter.toNumberOrNull(status);
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, _tmp);
        }
        // Room check that rejects this blocking call when it runs from a coroutine context
        // inherited from a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // Opened around both queries so package rows and download rows are read from one
        // consistent state.
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfPackageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
                final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                final int _cursorIndexOfLastCheckedVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckedVersion");
                final HashMap<String, ArrayList<MapDownloadEntity>> _map = new HashMap<String, ArrayList<MapDownloadEntity>>();
                // Same two-pass pattern as the status query above: collect package ids, load their
                // downloads, then build one result per row.
                while (_cursor.moveToNext()) {
                    final String _key;
                    if (_cursor.isNull(_cursorIndexOfPackageId)) {
                        _key = null;
                    } else {
                        _key = _cursor.getString(_cursorIndexOfPackageId);
                    }
                    if (_key != null) {
                        if (!_map.containsKey(_key)) {
                            _map.put(_key, new ArrayList<MapDownloadEntity>());
                        }
                    }
                }
                // Rewind needed because the key pass left the cursor after the last row.
                _cursor.moveToPosition(-1);
                // Must come before the result pass, which hands out the lists this call fills.
                loadDownloadsByPackageId(_map);
                final List<MapDownloadFilterState> _result = new ArrayList<MapDownloadFilterState>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final MapDownloadFilterState _item;
                    final MapPackageEntity _tmpFilter;
                    // All-NULL rows give a null filter; otherwise every column is copied into a
                    // new MapPackageEntity.
                    if (_cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfLastCheckedVersion)) {
                        _tmpFilter = null;
                    } else {
                        final String _tmpPackageId;
                        if (_cursor.isNull(_cursorIndexOfPackageId)) {
                            _tmpPackageId = null;
                        } else {
                            _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                        }
                        final int _tmpVersion;
                        // A NULL version reads as 0 through getInt.
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final Integer _tmpLastCheckedVersion;
                        if (_cursor.isNull(_cursorIndexOfLastCheckedVersion)) {
                            _tmpLastCheckedVersion = null;
                        } else {
                            _tmpLastCheckedVersion = _cursor.getInt(_cursorIndexOfLastCheckedVersion);
                        }
                        _tmpFilter = new MapPackageEntity(_tmpPackageId, _tmpVersion, _tmpName, _tmpType, _tmpLastCheckedVersion);
                    }
                    final ArrayList<MapDownloadEntity> _tmpValue;
                    final String _tmpKey;
                    if (_cursor.isNull(_cursorIndexOfPackageId)) {
                        _tmpKey = null;
                    } else {
                        _tmpKey = _cursor.getString(_cursorIndexOfPackageId);
                    }
                    // Same shared-list rule: rows with one packageId get the same list object from
                    // _map.
                    if (_tmpKey != null) {
                        _tmpValue = _map.get(_tmpKey);
                    } else {
                        _tmpValue = new ArrayList<MapDownloadEntity>();
                    }
                    _item = new MapDownloadFilterState();
                    _item.setFilter(_tmpFilter);
                    _item.setPackages(_tmpValue);
                    _result.add(_item);
                }
                // Success is marked only after every row has been turned into a result.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // Both the cursor and the query are freed here because this blocking call runs
                // once.
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Flowable of package versions selected by a combined packageId-version string and by download
     * status; it emits again whenever map_download or map_package changes.
     */
    @Override
    public Flowable<List<MapDownloadFilterState>> getMapPackagesWithItemsByIdVersion(
            final List<String> packageIdVersion, final List<Integer> status) {
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("        SELECT * FROM map_package");
        _stringBuilder.append("\n");
        // Each package row is keyed by joining packageId, a hyphen and version: packageId abc at
        // version 7 becomes abc-7, which must appear in packageIdVersion exactly. A NULL packageId
        // makes the joined value NULL, so that row never matches.
        _stringBuilder.append("        WHERE packageId || '-' || version in (");
        final int _inputSize = packageIdVersion.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append(" AND EXISTS (");
        _stringBuilder.append("\n");
        _stringBuilder.append("            SELECT packageId, packageVersion, status FROM map_download");
        _stringBuilder.append("\n");
        _stringBuilder.append("            WHERE map_package.packageId = packageId AND map_package.version = packageVersion AND status in (");
        final int _inputSize_1 = status.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        _stringBuilder.append("            );");
        _stringBuilder.append("\n");
        _stringBuilder.append("    ");
        final String _sql = _stringBuilder.toString();
        // Both lists share one parameter sequence: with two id-version strings and three statuses
        // there are five parameters.
        final int _argCount = 0 + _inputSize + _inputSize_1;
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Strings take the first positions; in the example above they fill positions 1 and 2.
        for (String _item : packageIdVersion) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Statuses continue right after the strings: 1 + 2 gives position 3, so the three statuses
        // fill 3 to 5. Binding them in the other order would compare strings against statuses.
        int _argIndex_1 = 1 + _inputSize;
        for (Integer _item_1 : status) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex_1);
            } else {
                _statement.bindLong(_argIndex_1, _item_1);
            }
            _argIndex_1++;
        }
        // RxRoom emits the result on subscription and again after each change to the two named
        // tables, calling this same callable each time; true runs each call on Room's transaction
        // executor.
        return RxRoom.createFlowable(__db, true, new String[] {"map_download","map_package"}, new Callable<List<MapDownloadFilterState>>() {
            @Override
            public List<MapDownloadFilterState> call() throws Exception {
                // Each emission opens its own transaction so both queries of that emission see the
                // same data.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfPackageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
                        final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                        final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        final int _cursorIndexOfLastCheckedVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckedVersion");
                        final HashMap<String, ArrayList<MapDownloadEntity>> _map = new HashMap<String, ArrayList<MapDownloadEntity>>();
                        // Key pass: every distinct non-null packageId in this emission gets an
                        // empty list.
                        while (_cursor.moveToNext()) {
                            final String _key;
                            if (_cursor.isNull(_cursorIndexOfPackageId)) {
                                _key = null;
                            } else {
                                _key = _cursor.getString(_cursorIndexOfPackageId);
                            }
                            if (_key != null) {
                                if (!_map.containsKey(_key)) {
                                    _map.put(_key, new ArrayList<MapDownloadEntity>());
                                }
                            }
                        }
                        // Rewind so the result pass re-reads the same rows from the start.
                        _cursor.moveToPosition(-1);
                        // Fills the lists before they are attached to results in the pass below.
                        loadDownloadsByPackageId(_map);
                        final List<MapDownloadFilterState> _result =
                                new ArrayList<MapDownloadFilterState>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final MapDownloadFilterState _item_2;
                            final MapPackageEntity _tmpFilter;
                            // A row with every package column NULL yields a null filter.
                            if (_cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfLastCheckedVersion)) {
                                _tmpFilter = null;
                            } else {
                                final String _tmpPackageId;
                                if (_cursor.isNull(_cursorIndexOfPackageId)) {
                                    _tmpPackageId = null;
                                } else {
                                    _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                                }
                                final int _tmpVersion;
                                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }
                                final String _tmpType;
                                if (_cursor.isNull(_cursorIndexOfType)) {
                                    _tmpType = null;
                                } else {
                                    _tmpType = _cursor.getString(_cursorIndexOfType);
                                }
                                final Integer _tmpLastCheckedVersion;
                                if (_cursor.isNull(_cursorIndexOfLastCheckedVersion)) {
                                    _tmpLastCheckedVersion = null;
                                } else {
                                    _tmpLastCheckedVersion = _cursor.getInt(_cursorIndexOfLastCheckedVersion);
                                }
                                _tmpFilter = new MapPackageEntity(_tmpPackageId, _tmpVersion, _tmpName, _tmpType, _tmpLastCheckedVersion);
                            }
                            final ArrayList<MapDownloadEntity> _tmpValue;
                            final String _tmpKey;
                            if (_cursor.isNull(_cursorIndexOfPackageId)) {
                                _tmpKey = null;
                            } else {
                                _tmpKey = _cursor.getString(_cursorIndexOfPackageId);
                            }
                            // Lists come from _map, so rows sharing a packageId share one list.
                            if (_tmpKey != null) {
                                _tmpValue = _map.get(_tmpKey);
                            } else {
                                _tmpValue = new ArrayList<MapDownloadEntity>();
                            }
                            _item_2 = new MapDownloadFilterState();
                            _item_2.setFilter(_tmpFilter);
                            _item_2.setPackages(_tmpValue);
                            _result.add(_item_2);
                        }
                        // Commits this emission's read; an exception instead rolls back and
                        // surfaces as a Flowable error.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Only the cursor is closed per run; the bound query stays in place
                        // because the callable runs again on the next table change.
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            // Releases the bound query only when the callable itself is garbage-collected, after
            // the Flowable no longer holds it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * One entity in one transaction; an existing row with the same key is replaced through the
     * adapter's INSERT OR REPLACE.
     */
    @Override
    public void insertMapPackage(final MapPackageEntity mapPackageEntity) {
        // Rejects a blocking call made from a context inherited from a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfMapPackageEntity.insert(mapPackageEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * All downloads are written within one transaction: if any insert throws, endTransaction runs
     * without success and none of the list is kept.
     */
    @Override
    public void insertMapDownloads(final List<MapDownloadEntity> downloads) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter inserts each element in turn with the same compiled statement.
            __insertionAdapterOfMapDownloadEntity.insert(downloads);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Passing a null version is meaningful: the statement's IS comparison then deletes the row
     * whose version is NULL. A null packageId matches nothing, because that column uses =.
     */
    @Override
    public void deleteMapPackageVersion(final String packageId, final Integer version) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared compiled statement; if it were not released in the outer finally, every
        // later acquire would compile a new one.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePackageVersion.acquire();
        int _argIndex = 1;
        if (packageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, packageId);
        }
        _argIndex = 2;
        if (version == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, version);
        }
        // The transaction sits inside this try so the statement is released even when
        // beginTransaction or the delete throws.
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Hands the statement back for reuse by the next call.
            __preparedStmtOfDeletePackageVersion.release(_stmt);
        }
    }

    /**
     * Blocking update of lastCheckedVersion for every row of one packageId. The new value binds at
     * position 1 and the id at position 2 because SET comes before WHERE in the SQL.
     */
    @Override
    public void updateLastCheckedVersionForPackageImmediate(final String packageId,
            final int lastCheckedVersion) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastCheckedVersion.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, lastCheckedVersion);
        _argIndex = 2;
        if (packageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, packageId);
        }
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateLastCheckedVersion.release(_stmt);
        }
    }

    /**
     * Blocking counterpart of the suspending status query: package versions with any download
     * whose status is in the list, each with the downloads of its packageId.
     */
    @Override
    public List<MapDownloadFilterState> getMapPackagesWithItemsWithStatusImmediate(
            final List<Integer> status) {
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("        SELECT * FROM map_package");
        _stringBuilder.append("\n");
        _stringBuilder.append("        WHERE EXISTS (");
        _stringBuilder.append("\n");
        _stringBuilder.append("            SELECT packageId, packageVersion status FROM map_download");
        _stringBuilder.append("\n");
        _stringBuilder.append("            WHERE map_package.packageId = packageId AND map_package.version = packageVersion AND status in (");
        final int _inputSize = status.size();
        // Same placeholder scheme: a list of three statuses yields in (?,?,?) bound at positions 1
        // to 3.
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        _stringBuilder.append("            );");
        _stringBuilder.append("\n");
        _stringBuilder.append("    ");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Entries bind in list order; a null entry binds NULL and matches no row.
        for (Integer _item : status) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The suspending-transaction check and the transaction both run on the caller's thread,
        // after binding is done.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs inside the transaction opened just above, so the download query later sees the
            // same state.
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfPackageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
                final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                final int _cursorIndexOfLastCheckedVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckedVersion");
                final HashMap<String, ArrayList<MapDownloadEntity>> _map = new HashMap<String, ArrayList<MapDownloadEntity>>();
                // Key pass collecting distinct non-null package ids.
                while (_cursor.moveToNext()) {
                    final String _key;
                    if (_cursor.isNull(_cursorIndexOfPackageId)) {
                        _key = null;
                    } else {
                        _key = _cursor.getString(_cursorIndexOfPackageId);
                    }
                    if (_key != null) {
                        if (!_map.containsKey(_key)) {
                            _map.put(_key, new ArrayList<MapDownloadEntity>());
                        }
                    }
                }
                // Rewind for the result pass.
                _cursor.moveToPosition(-1);
                // Loads downloads for every collected id before results are built.
                loadDownloadsByPackageId(_map);
                final List<MapDownloadFilterState> _result = new ArrayList<MapDownloadFilterState>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final MapDownloadFilterState _item_1;
                    final MapPackageEntity _tmpFilter;
                    // All-NULL package columns give a null filter instead of an empty entity.
                    if (_cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfLastCheckedVersion)) {
                        _tmpFilter = null;
                    } else {
                        final String _tmpPackageId;
                        if (_cursor.isNull(_cursorIndexOfPackageId)) {
                            _tmpPackageId = null;
                        } else {
                            _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                        }
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final Integer _tmpLastCheckedVersion;
                        if (_cursor.isNull(_cursorIndexOfLastCheckedVersion)) {
                            _tmpLastCheckedVersion = null;
                        } else {
                            _tmpLastCheckedVersion = _cursor.getInt(_cursorIndexOfLastCheckedVersion);
                        }
                        _tmpFilter = new MapPackageEntity(_tmpPackageId, _tmpVersion, _tmpName, _tmpType, _tmpLastCheckedVersion);
                    }
                    final ArrayList<MapDownloadEntity> _tmpValue;
                    final String _tmpKey;
                    if (_cursor.isNull(_cursorIndexOfPackageId)) {
                        _tmpKey = null;
                    } else {
                        _tmpKey = _cursor.getString(_cursorIndexOfPackageId);
                    }
                    // Rows sharing a packageId get the same list object from _map.
                    if (_tmpKey != null) {
                        _tmpValue = _map.get(_tmpKey);
                    } else {
                        _tmpValue = new ArrayList<MapDownloadEntity>();
                    }
                    _item_1 = new MapDownloadFilterState();
                    _item_1.setFilter(_tmpFilter);
                    _item_1.setPackages(_tmpValue);
                    _result.add(_item_1);
                }
                // Commit happens in the outer finally's endTransaction once this flag is set.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                // Freed after one run, as with the other blocking reads.
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * withTransaction wraps the delegated work in one suspending transaction, so every
     * lastCheckedVersion update it performs commits together, or all roll back if it throws.
     */
    @Override
    public Object updateLastCheckedVersionForPackagesSuspended(final List<MapDownloadDao.PackageIdVersion> listOfPackagesAndVersions,
            Continuation<? super Unit> p1) {
        // The work is delegated to getPackagesWithStatusesSuspend, which receives this method's
        // list and continuation as they are.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> getPackagesWithStatusesSuspend(listOfPackagesAndVersions, (Continuation) __cont), p1);
    }

    /**
     * Suspending form of the all-downloads-match-status query; the same NOT EXISTS rule applies,
     * so a package with no downloads is also returned.
     */
    @Override
    public Object getInstalledMapPackagesWithItemsSuspended(final MapDownloadStatus status,
            Continuation<? super List<MapDownloadFilterState>> p1) {
        final String _sql = "\n"
                + "        SELECT * FROM map_package\n"
                + "        WHERE NOT EXISTS (\n"
                + "            SELECT packageId, packageVersion, status FROM map_download\n"
                + "            WHERE map_package.packageId = packageId AND map_package.version = packageVersion AND status != ?\n"
                + "        )\n"
                + "    ";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        // A null converter result binds NULL, which makes status != ? never true, so every package
        // is returned.
        final Integer _tmp = (Integer) statusConverter.toNumberOrNull(status);
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, _tmp);
        }
        // Lets cancellation of the calling coroutine cancel the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // true selects the transaction dispatcher; the callable opens the transaction itself.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<MapDownloadFilterState>>() {
            @Override
            public List<MapDownloadFilterState> call() throws Exception {
                // Both reads share this transaction so packages and downloads come from one state.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfPackageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
                        final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                        final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        final int _cursorIndexOfLastCheckedVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckedVersion");
                        final HashMap<String, ArrayList<MapDownloadEntity>> _map = new HashMap<String, ArrayList<MapDownloadEntity>>();
                        // Key pass over package rows; null ids are skipped.
                        while (_cursor.moveToNext()) {
                            final String _key;
                            if (_cursor.isNull(_cursorIndexOfPackageId)) {
                                _key = null;
                            } else {
                                _key = _cursor.getString(_cursorIndexOfPackageId);
                            }
                            if (_key != null) {
                                if (!_map.containsKey(_key)) {
                                    _map.put(_key, new ArrayList<MapDownloadEntity>());
                                }
                            }
                        }
                        // Rewind so the result pass starts at the first row again.
                        _cursor.moveToPosition(-1);
                        loadDownloadsByPackageId(_map);
                        final List<MapDownloadFilterState> _result =
                                new ArrayList<MapDownloadFilterState>(_cursor.getCount());
                        // One result per package row, each with its filter and its packageId's
                        // download list.
                        while (_cursor.moveToNext()) {
                            final MapDownloadFilterState _item;
                            final MapPackageEntity _tmpFilter;
                            if (_cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfLastCheckedVersion)) {
                                _tmpFilter = null;
                            } else {
                                final String _tmpPackageId;
                                if (_cursor.isNull(_cursorIndexOfPackageId)) {
                                    _tmpPackageId = null;
                                } else {
                                    _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                                }
                                final int _tmpVersion;
                                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }
                                final String _tmpType;
                                if (_cursor.isNull(_cursorIndexOfType)) {
                                    _tmpType = null;
                                } else {
                                    _tmpType = _cursor.getString(_cursorIndexOfType);
                                }
                                final Integer _tmpLastCheckedVersion;
                                if (_cursor.isNull(_cursorIndexOfLastCheckedVersion)) {
                                    _tmpLastCheckedVersion = null;
                                } else {
                                    _tmpLastCheckedVersion = _cursor.getInt(_cursorIndexOfLastCheckedVersion);
                                }
                                _tmpFilter = new MapPackageEntity(_tmpPackageId, _tmpVersion, _tmpName, _tmpType, _tmpLastCheckedVersion);
                            }
                            final ArrayList<MapDownloadEntity> _tmpValue;
                            final String _tmpKey;
                            if (_cursor.isNull(_cursorIndexOfPackageId)) {
                                _tmpKey = null;
                            } else {
                                _tmpKey = _cursor.getString(_cursorIndexOfPackageId);
                            }
                            if (_tmpKey != null) {
                                _tmpValue = _map.get(_tmpKey);
                            } else {
                                _tmpValue = new ArrayList<MapDownloadEntity>();
                            }
                            _item = new MapDownloadFilterState();
                            _item.setFilter(_tmpFilter);
                            _item.setPackages(_tmpValue);
                            _result.add(_item);
                        }
                        // Set only after all rows are built, so endTransaction commits.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Single-run callable, so the query is released together with the cursor.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Flowable form of the same NOT EXISTS query; it re-emits after changes to map_download or
     * map_package and reuses the bound status on every run.
     */
    @Override
    public Flowable<List<MapDownloadFilterState>> getInstalledMapPackagesWithItems(
            final MapDownloadStatus status) {
        final String _sql = "\n"
                + "        SELECT * FROM map_package\n"
                + "        WHERE NOT EXISTS (\n"
                + "            SELECT packageId, packageVersion, status FROM map_download\n"
                + "            WHERE map_package.packageId = packageId AND map_package.version = packageVersion AND status != ?\n"
                + "        )\n"
                + "    ";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        // Bound once here and reused by every emission; a null result binds NULL and makes every
        // package match.
        final Integer _tmp = (Integer) statusConverter.toNumberOrNull(status);
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, _tmp);
        }
        // Watches both tables, since a change to either can alter which packages qualify or what
        // downloads they carry.
        return RxRoom.createFlowable(__db, true, new String[] {"map_download","map_package"}, new Callable<List<MapDownloadFilterState>>() {
            @Override
            public List<MapDownloadFilterState> call() throws Exception {
                // Each run opens its own transaction around both queries.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfPackageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
                        final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                        final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        final int _cursorIndexOfLastCheckedVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckedVersion");
                        // A new map per run, so lists from one emission never leak into the next.
                        final HashMap<String, ArrayList<MapDownloadEntity>> _map = new HashMap<String, ArrayList<MapDownloadEntity>>();
                        while (_cursor.moveToNext()) {
                            final String _key;
                            if (_cursor.isNull(_cursorIndexOfPackageId)) {
                                _key = null;
                            } else {
                                _key = _cursor.getString(_cursorIndexOfPackageId);
                            }
                            if (_key != null) {
                                if (!_map.containsKey(_key)) {
                                    _map.put(_key, new ArrayList<MapDownloadEntity>());
                                }
                            }
                        }
                        // Rewind before the download load and result pass.
                        _cursor.moveToPosition(-1);
                        loadDownloadsByPackageId(_map);
                        final List<MapDownloadFilterState> _result =
                                new ArrayList<MapDownloadFilterState>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final MapDownloadFilterState _item;
                            final MapPackageEntity _tmpFilter;
                            if (_cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfLastCheckedVersion)) {
                                _tmpFilter = null;
                            } else {
                                final String _tmpPackageId;
                                if (_cursor.isNull(_cursorIndexOfPackageId)) {
                                    _tmpPackageId = null;
                                } else {
                                    _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                                }
                                final int _tmpVersion;
                                // NULL version reads as 0.
                                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }
                                final String _tmpType;
                                if (_cursor.isNull(_cursorIndexOfType)) {
                                    _tmpType = null;
                                } else {
                                    _tmpType = _cursor.getString(_cursorIndexOfType);
                                }
                                final Integer _tmpLastCheckedVersion;
                                if (_cursor.isNull(_cursorIndexOfLastCheckedVersion)) {
                                    _tmpLastCheckedVersion = null;
                                } else {
                                    _tmpLastCheckedVersion = _cursor.getInt(_cursorIndexOfLastCheckedVersion);
                                }
                                _tmpFilter = new MapPackageEntity(_tmpPackageId, _tmpVersion, _tmpName, _tmpType, _tmpLastCheckedVersion);
                            }
                            final ArrayList<MapDownloadEntity> _tmpValue;
                            final String _tmpKey;
                            if (_cursor.isNull(_cursorIndexOfPackageId)) {
                                _tmpKey = null;
                            } else {
                                _tmpKey = _cursor.getString(_cursorIndexOfPackageId);
                            }
                            // Shared list per packageId, taken from this run's _map.
                            if (_tmpKey != null) {
                                _tmpValue = _map.get(_tmpKey);
                            } else {
                                _tmpValue = new ArrayList<MapDownloadEntity>();
                            }
                            _item = new MapDownloadFilterState();
                            _item.setFilter(_tmpFilter);
                            _item.setPackages(_tmpValue);
                            _result.add(_item);
                        }
                        // Commits this run's read; the finally then closes the cursor but keeps
                        // the query.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // The bound query outlives this run because the Flowable calls the
                        // callable again.
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            // Releases the query once the callable is garbage-collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Suspending delete of package rows that have at least one download whose status is in the
     * list; this statement itself changes no map_download row.
     */
    @Override
    public Object deleteIncompleteDownloadsSuspendable(final List<Integer> status,
            Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The SQL is built inside the callable because its placeholder count depends on
                // the list size, so it cannot use a shared precompiled statement.
                final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
                _stringBuilder.append("\n");
                _stringBuilder.append("        DELETE FROM map_package");
                _stringBuilder.append("\n");
                _stringBuilder.append("        WHERE EXISTS (");
                _stringBuilder.append("\n");
                _stringBuilder.append("            SELECT * FROM map_download");
                _stringBuilder.append("\n");
                _stringBuilder.append("            WHERE map_package.packageId = map_download.packageId");
                _stringBuilder.append("\n");
                _stringBuilder.append("                AND map_package.version = map_download.packageVersion");
                _stringBuilder.append("\n");
                _stringBuilder.append("                AND map_download.status in (");
                // For statuses [1, 4] the clause reads map_download.status in (?,?) with 1 at
                // position 1 and 4 at position 2; an empty list gives in (), which deletes
                // nothing.
                final int _inputSize = status.size();
                androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                _stringBuilder.append("\n");
                _stringBuilder.append("            );");
                _stringBuilder.append("\n");
                _stringBuilder.append("    ");
                final String _sql = _stringBuilder.toString();
                // A fresh statement is compiled on every call and is not returned to any shared
                // pool.
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                // Entries bind in list order; a null entry binds NULL, which no status matches.
                for (Integer _item : status) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item);
                    }
                    _argIndex++;
                }
                // The delete runs in its own transaction inside the transaction dispatcher.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    // Unit.INSTANCE is what the suspending caller receives on success.
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Suspending form of the lastCheckedVersion update; it uses the same shared statement and the
     * same parameter order as the blocking form.
     */
    @Override
    public Object updateLastCheckedVersionForPackage(final String packageId,
            final int lastCheckedVersion, Continuation<? super Unit> p2) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquired inside the callable so acquire, bind, execute and release all happen on
                // the dispatcher thread, not on the caller's.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastCheckedVersion.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, lastCheckedVersion);
                _argIndex = 2;
                if (packageId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, packageId);
                }
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    // Released even if the update throws, so the blocking form can reuse the same
                    // compiled statement.
                    __preparedStmtOfUpdateLastCheckedVersion.release(_stmt);
                }
            }
        }, p2);
    }

    /**
     * A whole list of packages in one transaction; an entry with an existing key replaces that
     * row, and a failure keeps none of the list.
     */
    @Override
    public void insertMapPackages(final List<MapPackageEntity> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter binds and executes each package in turn.
            __insertionAdapterOfMapPackageEntity.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the first package row for the id, paired with every download of that packageId, or
     * null when no package row exists.
     */
    @Override
    public Object getMapPackageItemsSuspended(final String packageId,
            Continuation<? super MapDownloadFilterState> p1) {
        // LIMIT 1 keeps at most one row even when several versions share the id; there is no ORDER
        // BY, so which version comes first is not fixed here.
        final String _sql = "SELECT * FROM map_package WHERE packageId = ? LIMIT 1";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (packageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, packageId);
        }
        // Lets coroutine cancellation stop the package read.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false uses the query dispatcher and no transaction, so the package read and the download
        // read in loadDownloadsByPackageId are separate reads.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MapDownloadFilterState>() {
            @Override
            public MapDownloadFilterState call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                try {
                    final int _cursorIndexOfPackageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
                    final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfLastCheckedVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckedVersion");
                    // Even with at most one row the same map-then-load steps run, giving that row
                    // its downloads.
                    final HashMap<String, ArrayList<MapDownloadEntity>> _map = new HashMap<String, ArrayList<MapDownloadEntity>>();
                    while (_cursor.moveToNext()) {
                        final String _key;
                        if (_cursor.isNull(_cursorIndexOfPackageId)) {
                            _key = null;
                        } else {
                            _key = _cursor.getString(_cursorIndexOfPackageId);
                        }
                        if (_key != null) {
                            if (!_map.containsKey(_key)) {
                                _map.put(_key, new ArrayList<MapDownloadEntity>());
                            }
                        }
                    }
                    // Rewind, after which moveToFirst below positions on the single row.
                    _cursor.moveToPosition(-1);
                    loadDownloadsByPackageId(_map);
                    final MapDownloadFilterState _result;
                    // An empty cursor falls through to a null result.
                    if (_cursor.moveToFirst()) {
                        final MapDownloadFilterState _item;
                        final MapPackageEntity _tmpFilter;
                        if (_cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfLastCheckedVersion)) {
                            _tmpFilter = null;
                        } else {
                            final String _tmpPackageId;
                            if (_cursor.isNull(_cursorIndexOfPackageId)) {
                                _tmpPackageId = null;
                            } else {
                                _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                            }
                            final int _tmpVersion;
                            // getInt turns a NULL version into 0, as in the list readers.
                            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                            final String _tmpName;
                            if (_cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                            }
                            final String _tmpType;
                            if (_cursor.isNull(_cursorIndexOfType)) {
                                _tmpType = null;
                            } else {
                                _tmpType = _cursor.getString(_cursorIndexOfType);
                            }
                            final Integer _tmpLastCheckedVersion;
                            if (_cursor.isNull(_cursorIndexOfLastCheckedVersion)) {
                                _tmpLastCheckedVersion = null;
                            } else {
                                _tmpLastCheckedVersion = _cursor.getInt(_cursorIndexOfLastCheckedVersion);
                            }
                            _tmpFilter = new MapPackageEntity(_tmpPackageId, _tmpVersion, _tmpName, _tmpType, _tmpLastCheckedVersion);
                        }
                        final ArrayList<MapDownloadEntity> _tmpValue;
                        final String _tmpKey;
                        if (_cursor.isNull(_cursorIndexOfPackageId)) {
                            _tmpKey = null;
                        } else {
                            _tmpKey = _cursor.getString(_cursorIndexOfPackageId);
                        }
                        // The list holds downloads loaded for this packageId across every version.
                        if (_tmpKey != null) {
                            _tmpValue = _map.get(_tmpKey);
                        } else {
                            _tmpValue = new ArrayList<MapDownloadEntity>();
                        }
                        _item = new MapDownloadFilterState();
                        _item.setFilter(_tmpFilter);
                        _item.setPackages(_tmpValue);
                        _result = _item;
                    } else {
                        // No package row: the caller receives null, not an empty state.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, p1);
    }

    /**
     * Sets the given status on every download of one package version; only map_download rows
     * change, and the map_package row is left as it is.
     */
    @Override
    public void cancelMapPackage(final String packageId, final int version,
            final MapDownloadStatus status) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadStatusByPackage.acquire();
        int _argIndex = 1;
        // Status binds at position 1 because SET precedes WHERE; a null converter result stores
        // NULL in status.
        final Integer _tmp = (Integer) statusConverter.toNumberOrNull(status);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (packageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, packageId);
        }
        // version is a primitive, so the comparison is always against a number and rows with a
        // NULL packageVersion never match.
        _argIndex = 3;
        _stmt.bindLong(_argIndex, version);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateDownloadStatusByPackage.release(_stmt);
        }
    }

    /**
     * Records progress for one download. Example: downloaded 5000, status S, excluding E: a row in
     * status T becomes downloaded 5000 with status S, while a row already in E keeps its old
     * values.
     */
    @Override
    public void updateDownloadItem(final int downloadId, final long downloaded,
            final MapDownloadStatus status, final MapDownloadStatus excludingStatus) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadProgress.acquire();
        int _argIndex = 1;
        // downloaded goes to position 1 and downloadId to position 3, matching the SET-then-WHERE
        // order of the SQL.
        _stmt.bindLong(_argIndex, downloaded);
        _argIndex = 2;
        final Integer _tmp = (Integer) statusConverter.toNumberOrNull(status);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, downloadId);
        _argIndex = 4;
        // If excludingStatus converts to null the bound value is NULL; status != NULL is never
        // true, so no row is updated at all.
        final Integer _tmp_1 = (Integer) statusConverter.toNumberOrNull(excludingStatus);
        if (_tmp_1 == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp_1);
        }
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateDownloadProgress.release(_stmt);
        }
    }

    /**
     * Writes the final status, local path and finish time for one downloadId; unlike
     * updateDownloadItem there is no status guard.
     */
    @Override
    public void finalizeDownloadItem(final int downloadId, final String localPath,
            final MapDownloadStatus status, final Date finished) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadFinished.acquire();
        int _argIndex = 1;
        final Integer _tmp = (Integer) statusConverter.toNumberOrNull(status);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (localPath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, localPath);
        }
        _argIndex = 3;
        // The finish Date is stored as milliseconds; a null converter result stores NULL in
        // dateFinished.
        final Long _tmp_1 = DateConverter.toMillis(finished);
        if (_tmp_1 == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp_1);
        }
        _argIndex = 4;
        // downloadId binds last, at position 4, after the three SET values.
        _stmt.bindLong(_argIndex, downloadId);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateDownloadFinished.release(_stmt);
        }
    }

    /**
     * Removes the lowest version of the given package when it has more than one version row; with
     * a single row nothing changes.
     */
    @Override
    public void deleteDuplicates(final String packageId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDuplicatePackage.acquire();
        int _argIndex = 1;
        // A null id binds NULL, and packageId = NULL is never true, so nothing is deleted.
        if (packageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, packageId);
        }
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteDuplicatePackage.release(_stmt);
        }
    }

    // Runs the interface's default body; called inside the transaction of updateLastCheckedVersionForPackagesSuspended.
    public final Object getPackagesWithStatusesSuspend(final List<MapDownloadDao.PackageIdVersion> listOfPackagesAndVersions,
            Continuation<? super Unit> p1) {
        // Passes this DAO to the default body, so every DAO call it makes goes back through these
        // methods while the caller's suspending transaction is open.
        return MapDownloadDao.DefaultImpls.updateLastCheckedVersionForPackagesSuspended(this, listOfPackagesAndVersions, p1);
    }

    /**
     * Flowable of package versions with at least one download whose status is in the list; it
     * re-runs on every change to map_download or map_package.
     */
    @Override
    public Flowable<List<MapDownloadFilterState>> getMapPackagesWithStatusFlow(
            final List<Integer> status) {
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("        SELECT * FROM map_package");
        _stringBuilder.append("\n");
        _stringBuilder.append("        WHERE EXISTS (");
        _stringBuilder.append("\n");
        _stringBuilder.append("            SELECT packageId, packageVersion, status FROM map_download");
        _stringBuilder.append("\n");
        _stringBuilder.append("            WHERE map_package.packageId = packageId AND map_package.version = packageVersion AND status in (");
        final int _inputSize = status.size();
        // One placeholder per status; an empty list yields in () and every emission is an empty
        // list.
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        _stringBuilder.append("            );");
        _stringBuilder.append("\n");
        _stringBuilder.append("    ");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        // Bound once here; the same values serve every later emission.
        int _argIndex = 1;
        for (Integer _item : status) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Both tables are watched, since a status change in map_download or a package change in
        // map_package can alter the result.
        return RxRoom.createFlowable(__db, true, new String[] {"map_download","map_package"}, new Callable<List<MapDownloadFilterState>>() {
            @Override
            public List<MapDownloadFilterState> call() throws Exception {
                // Each emission opens its own transaction around the package and download queries.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfPackageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
                        final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                        final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        final int _cursorIndexOfLastCheckedVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckedVersion");
                        final HashMap<String, ArrayList<MapDownloadEntity>> _map = new HashMap<String, ArrayList<MapDownloadEntity>>();
                        // Key pass with a fresh map per emission.
                        while (_cursor.moveToNext()) {
                            final String _key;
                            if (_cursor.isNull(_cursorIndexOfPackageId)) {
                                _key = null;
                            } else {
                                _key = _cursor.getString(_cursorIndexOfPackageId);
                            }
                            if (_key != null) {
                                if (!_map.containsKey(_key)) {
                                    _map.put(_key, new ArrayList<MapDownloadEntity>());
                                }
                            }
                        }
                        // Rewind, then fill the lists before the result pass reads them.
                        _cursor.moveToPosition(-1);
                        loadDownloadsByPackageId(_map);
                        final List<MapDownloadFilterState> _result =
                                new ArrayList<MapDownloadFilterState>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final MapDownloadFilterState _item_1;
                            final MapPackageEntity _tmpFilter;
                            // All-NULL package columns give a null filter.
                            if (_cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfLastCheckedVersion)) {
                                _tmpFilter = null;
                            } else {
                                final String _tmpPackageId;
                                if (_cursor.isNull(_cursorIndexOfPackageId)) {
                                    _tmpPackageId = null;
                                } else {
                                    _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                                }
                                final int _tmpVersion;
                                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }
                                final String _tmpType;
                                if (_cursor.isNull(_cursorIndexOfType)) {
                                    _tmpType = null;
                                } else {
                                    _tmpType = _cursor.getString(_cursorIndexOfType);
                                }
                                final Integer _tmpLastCheckedVersion;
                                if (_cursor.isNull(_cursorIndexOfLastCheckedVersion)) {
                                    _tmpLastCheckedVersion = null;
                                } else {
                                    _tmpLastCheckedVersion = _cursor.getInt(_cursorIndexOfLastCheckedVersion);
                                }
                                _tmpFilter = new MapPackageEntity(_tmpPackageId, _tmpVersion, _tmpName, _tmpType, _tmpLastCheckedVersion);
                            }
                            final ArrayList<MapDownloadEntity> _tmpValue;
                            final String _tmpKey;
                            if (_cursor.isNull(_cursorIndexOfPackageId)) {
                                _tmpKey = null;
                            } else {
                                _tmpKey = _cursor.getString(_cursorIndexOfPackageId);
                            }
                            // Rows sharing a packageId share one list from this emission's _map.
                            if (_tmpKey != null) {
                                _tmpValue = _map.get(_tmpKey);
                            } else {
                                _tmpValue = new ArrayList<MapDownloadEntity>();
                            }
                            _item_1 = new MapDownloadFilterState();
                            _item_1.setFilter(_tmpFilter);
                            _item_1.setPackages(_tmpValue);
                            _result.add(_item_1);
                        }
                        // Commits this emission's read.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Only the cursor is closed; the bound query is kept for the next
                        // emission.
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            // Releases the query when the callable is garbage-collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Blocking read of the downloads of one package version, mapped straight to entities with no
     * relation step and no transaction.
     */
    @Override
    public List<MapDownloadEntity> getMapPackageItems(final String packageId,
            final Integer version) {
        // packageVersion IS ? lets a null version argument match rows whose packageVersion is
        // NULL; packageId uses =, so a null id matches nothing.
        final String _sql = "\n"
                + "        select *\n"
                + "        from map_download\n"
                + "        where packageId = ? and packageVersion is ?\n"
                + "    ";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (packageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, packageId);
        }
        _argIndex = 2;
        if (version == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, version);
        }
        // Placed after binding; it rejects calls from a coroutine context inherited from a
        // suspending transaction.
        __db.assertNotSuspendingTransaction();
        // A single query read in a single pass; the cursor is closed and the query released in the
        // finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDownloadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfPackageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
            final int _cursorIndexOfPackageVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "packageVersion");
            final int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfDownloaded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            final int _cursorIndexOfMd5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfDateStarted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dateStarted");
            final int _cursorIndexOfDateFinished = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dateFinished");
            final int _cursorIndexOfRemoteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
            // Sized to the row count, one entity per download row.
            final List<MapDownloadEntity> _result = new ArrayList<MapDownloadEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MapDownloadEntity _item;
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                final int _tmpDownloadId;
                // downloadId, packageVersion, size and downloaded are read with getInt or getLong,
                // so a NULL in those columns becomes 0.
                _tmpDownloadId = _cursor.getInt(_cursorIndexOfDownloadId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                final String _tmpPackageId;
                if (_cursor.isNull(_cursorIndexOfPackageId)) {
                    _tmpPackageId = null;
                } else {
                    _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                }
                final int _tmpPackageVersion;
                _tmpPackageVersion = _cursor.getInt(_cursorIndexOfPackageVersion);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                final long _tmpDownloaded;
                _tmpDownloaded = _cursor.getLong(_cursorIndexOfDownloaded);
                final MapDownloadStatus _tmpStatus;
                final Integer _tmp;
                // status is read as a nullable Integer and handed to fromNumber, which decides
                // what a NULL column becomes.
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfStatus);
                }
                _tmpStatus = statusConverter.fromNumber(_tmp);
                final String _tmpLocalPath;
                if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                    _tmpLocalPath = null;
                } else {
                    _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                }
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                final Date _tmpDateStarted;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDateStarted)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfDateStarted);
                }
                // DateConverter.toDate receives null for a NULL column.
                _tmpDateStarted = DateConverter.toDate(_tmp_1);
                final Date _tmpDateFinished;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfDateFinished)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfDateFinished);
                }
                _tmpDateFinished = DateConverter.toDate(_tmp_2);
                final String _tmpRemoteId;
                if (_cursor.isNull(_cursorIndexOfRemoteId)) {
                    _tmpRemoteId = null;
                } else {
                    _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                }
                // Argument order must follow the entity constructor: id, downloadId, name, url,
                // packageId, packageVersion, size, downloaded, status, localPath, md5,
                // dateStarted, dateFinished, remoteId.
                _item = new MapDownloadEntity(_tmpId, _tmpDownloadId, _tmpName, _tmpUrl, _tmpPackageId, _tmpPackageVersion, _tmpSize, _tmpDownloaded, _tmpStatus, _tmpLocalPath, _tmpMd5, _tmpDateStarted, _tmpDateFinished, _tmpRemoteId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Fills each package id's list with its map_download rows; large key sets are handled in chunks.
    public final void loadDownloadsByPackageId(final HashMap<String, ArrayList<MapDownloadEntity>> _map) {
        // Keys are the package ids gathered by the caller's first pass; the lists they map to are
        // filled in place, so the caller sees the results through its own map.
        final Set<String> __mapKeySet = _map.keySet();
        // With no keys it returns before building a query, so no empty IN list is ever sent.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        final int __mapKeySetSize = _map.size();
        // More than 999 keys would exceed the 999 bound-parameter limit of older SQLite builds, so
        // RelationUtil splits the map into smaller maps of at most 999 keys and runs this method
        // on each through loadDownloadsByPackageIdUnit. Example: 2500 keys become three chunks.
        if (__mapKeySetSize > 999) {
            androidx.room.util.RelationUtil.recursiveFetchHashMap(_map, true, (__map) -> loadDownloadsByPackageIdUnit(__map));
            return;
        }
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        // Columns are listed explicitly, so their positions are fixed and the indexes below are
        // constants rather than name lookups.
        _stringBuilder.append("SELECT `id`,`downloadId`,`name`,`url`,`packageId`,`packageVersion`,`size`,`downloaded`,`status`,`localPath`,`md5`,`dateStarted`,`dateFinished`,`remoteId` FROM `map_download` WHERE `packageId` IN (");
        final int __inputSize = __mapKeySet.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, __inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + __inputSize;
        final androidx.room.RoomSQLiteQuery _stmt = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Each key binds at the next position; HashMap key order is arbitrary, which does not
        // matter for IN.
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Runs within whatever transaction the caller holds; this method opens none of its own.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // getColumnIndex returns -1 rather than throwing; with no packageId column nothing can
            // be matched, so the lists stay empty.
            final int _itemKeyIndex = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "packageId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Indexes follow the SELECT column list, from 0 for id through 13 for remoteId.
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfDownloadId = 1;
            final int _cursorIndexOfName = 2;
            final int _cursorIndexOfUrl = 3;
            final int _cursorIndexOfPackageId = 4;
            final int _cursorIndexOfPackageVersion = 5;
            final int _cursorIndexOfSize = 6;
            final int _cursorIndexOfDownloaded = 7;
            final int _cursorIndexOfStatus = 8;
            final int _cursorIndexOfLocalPath = 9;
            final int _cursorIndexOfMd5 = 10;
            final int _cursorIndexOfDateStarted = 11;
            final int _cursorIndexOfDateFinished = 12;
            final int _cursorIndexOfRemoteId = 13;
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                if (_cursor.isNull(_itemKeyIndex)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_itemKeyIndex);
                }
                // Rows are matched to lists by packageId only; packageVersion is read into the
                // entity but is not used to choose the list.
                if (_tmpKey != null) {
                    final ArrayList<MapDownloadEntity> _tmpRelation = _map.get(_tmpKey);
                    // A row whose id is not a key of this map is skipped.
                    if (_tmpRelation != null) {
                        final MapDownloadEntity _item_1;
                        final Long _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        final int _tmpDownloadId;
                        _tmpDownloadId = _cursor.getInt(_cursorIndexOfDownloadId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }
                        final String _tmpPackageId;
                        if (_cursor.isNull(_cursorIndexOfPackageId)) {
                            _tmpPackageId = null;
                        } else {
                            _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                        }
                        final int _tmpPackageVersion;
                        _tmpPackageVersion = _cursor.getInt(_cursorIndexOfPackageVersion);
                        final long _tmpSize;
                        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        final long _tmpDownloaded;
                        _tmpDownloaded = _cursor.getLong(_cursorIndexOfDownloaded);
                        final MapDownloadStatus _tmpStatus;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfStatus);
                        }
                        _tmpStatus = statusConverter.fromNumber(_tmp);
                        final String _tmpLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                            _tmpLocalPath = null;
                        } else {
                            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                        }
                        final String _tmpMd5;
                        if (_cursor.isNull(_cursorIndexOfMd5)) {
                            _tmpMd5 = null;
                        } else {
                            _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                        }
                        final Date _tmpDateStarted;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfDateStarted)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfDateStarted);
                        }
                        _tmpDateStarted = DateConverter.toDate(_tmp_1);
                        final Date _tmpDateFinished;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfDateFinished)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfDateFinished);
                        }
                        _tmpDateFinished = DateConverter.toDate(_tmp_2);
                        final String _tmpRemoteId;
                        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
                            _tmpRemoteId = null;
                        } else {
                            _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                        }
                        _item_1 = new MapDownloadEntity(_tmpId, _tmpDownloadId, _tmpName, _tmpUrl, _tmpPackageId, _tmpPackageVersion, _tmpSize, _tmpDownloaded, _tmpStatus, _tmpLocalPath, _tmpMd5, _tmpDateStarted, _tmpDateFinished, _tmpRemoteId);
                        // Appends to the list shared with the caller's map, which the caller later
                        // attaches to each MapDownloadFilterState.
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            // Closes the cursor on every path, including the early return when the key column is
            // missing.
            _cursor.close();
        }
    }

    /**
     * Returns Unit so the method can be passed to RelationUtil as a function applied to each
     * chunk; since each chunk has at most 999 keys, the nested call takes the direct query path.
     */
    public final Unit loadDownloadsByPackageIdUnit(final HashMap<String, ArrayList<MapDownloadEntity>> _map) {
        loadDownloadsByPackageId(_map);
        return Unit.INSTANCE;
    }
}
