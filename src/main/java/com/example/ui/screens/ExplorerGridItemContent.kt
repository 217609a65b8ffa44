/*
 * Renders one cell of a lazy grid of Disease items by index. Each per-Disease callback becomes a
 * no-argument lambda bound to that cell's item, and these lambdas are passed to PathogenGridCard.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.data.model.Disease
import com.example.ui.components.PathogenGridCard

private class ExplorerGridItemContent(
    private val items: List<Disease>,
    private val globalBlur: Boolean,
    private val compareIds: List<Int>,
    private val onCardClick: (Disease) -> Unit,
    private val onToggleFavorite: (Disease) -> Unit,
    private val onToggleBookmark: (Disease) -> Unit,
    private val onToggleLearned: (Disease) -> Unit,
    private val onToggleCompare: (Disease) -> Unit,
    private val onSpeak: (String) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // index must lie within items, or this lookup throws.
        val item = items[index]
        // Compare membership is a linear scan of compareIds by item id, so three ids cost three
        // comparisons per cell.
        val inCompare = compareIds.contains(item.id)

        PathogenGridCard(
            item,
            globalBlur,
            inCompare,
            remember(onCardClick, item) {
                { onCardClick(item) }
            },
            remember(onToggleFavorite, item) {
                { onToggleFavorite(item) }
            },
            remember(onToggleBookmark, item) {
                { onToggleBookmark(item) }
            },
            remember(onToggleLearned, item) {
                { onToggleLearned(item) }
            },
            remember(onToggleCompare, item) {
                { onToggleCompare(item) }
            },
            onSpeak
        )
    }
}
