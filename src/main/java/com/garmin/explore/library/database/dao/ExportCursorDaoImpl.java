/*
 * Exposes the collection, point, tag and line tables as raw Cursors whose columns are renamed with
 * upper-case aliases. These are for callers that read by column name rather than through entities.
 * Each method runs its query on the calling thread and hands the open cursor to the caller, who
 * must close it.
 */
package com.garmin.explore.library.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.Collections;
import java.util.List;

public final class ExportCursorDaoImpl implements CursorDaoImpl.RoomCursorDao {
    public final RoomDatabase database;

    public ExportCursorDaoImpl(RoomDatabase __db) {
        this.database = __db;
    }

    // This DAO needs no type converter classes.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Cursor getCollectionsCursor() {
        // Only uuid and name are exported, as COLLECTION_UUID and NAME.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT uuid AS COLLECTION_UUID, name AS NAME FROM collection", 0);
        final Cursor _result = this.database.query(_statement);
        return _result;
    }

    @Override
    public Cursor getPointsCursor() {
        // EDIT_DATE is the later of dataPartEditDate and notePartEditDate, e.g. 100 and 250 give
        // 250. If either is NULL, both comparisons are NULL, neither WHEN holds, and EDIT_DATE is
        // NULL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT uuid AS POINT_UUID, creationDate AS CREATION_DATE, elevationMeters AS ELEVATION_METERS, latitude AS LATITUDE, longitude AS LONGITUDE, name AS NAME, rawSymbol AS RAW_SYMBOL, noteText AS NOTE_TEXT, CASE WHEN dataPartEditDate >= notePartEditDate THEN dataPartEditDate WHEN notePartEditDate >= dataPartEditDate THEN notePartEditDate ELSE NULL END AS EDIT_DATE FROM point", 0);
        final Cursor _result = this.database.query(_statement);
        return _result;
    }

    @Override
    public Cursor getTagsCursor() {
        // IS_REMOVED carries isRemovedFromCollection as stored; no rows are filtered out.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT collection AS COLLECTION_UUID, taggedItem AS TAGGED_ITEM_UUID, isRemovedFromCollection AS IS_REMOVED, objectType AS OBJECT_TYPE FROM tag", 0);
        final Cursor _result = this.database.query(_statement);
        return _result;
    }

    /**
     * In the EDIT_DATE CASE, each WHEN compares one date against all four others, so a single NULL
     * among the five makes every WHEN fail and EDIT_DATE is NULL. On ties the first matching WHEN
     * wins, which returns the same value.
     */
    @Override
    public Cursor getLinesCursor() {
        // EDIT_DATE is the latest of the five part edit dates.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT uuid AS LINE_UUID, creationDate AS CREATION_DATE, latitude AS LATITUDE, longitude AS LONGITUDE, name AS NAME, colorIndex AS COLOR_INDEX, lineType AS LINE_TYPE, unitId AS UNIT_ID, sport AS SPORT, subSport AS SUB_SPORT, startDate AS START_DATE, CASE WHEN summaryPartEditDate >= displayPartEditDate AND summaryPartEditDate >= pointsPartEditDate AND summaryPartEditDate >= sportPartEditDate AND summaryPartEditDate >= statsPartEditDate THEN summaryPartEditDate WHEN displayPartEditDate >= summaryPartEditDate AND displayPartEditDate >= pointsPartEditDate AND displayPartEditDate >= sportPartEditDate AND displayPartEditDate >= statsPartEditDate THEN displayPartEditDate WHEN pointsPartEditDate >= summaryPartEditDate AND pointsPartEditDate >= displayPartEditDate AND pointsPartEditDate >= sportPartEditDate AND pointsPartEditDate >= statsPartEditDate THEN pointsPartEditDate WHEN sportPartEditDate >= summaryPartEditDate AND sportPartEditDate >= displayPartEditDate AND sportPartEditDate >= pointsPartEditDate AND sportPartEditDate >= statsPartEditDate THEN sportPartEditDate WHEN statsPartEditDate >= summaryPartEditDate AND statsPartEditDate >= displayPartEditDate AND statsPartEditDate >= pointsPartEditDate AND statsPartEditDate >= sportPartEditDate THEN statsPartEditDate ELSE NULL END AS EDIT_DATE FROM line", 0);
        final Cursor _result = this.database.query(_statement);
        return _result;
    }
}
