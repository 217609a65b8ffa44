/*
 * Renders one category chip in a lazy row by index. The chip is selected when its name equals
 * selectedCategory, and a click reports that name through onCategoryChange.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ElevatedFilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.example.ui.theme.PdShapes
import com.example.ui.theme.crimsonPrimary

private class FlashcardCategoryChip(
    private val items: List<String>, 
    private val selectedCategory: String, 
    private val onCategoryChange: (String) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val cat = items[index]
        // Selection uses exact string equality, so only one chip is selected unless items holds
        // duplicates.
        val isSelected = selectedCategory == cat
        // The "all" category is shown with a localized label
        val displayLabel = if (cat == "all") "\u0647\u0645\u0647 \u062f\u0633\u062a\u0647\u200c\u0647\u0627" else cat

        ElevatedFilterChip(
            selected = isSelected,
            onClick = remember(onCategoryChange, cat) { 
                { onCategoryChange(cat) }
            },
            label = { 
                FlashcardCategoryLabel(displayLabel, isSelected)() 
            },
            shape = PdShapes.md,
            colors = FilterChipDefaults.elevatedFilterChipColors(
                selectedContainerColor = crimsonPrimary,
                selectedLabelColor = Color.White
            )
        )
    }
}
