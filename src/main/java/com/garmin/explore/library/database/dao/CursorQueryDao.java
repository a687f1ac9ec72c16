/*
 * Declares four queries that each return a raw Cursor.
 */
package com.garmin.explore.library.database.dao;

import android.database.Cursor;

public interface CursorQueryDao {
    Cursor queryCollections();

    Cursor queryLines();

    Cursor queryPoints();

    Cursor queryTags();
}
