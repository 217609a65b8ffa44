/*
 * Flips a phylum row's expanded flag in the shared snapshot map when invoked.
 */
package com.example.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.example.data.model.TaxEntry

private class TogglePhylumExpanded(
    private val expanded: SnapshotStateMap<String, Boolean>,
    private val row: TaxEntry,
) : () -> Unit {
    override fun invoke() {
        // The row must be a Phylum or the cast throws; a missing key reads as false.
        expanded[(row as TaxEntry.Phylum).nodeKey] =
            !(expanded[row.nodeKey] ?: false)
    }
}
