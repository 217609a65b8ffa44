/*
 * Flips a family row's expanded flag in the shared snapshot map when invoked.
 */
package com.example.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.example.data.model.TaxEntry

private class ToggleFamilyExpanded(
    private val expanded: SnapshotStateMap<String, Boolean>,
    private val row: TaxEntry,
) : () -> Unit {
    override fun invoke() {
        // The row must be a Family or the cast throws; a missing key reads as false.
        expanded[(row as TaxEntry.Family).nodeKey] =
            !(expanded[row.nodeKey] ?: false)
    }
}
