/*
 * Hands out raw Cursors over collections, tags, points and lines, one per RoomCursorDao query,
 * with no mapping in between. No Cursor is closed here, so each caller must close the one it
 * receives.
 */
package com.garmin.explore.library.database.dao

import android.database.Cursor

internal class CursorDaoImpl(private val roomDao: RoomCursorDao) : CursorQueryDao {

    override fun queryCollections(): Cursor {
        return roomDao.getCollectionsCursor()
    }

    override fun queryTags(): Cursor {
        return roomDao.getTagsCursor()
    }

    override fun queryPoints(): Cursor {
        return roomDao.getPointsCursor()
    }

    override fun queryLines(): Cursor {
        return roomDao.getLinesCursor()
    }

    interface RoomCursorDao {

        fun getCollectionsCursor(): Cursor

        fun getTagsCursor(): Cursor

        fun getPointsCursor(): Cursor

        fun getLinesCursor(): Cursor
    }
}
