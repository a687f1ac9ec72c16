/*
 * Counts stored rows of eight kinds that belong to a list of uuids and an account id, and splits
 * long uuid lists into groups of 50. ChunkedCountDaoImpl passes each CountDao call unchanged to
 * its RoomCountDao. RoomCountDao's default methods do the splitting: they call the matching
 * abstract *Batch query once per group and add the results. All eight count methods follow the
 * same three-way rule: an empty list gives 0 with no query, 1 to 49 uuids go to one batch call,
 * and 50 or more are chunked. No state is held beyond the roomDao reference.
 */
package com.garmin.explore.library.database.dao

import app.library.entity.CountDao
import java.util.UUID

/**
 * Holds no logic of its own, so the chunking depends on the interface defaults below. If an
 * implementation of roomDao overrides the CountDao methods instead of keeping those defaults, the
 * chunking is skipped.
 */
internal class ChunkedCountDaoImpl(
    private val roomDao: RoomCountDao
) : CountDao {

    override fun countDeletes(uuids: List<UUID>, accountId: Long): Int {
        return roomDao.countDeletes(uuids, accountId)
    }

    override fun countLines(uuids: List<UUID>, accountId: Long): Int {
        return roomDao.countLines(uuids, accountId)
    }

    override fun countPoints(uuids: List<UUID>, accountId: Long): Int {
        return roomDao.countPoints(uuids, accountId)
    }

    override fun countCollections(uuids: List<UUID>, accountId: Long): Int {
        return roomDao.countCollections(uuids, accountId)
    }

    override fun countSymbols(uuids: List<UUID>, accountId: Long): Int {
        return roomDao.countSymbols(uuids, accountId)
    }

    override fun countTransactions(uuids: List<UUID>, accountId: Long): Int {
        return roomDao.countTransactions(uuids, accountId)
    }

    override fun countCoordinates(uuids: List<UUID>, accountId: Long): Int {
        return roomDao.countCoordinates(uuids, accountId)
    }

    override fun countWaypoints(uuids: List<UUID>, accountId: Long): Int {
        return roomDao.countWaypoints(uuids, accountId)
    }

    /**
     * Extends CountDao so that its default bodies serve as the CountDao methods, which leaves only
     * the *Batch queries for the implementation to supply.
     */
    interface RoomCountDao : CountDao {

        /**
         * Each *Batch method is called only with a non-empty list of at most 50 uuids, because the
         * default methods return early on empty input and split anything larger.
         */
        fun countDeletesBatch(uuids: List<UUID>, accountId: Long): Int

        fun countLinesBatch(uuids: List<UUID>, accountId: Long): Int

        fun countPointsBatch(uuids: List<UUID>, accountId: Long): Int

        fun countCollectionsBatch(uuids: List<UUID>, accountId: Long): Int

        fun countSymbolsBatch(uuids: List<UUID>, accountId: Long): Int

        fun countTransactionsBatch(uuids: List<UUID>, accountId: Long): Int

        fun countCoordinatesBatch(uuids: List<UUID>, accountId: Long): Int

        fun countWaypointsBatch(uuids: List<UUID>, accountId: Long): Int

        // Lists of 50 or more uuids are counted in chunks of 50 and the results summed
        override fun countDeletes(uuids: List<UUID>, accountId: Long): Int {
            // An empty list returns 0 without touching the database.
            return if (uuids.isEmpty()) {
                0
            } else if (uuids.size < 50) {
                countDeletesBatch(uuids, accountId)
            } else {
                // For example, 120 uuids become chunks of 50, 50 and 20, so countDeletesBatch runs
                // three times and the three counts are added. Each chunk is queried separately, so
                // a uuid listed twice in different chunks is not merged before counting.
                uuids.chunked(50)
                    .map {
                        countDeletesBatch(it, accountId)
                    }
                    .sum()
            }
        }

        /**
         * Same rule as countDeletes: 0 for an empty list, one countLinesBatch call below 50 uuids,
         * otherwise one call per chunk of 50 with the counts summed.
         */
        override fun countLines(uuids: List<UUID>, accountId: Long): Int {
            return if (uuids.isEmpty()) {
                0
            } else if (uuids.size < 50) {
                countLinesBatch(uuids, accountId)
            } else {
                uuids.chunked(50)
                    .map {
                        countLinesBatch(it, accountId)
                    }
                    .sum()
            }
        }

        override fun countPoints(uuids: List<UUID>, accountId: Long): Int {
            return if (uuids.isEmpty()) {
                0
            } else if (uuids.size < 50) {
                countPointsBatch(uuids, accountId)
            } else {
                uuids.chunked(50)
                    .map {
                        countPointsBatch(it, accountId)
                    }
                    .sum()
            }
        }

        /**
         * Exactly 50 uuids take the chunked branch and form a single chunk, so
         * countCollectionsBatch is still called only once.
         */
        override fun countCollections(uuids: List<UUID>, accountId: Long): Int {
            return if (uuids.isEmpty()) {
                0
            } else if (uuids.size < 50) {
                countCollectionsBatch(uuids, accountId)
            } else {
                uuids.chunked(50)
                    .map {
                        countCollectionsBatch(it, accountId)
                    }
                    .sum()
            }
        }

        override fun countSymbols(uuids: List<UUID>, accountId: Long): Int {
            return if (uuids.isEmpty()) {
                0
            } else if (uuids.size < 50) {
                countSymbolsBatch(uuids, accountId)
            } else {
                uuids.chunked(50)
                    .map {
                        countSymbolsBatch(it, accountId)
                    }
                    .sum()
            }
        }

        override fun countTransactions(uuids: List<UUID>, accountId: Long): Int {
            return if (uuids.isEmpty()) {
                0
            } else if (uuids.size < 50) {
                countTransactionsBatch(uuids, accountId)
            } else {
                uuids.chunked(50)
                    .map {
                        countTransactionsBatch(it, accountId)
                    }
                    .sum()
            }
        }

        override fun countCoordinates(uuids: List<UUID>, accountId: Long): Int {
            return if (uuids.isEmpty()) {
                0
            } else if (uuids.size < 50) {
                countCoordinatesBatch(uuids, accountId)
            } else {
                uuids.chunked(50)
                    .map {
                        countCoordinatesBatch(it, accountId)
                    }
                    .sum()
            }
        }

        /**
         * For 49 uuids the single-call branch is used; for 51 the chunked branch calls
         * countWaypointsBatch with 50 uuids and then with 1.
         */
        override fun countWaypoints(uuids: List<UUID>, accountId: Long): Int {
            return if (uuids.isEmpty()) {
                0
            } else if (uuids.size < 50) {
                countWaypointsBatch(uuids, accountId)
            } else {
                uuids.chunked(50)
                    .map {
                        countWaypointsBatch(it, accountId)
                    }
                    .sum()
            }
        }
    }
}
