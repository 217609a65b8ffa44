/*
 * Composable slot that draws a 15 dp icon chosen by sectionIcon from the section's key.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.vector.ImageVector
import com.example.data.model.DiseaseSection
import com.example.ui.theme.getDefaultSectionIcon

internal class SectionIconContent(
    private val section: DiseaseSection
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // contentDescription is null, so accessibility services treat the icon as decorative.
        Icon(
            imageVector = sectionIcon(section.key),
            contentDescription = null,
            modifier = Modifier.size(15.dp)
        )
    }
}

// Sections carry no icon of their own here, so every key gets the theme's default section icon.
private fun sectionIcon(key: String): ImageVector = getDefaultSectionIcon()
