/*
 * Private, stateless composable pieces for a taxonomy screen: UnfoldLess and UnfoldMore icons, a
 * one-line search hint, and search and clear icons built exactly like the explorer's. All of them
 * read theme values, so they need a composition under MaterialTheme. Callers decide where each
 * piece is placed and what clicking it does.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.UnfoldLess
import androidx.compose.material.icons.filled.UnfoldMore
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.example.ui.theme.CrimsonPrimary
import com.example.ui.theme.PdSize

@Composable
private fun collapseAllIcon() {
    // The tint comes from the color scheme's onSurfaceVariant, so it follows the active light or
    // dark scheme. The search icon instead uses CrimsonPrimary.
    Icon(
        imageVector = Icons.Default.UnfoldLess,
        contentDescription = "بستن همه",
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier.size(PdSize.iconSm)
    )
}

@Composable
private fun expandAllIcon() {
    // Same size and tint as the collapse icon, so the two can swap in place without a visible size
    // change.
    Icon(
        imageVector = Icons.Default.UnfoldMore,
        contentDescription = "باز کردن همه",
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier.size(PdSize.iconSm)
    )
}

@Composable
private fun taxonomySearchPlaceholderText() {
    // Same single-line ellipsis rule as the other placeholder. This hint is longer, so it is more
    // likely to be cut off on narrow widths.
    Text(
        text = "جستجو در شاخه، رده، راسته، خانواده، سرده یا پاتوژن...",
        style = MaterialTheme.typography.bodyMedium,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * Private top-level functions are visible only in their own file. That is why this searchIcon, and
 * clearIcon below, do not clash with the same-named functions in the explorer file, even though
 * both files share a package.
 */
@Composable
private fun searchIcon() {
    Icon(
        imageVector = Icons.Default.Search,
        contentDescription = null,
        tint = CrimsonPrimary,
        modifier = Modifier.size(PdSize.iconMd)
    )
}

@Composable
private fun clearIcon() {
    // With no tint, the icon uses the surrounding local content color.
    Icon(
        imageVector = Icons.Default.Clear,
        contentDescription = "پاک کردن",
        modifier = Modifier.size(PdSize.iconSm)
    )
}
