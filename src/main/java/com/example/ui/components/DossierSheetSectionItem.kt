/*
 * Renders one rounded section chip in a lazy list. The index picks a DiseaseSection, and that
 * section supplies the chip's label, its icon and a click handler built with the requester map and
 * coroutine scope.
 */
package com.example.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AssistChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.data.model.DiseaseSection
import kotlinx.coroutines.CoroutineScope

/**
 * One section-jump pill.
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
internal class DossierSheetSectionItem(
    private val items: List<DiseaseSection>,
    private val sectionRequesters: Map<String, BringIntoViewRequester>,
    private val coroutineScope: CoroutineScope
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val section = items[index]
        // remember is keyed on all three inputs, so a new handler is created only when one of them
        // changes.
        AssistChip(
            onClick = remember(sectionRequesters, coroutineScope, section) { JumpToSectionAction(section, sectionRequesters, coroutineScope) },
            label = { SectionTitleContent(section)() },
            leadingIcon = { SectionIconContent(section)() },
            shape = CircleShape,
        )
    }
}
