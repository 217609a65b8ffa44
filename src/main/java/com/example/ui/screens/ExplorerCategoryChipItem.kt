/*
 * Draws one filter chip in a lazy category row. The index picks a (name, count) pair, and the chip
 * counts as selected when that name equals selectedCategory. A click sends the name back through
 * onCategoryChange, so the caller owns the selection and recomposes with the new value.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ElevatedFilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import com.example.ui.theme.CrimsonPrimary
import com.example.ui.theme.PdShapes

/** Category filter chip shown for one (name, count) entry of the category row. */
internal class ExplorerCategoryChipItem(
    private val items: List<Pair<String, Int>>,
    private val selectedCategory: String,
    private val onCategoryChange: (String) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Indexes items directly, so an index outside 0 until items.size throws.
        val (catName, catCount) = items[index]
        // An exact string match, so selectedCategory "Viral" selects and bolds only the chip named
        // "Viral"; the test tag also embeds the name, so two entries with the same name share a
        // tag.
        val isSelected = selectedCategory == catName
        ElevatedFilterChip(
            modifier = Modifier.testTag("cat_chip_$catName"),
            selected = isSelected,
            onClick = { onCategoryChange(catName) },
            label = {
                Text(
                    text = "$catCount  $catName",
                    softWrap = false,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium)
                )
            }, shape = PdShapes.md, colors = FilterChipDefaults.elevatedFilterChipColors(selectedContainerColor = CrimsonPrimary, selectedLabelColor = MaterialTheme.colorScheme.onPrimary))
    }
}
