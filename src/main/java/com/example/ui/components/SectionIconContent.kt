/*
 * Composable slot that draws a 15 dp icon chosen by sectionIcon from the section's key.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.data.model.DiseaseSection

private class SectionIconContent(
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
