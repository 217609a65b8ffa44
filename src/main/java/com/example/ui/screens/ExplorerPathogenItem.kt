/*
 * Draws one pathogen row in a lazy list. The index selects a Disease, and checking its id against
 * compareIds marks whether it is chosen for comparison. Each row action is wrapped in a lambda
 * bound to that disease before it is handed to PathogenListItem, so the row's callbacks need no
 * argument.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.data.model.Disease
import com.example.ui.components.PathogenListItem

/** List row for one pathogen, wiring each action to the given disease. */
internal class ExplorerPathogenItem(
    private val items: List<Disease>,
    private val globalBlur: Boolean,
    private val compareIds: List<*>,
    private val onCardClick: (Disease) -> Unit,
    private val onToggleFavorite: (Disease) -> Unit,
    private val onToggleBookmark: (Disease) -> Unit,
    private val onToggleLearned: (Disease) -> Unit,
    private val onToggleCompare: (Disease) -> Unit,
    private val onSpeak: (String) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val disease = items[index]
        // Each row scans compareIds with equals; an empty list leaves every row unselected.
        val isSelectedForCompare = compareIds.contains(disease.id)
        // onSpeak is passed through unwrapped, so PathogenListItem chooses which name it
        // speaks.
        PathogenListItem(
            disease = disease,
            isSensitive = globalBlur,
            isCompared = isSelectedForCompare,
            onCardClick = { onCardClick(disease) },
            onToggleFavorite = { onToggleFavorite(disease) },
            onToggleBookmark = { onToggleBookmark(disease) },
            onToggleLearned = { onToggleLearned(disease) },
            onToggleCompare = { onToggleCompare(disease) },
            onSpeak = onSpeak
        )
    }
}
