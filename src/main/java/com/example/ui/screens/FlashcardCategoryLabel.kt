/*
 * Shows a category name as text at PdType.sp12, in bold when it is selected and in medium weight
 * otherwise.
 */
package com.example.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.example.ui.theme.PdType

internal class FlashcardCategoryLabel(
    private val label: String,
    private val isSelected: Boolean
) {
    @Composable
    operator fun invoke() {
        Text(label, fontSize = PdType.sp12, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium)
    }
}
