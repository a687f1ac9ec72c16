package com.garmin.mapengine

import com.garmin.mapengine.MapLineController.Operation
import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Pure mapper that turns a diff of previous/current indexed MapLineInfo maps
 * into a flat sequence of MapLineController.Operation instructions.
 */
class LineInfoDiffMapper(private val tag: String) {
    /**
     * Operations come out in this order: removals, then ids new in current, then changed lines.
     * Example: previous {1:a, 2:b}, current {2:b', 3:c} gives Remove(1), Replace(c), Add(b').
     */
    fun diffToOperations(
        previousAndCurrent: Pair<Map<Int, MapLineInfo>, Map<Int, MapLineInfo>>
    ): ObservableSource<Operation> {
        val previousById = previousAndCurrent.first
        val currentById = previousAndCurrent.second

        val previousIds = previousById.keys
        val currentIds = currentById.keys

        // ids1 holds ids only in previous; ids2 holds ids only in current.
        val ids1 = previousIds - currentIds
        val ids2 = currentIds - previousIds
        // Lines present in both generations whose current value differs from the previous one
        val changedLines = (currentById - ids2).values - (previousById - ids1).values

        // Build remove operations (ids in previous but not in current)
        val removals: List<Operation> = previousById.filterKeys{ ids1.contains(it)}.values.map {
                // Carries only the id, because the line no longer exists in current.
                Operation.RemoveLineOperation(it.lineId)
            }
        // Build replace operations (ids only in current)
        val replacements: List<Operation> = currentById.filterKeys{ ids2.contains(it)}.values.map {
                Operation.ReplaceLineOperation(it)
            }

        // Build add operations (changed lines present in both generations)
        val additions: List<Operation> = changedLines.map {
                Operation.AddLineOperation(it)
            }

        // Emit flattened sequence of operations
        return Observable.fromIterable(removals + replacements + additions)
    }
}
