/*
 * Flips a category row's expanded flag in the shared snapshot map. An absent key counts as
 * collapsed, so the first call stores true.
 */
package com.example.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.example.data.model.TaxEntry

private class ToggleCategoryExpanded(
    private val expanded: SnapshotStateMap<String, Boolean>,
    private val row: TaxEntry,
) : () -> Unit {
    override fun invoke() {
        expanded[(row as TaxEntry.Category).nodeKey] =
            !(expanded[row.nodeKey] ?: false)
    }
}
