/*
 * Renders one row of a flattened taxonomy tree inside a lazy list, choosing the row composable
 * from the entry's rank. The caller supplies the flattened entries, a shared snapshot map of
 * expansion flags keyed by each entry's nodeKey, and a callback for opening a disease. Category
 * rows and the five ranks from phylum to genus read and flip their flag in that map, while
 * pathogen rows pass their disease to the callback. The map is snapshot state read during
 * composition, so a toggle recomposes the rows that read that key.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.FormatListBulleted
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.Biotech
import androidx.compose.material.icons.filled.DeviceHub
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.example.data.model.Disease
import com.example.data.model.TaxEntry
import com.example.ui.theme.Pd
import com.example.ui.theme.crimsonPrimary

/** Routes one flattened taxonomy row to rank-specific expandable treatments. */
private class TaxonomyItemContent(
    private val items: List<TaxEntry>,
    private val expanded: SnapshotStateMap<String, Boolean>,
    private val onOpenDossier: (Disease) -> Unit,
) {
    /**
     * index must lie within items, because an index out of range throws when the entry is fetched.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val entry = items[index]
        when (entry) {
            is TaxEntry.Category -> {
                // A key with no entry in the map reads as null, and comparing it with true gives
                // false, so every node starts collapsed until it is toggled.
                val isExpanded = expanded[entry.nodeKey] == true

                // The toggle stores expanded[key] != true. For an absent key that is null != true,
                // which is true, so the first tap expands; the next tap reads true and stores
                // false. Keying remember on the map and the entry keeps the same lambda instance
                // across recompositions until either of them changes.
                CategoryNodeRow(
                    node = entry.node,
                    selected = isExpanded,
                    onClick = remember(expanded, entry) {
                        { expanded[entry.nodeKey] = expanded[entry.nodeKey] != true }
                    },
                )
            }
            is TaxEntry.Phylum -> {
                // Phylum, class, order, family and genus rows all use TreeNodeRow and differ only
                // in test tag, title prefix, icon and tone color. depth and the node's
                // disease count are passed through unchanged.
                TreeNodeRow(
                    depth = entry.depth,
                    title = entry.node.titleFa,
                    subtitle = entry.node.titleEn,
                    count = entry.node.diseases.size,
                    expanded = expanded[entry.nodeKey] == true,
                    onClick = remember(expanded, entry) {
                        { expanded[entry.nodeKey] = expanded[entry.nodeKey] != true }
                    },
                    tag = "tax_phylum_${entry.node.key}",
                    prefix = "شاخه: ",
                    icon = Icons.Default.DeviceHub,
                    color = Pd.palette.warning,
                )
            }
            is TaxEntry.Class -> {
                // Class rows take their accent from the theme's primary color instead of a palette
                // entry, so it follows MaterialTheme.
                TreeNodeRow(
                    depth = entry.depth,
                    title = entry.node.titleFa,
                    subtitle = entry.node.titleEn,
                    count = entry.node.diseases.size,
                    expanded = expanded[entry.nodeKey] == true,
                    onClick = remember(expanded, entry) {
                        { expanded[entry.nodeKey] = expanded[entry.nodeKey] != true }
                    },
                    tag = "tax_class_${entry.node.key}",
                    prefix = "رده: ",
                    icon = Icons.Default.Layers,
                    color = MaterialTheme.colorScheme.primary,
                )
            }
            is TaxEntry.Order -> {
                TreeNodeRow(
                    depth = entry.depth,
                    title = entry.node.titleFa,
                    subtitle = entry.node.titleEn,
                    count = entry.node.diseases.size,
                    expanded = expanded[entry.nodeKey] == true,
                    onClick = remember(expanded, entry) {
                        { expanded[entry.nodeKey] = expanded[entry.nodeKey] != true }
                    },
                    tag = "tax_order_${entry.node.key}",
                    prefix = "راسته: ",
                    icon = Icons.AutoMirrored.Filled.FormatListBulleted,
                    color = Pd.palette.success,
                )
            }
            is TaxEntry.Family -> {
                // Each test tag joins the rank name with node.key, so tags stay distinct across
                // ranks even when two nodes of different ranks share a key.
                TreeNodeRow(
                    depth = entry.depth,
                    title = entry.node.titleFa,
                    subtitle = entry.node.titleEn,
                    count = entry.node.diseases.size,
                    expanded = expanded[entry.nodeKey] == true,
                    onClick = remember(expanded, entry) {
                        { expanded[entry.nodeKey] = expanded[entry.nodeKey] != true }
                    },
                    tag = "tax_family_${entry.node.key}",
                    prefix = "خانواده: ",
                    icon = Icons.Default.AccountTree,
                    color = Pd.palette.info,
                )
            }
            is TaxEntry.Genus -> {
                // The genus accent comes from crimsonPrimary rather than from Pd.palette.
                TreeNodeRow(
                    depth = entry.depth,
                    title = entry.node.titleFa,
                    subtitle = entry.node.titleEn,
                    count = entry.node.diseases.size,
                    expanded = expanded[entry.nodeKey] == true,
                    onClick = remember(expanded, entry) {
                        { expanded[entry.nodeKey] = expanded[entry.nodeKey] != true }
                    },
                    tag = "tax_genus_${entry.node.key}",
                    prefix = "سرده: ",
                    icon = Icons.Default.Biotech,
                    color = crimsonPrimary,
                )
            }
            is TaxEntry.Pathogen -> {
                // Pathogen rows have no expansion flag. The remembered lambda captures this
                // entry's disease and calls onOpenDossier with it, and it is rebuilt only when the
                // callback or the entry changes.
                PathogenNodeRow(
                    disease = entry.disease,
                    depth = entry.depth,
                    onClick = remember(onOpenDossier, entry) { { onOpenDossier(entry.disease) } },
                )
            }
        }
    }
}
