/*
 * Binds one section to a no-argument callback that forwards to jumpToSection.
 */
package com.example.ui.components

import androidx.compose.foundation.relocation.BringIntoViewRequester
import com.example.data.model.DiseaseSection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
internal class JumpToSectionAction(
    private val section: DiseaseSection,
    private val sectionRequesters: Map<String, BringIntoViewRequester>,
    private val coroutineScope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        // Only the key is taken from the section; the map and scope are passed through unchanged.
        jumpToSection(sectionRequesters, coroutineScope, section.key)
    }
}

// Scrolls the section registered under key into view; a key with no requester does nothing.
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
private fun jumpToSection(
    sectionRequesters: Map<String, BringIntoViewRequester>,
    coroutineScope: CoroutineScope,
    key: String
) {
    val requester = sectionRequesters[key] ?: return
    coroutineScope.launch { requester.bringIntoView() }
}
