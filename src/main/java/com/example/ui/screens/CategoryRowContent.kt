/*
 * Draws the inner content of one category chip: a label and a count badge placed side by side with
 * a small gap and centred vertically. The selection flag makes the label bold and switches the
 * badge colours between onPrimary and onSurfaceVariant tints. All three inputs are fixed when the
 * instance is built, so showing a new count or selection needs a new instance.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.example.ui.theme.PdShapes
import com.example.ui.theme.PdSpacing

internal class CategoryRowContent(private val cat: String, private val isSelected: Boolean, private val count: Int) : @Composable () -> Unit {
    @Composable override fun invoke() = Row(
        horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs),
        verticalAlignment     = Alignment.CenterVertically
    ) {
        // The key "all" is shown as a fixed label instead, and any other category text is shown
        // unchanged, limited to one line.
        Text(
            text       = if (cat == "all") "همه دسته\u200cها" else cat,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
            maxLines   = 1,
            style      = MaterialTheme.typography.labelMedium
        )
        // The badge background is a translucent tint: onPrimary at 25% alpha when selected, and
        // onSurfaceVariant at 12% otherwise.
        Surface(
            shape = PdShapes.sm,
            color = if (isSelected) MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.25f)
            else    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.12f)
        ) {
            // The count appears unformatted, so 1200 shows as "1200", in the full-strength colour
            // of the same tint family.
            Text(
                count.toString(),
                modifier   = Modifier.padding(horizontal = PdSpacing.sm, vertical = PdSpacing.xxs),
                color      = if (isSelected) MaterialTheme.colorScheme.onPrimary
                else    MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.Bold,
                style      = MaterialTheme.typography.labelSmall
            )
        }
    }
}
