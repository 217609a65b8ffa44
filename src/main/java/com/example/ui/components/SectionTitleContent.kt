/*
 * Composable slot that renders a section's title in bold at the theme's small size.
 */
package com.example.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.example.data.model.DiseaseSection
import com.example.ui.theme.PdType

internal class SectionTitleContent(
    private val section: DiseaseSection
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Null or blank names are skipped, so a blank name_fa with name_en set shows name_en, and
        // if both are missing the key is shown.
        val title = section.name_fa?.takeIf { it.isNotBlank() }
            ?: section.name_en?.takeIf { it.isNotBlank() }
            ?: section.key

        Text(
            text = title,
            fontSize = PdType.sp11_5,
            fontWeight = FontWeight.Bold
        )
    }
}
